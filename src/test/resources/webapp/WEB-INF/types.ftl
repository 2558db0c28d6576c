${types}
<#if ferrors??><#list ferrors.fields?keys?sort as k>${k}: ${ferrors.fields[k]}
</#list></#if>
