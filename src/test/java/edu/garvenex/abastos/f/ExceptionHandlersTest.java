/*
 * Runs the Failing bean's actions to check which exception handler is chosen and what happens when
 * none gives a usable view. When a handler succeeds, the page shows the handledBy text that
 * handler wrote. Every other case must end on the framework error page, with the action's
 * exception as the first nested cause.
 */
package edu.garvenex.abastos.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExceptionHandlersTest extends FServletHarness {

	@Test
	public void theHandlerOfTheExceptionThatTheActionThrewRendersItsView() throws Exception {
		start(APP);
		assertEquals("Gestionada per OnAction IllegalStateException", get("/app/failing.action").trim());
	}

	@Test
	public void theActionHandlerWinsOverTheBeanOneAndTheBeanOneOverAGlobalOne() throws Exception {
		start(APP);
		assertEquals("Gestionada per OnBean IllegalStateException", get("/app/failing.bean").trim());
		// ArithmeticException reaches Global through its accepted RuntimeException. IOException is
		// accepted directly.
		assertEquals("Gestionada per Global ArithmeticException", get("/app/failing.global").trim());
		assertEquals("Gestionada per Global IOException", get("/app/failing.io").trim());
	}

	@Test
	public void anEmptyViewARethrownOrAnUnhandledExceptionEndInTheErrorPage() throws Exception {
		start(APP);
		// An empty view, a handler that throws and an exception no handler accepts all end on the
		// error page.
		assertActionFailed(get("/app/failing.empty"), "failing.empty", "java.lang.UnsupportedOperationException");
		assertActionFailed(get("/app/failing.rethrown"), "failing.rethrown", "java.lang.IllegalArgumentException");
		assertActionFailed(get("/app/failing.unhandled"), "failing.unhandled", "java.lang.Exception: cap gestor");
	}

	/**
	 * The action name is checked inside the escaped message, where the apostrophe becomes &#39;.
	 * The cause is checked as the first nested cause.
	 */
	private void assertActionFailed(String body, String action, String cause) {
		assertTrue(body, body.contains("<strong>edu.garvenex.abastos.f.exception.FExecuteActionException: Error invocant l&#39;acció " + action + ".</strong>"));
		assertTrue(body, body.contains("Causa anidada #1:</p><div style=\"background-color:#EEEEEE;border:1px solid #000;padding:10px;margin-top:10px;\"><strong>" + cause + "</strong>"));
	}

}
