/*
 * Compares whole rendered pages of the pick bean. One page covers the built-in directives and the
 * application's Shout directive. The other covers every directive used without a required
 * parameter.
 */
package edu.garvenex.abastos.f;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DirectivesTest extends FServletHarness {

	@Test
	public void theBuiltInAndTheApplicationDirectivesWriteTheBeanData() throws Exception {
		start(APP);
		// The text is HTML-escaped. The checkbox is a visible fsupport: box plus a hidden f: field
		// that a script sets to "on" or "", so the field is always posted. Shout writes HOLA.
		assertEquals("<input type=\"text\" name=\"f:pick.text\" value=\"a&quot;&lt;b&gt;\" class=\"c\" />"
				+ "<input type=\"text\" name=\"f:pick.missing\" value=\"x\" />"
				+ "<select name=\"f:pick.choice\"><option value=\"\">--</option><option value=\"a\">a</option>"
				+ "<option value=\"b\" selected=\"selected\">b</option></select>"
				+ "<select name=\"room\"><option value=\"1\"></option></select>"
				+ "<input type=\"checkbox\" name=\"fsupport:pick.agree\" checked=\"checked\" onclick=\"syncCheckboxFpick_agree(this.checked);\" />"
				+ "<input type=\"hidden\" id=\"f:pick.agree\" name=\"f:pick.agree\" value=\"on\" /><script type=\"text/javascript\">\n"
				+ "function syncCheckboxFpick_agree(chkd) {\n\tdocument.getElementById('f:pick.agree').value = (chkd ? 'on' : '');\n}\n</script>"
				+ "[a&quot;&lt;b&gt;]31/12/2020(a)(b)\ncap\nerrors: 0HOLA", get("/app/pick.show"));
	}

	@Test
	public void aDirectiveWithoutItsRequiredParameterRaisesAnError() throws Exception {
		start(APP);
		// One message per broken directive, in template order. The last one comes from a loop
		// without a variable.
		assertEquals("El paràmetre field és obligatori.\n"
				+ "Un dels paràmetres field o fieldPost és obligatori.\n"
				+ "El paràmetre optField és obligatori.\n"
				+ "El paràmetre field és obligatori.\n"
				+ "El paràmetre field és obligatori.\n"
				+ "El paràmetre field és obligatori.\n"
				+ "El paràmetre field és obligatori.\n"
				+ "És necessària una variable per iterar.\n", get("/app/pick.broken"));
	}

}
