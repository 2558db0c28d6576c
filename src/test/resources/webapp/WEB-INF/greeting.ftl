Hola, ${greeting.name}!
