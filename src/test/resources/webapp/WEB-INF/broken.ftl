<#attempt><@FTextField/><#recover>${.error?keep_before("\n")}</#attempt>
<#attempt><@FSelectField optField="pick.options"/><#recover>${.error?keep_before("\n")}</#attempt>
<#attempt><@FSelectField field="pick.choice"/><#recover>${.error?keep_before("\n")}</#attempt>
<#attempt><@FCheckboxField/><#recover>${.error?keep_before("\n")}</#attempt>
<#attempt><@FFieldError/><#recover>${.error?keep_before("\n")}</#attempt>
<#attempt><@FTextOutput/><#recover>${.error?keep_before("\n")}</#attempt>
<#attempt><@FLoop/><#recover>${.error?keep_before("\n")}</#attempt>
<#attempt><@FLoop field="pick.options"/><#recover>${.error?keep_before("\n")}</#attempt>
