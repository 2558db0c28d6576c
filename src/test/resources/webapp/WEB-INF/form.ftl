${form.name!}|${form.age}|${(form.address.city)!}|<#list form.tags![] as t>${t},</#list>|<#list form.scores![] as s>${s + 1},</#list>|saves ${form.saves}
<@FFieldError field="form.age" pre="<em>" post="</em>"/><@FFieldError field="n"/><@FValidationErrors/><@FErrorCount pre="errors: "/>
