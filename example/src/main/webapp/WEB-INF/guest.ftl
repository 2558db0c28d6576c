<html>
<head><title>Reserves</title></head>
<body>
<h1>Reserves</h1>
<@FErrorCount pre="<p style=\"color:red;\">Errors: " post="</p>"/>
<form method="post" action="guest.save">
<p>Nom: <@FTextField field="guest.name"/></p>
<p>Nits: <@FTextField field="guest.nights"/> <@FFieldError field="guest.nights" pre="<span style=\"color:red;\">" post="</span>"/></p>
<p>Arribada (dd/mm/aaaa): <@FTextField field="guest.arrival" dateFormat="dd/MM/yyyy"/> <@FFieldError field="guest.arrival" pre="<span style=\"color:red;\">" post="</span>"/></p>
<p>Habitaci&oacute;: <@FSelectField field="guest.room" optField="guest.rooms"/></p>
<p>Esmorzar: <@FCheckboxField field="guest.breakfast"/></p>
<p><input type="submit" value="Desa"/></p>
</form>
<p>Darrer nom: <@FTextOutput field="guest.name" forceValue="-"/></p>
<h2>Reserves desades</h2>
<ul>
<@FLoop field="guest.bookings" emptyValue="<li>Cap</li>"; b><li>${b?html}</li></@FLoop>
</ul>
</body>
</html>
