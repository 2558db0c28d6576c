<@FValidationErrors pre="<ul>" post="</ul>" itemPre="<li>" itemPost="</li>"/><@FErrorCount pre="(" post=")" showIfZero="yes"/>
