/*
 * Starts the servlet on test packages and checks the main request cycle. A URL bean.action runs
 * the action and renders its view. Startup fails on a badly declared application. Views are found
 * through the template path and extension init parameters. Beans live per session or per request,
 * r: views become redirects, and bad URLs get the error page. Each start replaces the previous
 * server and clears the cookie, so each test begins with a fresh session.
 */
package edu.garvenex.abastos.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.garvenex.abastos.f.exception.FActionReturnTypeException;
import edu.garvenex.abastos.f.exception.FRepeatedActionException;
import edu.garvenex.abastos.f.exception.FRepeatedBeanException;
import edu.garvenex.abastos.f.exception.FUnknownActionParamException;
import edu.garvenex.abastos.f.exception.FValidatorClassException;
import edu.garvenex.abastos.f.exception.FWrongActionParamTypeException;

import javax.servlet.ServletException;

import org.junit.Test;

public class FServletTest extends FServletHarness {

	@Test
	public void getRunsTheActionAndRendersItsViewWithTheBeanData() throws Exception {
		start(APP);
		assertEquals("Hola, món!", get("/app/greeting.show").trim());
	}

	@Test
	public void aBadApplicationStopsTheStartNamingItsFault() throws Exception {
		// Each bad package holds one fault: a non-String action, an unannotated parameter,
		// REQUEST_FULL on a non-request type, two beans or two actions with one name, and a faulty
		// validator class.
		assertStartFails("returntype", FActionReturnTypeException.class);
		assertStartFails("noparam", FUnknownActionParamException.class);
		assertStartFails("requestfull", FWrongActionParamTypeException.class);
		assertStartFails("twobeans", FRepeatedBeanException.class);
		assertStartFails("twoactions", FRepeatedActionException.class);
		assertStartFails("validator", FValidatorClassException.class);
	}

	/**
	 * Init order 1 makes the servlet initialise during start, so the fault surfaces as a
	 * ServletException thrown by start.
	 */
	private void assertStartFails(String pkg, Class<? extends Exception> fault) throws Exception {
		try {
			start("edu.garvenex.abastos.f.bad." + pkg);
			fail(pkg + " ha arrencat");
		} catch (ServletException e) {
			// The cause class must match exactly, so a subclass of the expected fault would fail
			// the test.
			assertEquals(fault, e.getCause().getClass());
		}
	}

	@Test
	public void theViewIsFoundByTemplatePathAndExtensionAndAnswersTheActionContentType() throws Exception {
		start(APP);
		// The action name text maps to showAsText, whose contentType is answered in the header.
		assertEquals("Hola, món!", get("/app/greeting.text").trim());
		assertTrue(contentType, contentType.startsWith("text/plain"));
		// Restarts with a different template folder and extension, so the same greeting view
		// resolves to another file.
		start(APP, "template.path", "/WEB-INF/alt/", "template.extension", ".html");
		assertEquals("Alt món", get("/app/greeting.show").trim());
	}

	@Test
	public void aSessionBeanLivesAsLongAsItsSessionAndARequestBeanOneRequest() throws Exception {
		start(APP);
		// The count view prints the counter count, then the hits count. The session counter goes 1
		// and 2.
		assertEquals("1 0", get("/app/counter.inc").trim());
		assertEquals("2 0", get("/app/counter.inc").trim());
		// Hits is request-scoped, so every request starts a new instance and shows 1.
		assertEquals("2 1", get("/app/hits.inc").trim());
		assertEquals("2 1", get("/app/hits.inc").trim());
		// Dropping the cookie starts a new session, so the counter starts again at 1.
		cookie = null;
		assertEquals("1 0", get("/app/counter.inc").trim());
	}

	@Test
	public void aViewStartingWithRRedirectsToTheSiblingUrl() throws Exception {
		start(APP);
		get("/app/form.go");
		// The redirect is not followed, because the harness disables that.
		assertEquals(302, status);
		assertTrue(location, location.endsWith("/app/form.show"));
		get("/app/form.away");
		// r:greeting.show names another bean, while r:show stays on the same bean.
		assertTrue(location, location.endsWith("/app/greeting.show"));
	}

	@Test
	public void anUnknownBeanOrActionOrAUrlWithoutOneAnswerTheErrorPage() throws Exception {
		start(APP);
		assertTrue(get("/app/nobean.show").contains("Contenidor de dades desconegut: nobean."));
		assertTrue(get("/app/greeting").contains("Error obtenint contenidor de dades i acció de la URI /app/greeting."));
		// The parameter name f:nodot has no bean.property dot.
		assertTrue(get("/app/greeting.show?f:nodot=1").contains("Error cercant l&#39;atribut de contenidor de dades f:nodot"));
		// The unknown action name a&b must appear HTML-escaped on the error page.
		String body = get("/app/greeting.a&b");
		assertTrue(body.contains("<h1 style=\"color:red;\">Excepció a FFramework</h1>"));
		assertTrue(body.contains("Acció desconeguda: a&amp;b"));
	}

}
