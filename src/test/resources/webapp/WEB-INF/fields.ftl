<@FTextField field="pick.text" class="c"/>
<@FTextField field="pick.missing" forceValue="x"/>
<@FSelectField field="pick.choice" optField="pick.options" emptyOptValue="" emptyOptText="--"/>
<@FSelectField fieldPost="room" optField="pick.rooms" optValue="id" optText="name"/>
<@FCheckboxField field="pick.agree"/>
<@FTextOutput field="pick.text" pre="[" post="]"/>
<@FTextOutput field="pick.when" dateFormat="dd/MM/yyyy"/>
<@FLoop field="pick.options"; o>(${o})</@FLoop>
<@FLoop field="pick.missing" emptyValue="cap"; o>x</@FLoop>
<@FErrorCount showIfZero="yes" pre="errors: "/>
<@Shout text="hola"/>
