Gestionada per ${failing.handledBy}
