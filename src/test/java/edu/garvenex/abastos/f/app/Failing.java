/*
 * A test bean in which every action throws, wired to handlers at three levels. OnBean applies to
 * the whole class, OnAction and the Empty and Rethrow handlers apply to single actions, and Global
 * is found on its own. A handler that accepts the exception writes into handledBy, which the
 * handled view prints.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;
import edu.garvenex.abastos.f.annotation.FExceptionHandlers;

import java.io.IOException;

/** Accions que llencen excepcions, amb gestors a l'acció, al contenidor i globals ({@link Handlers}). */
@FBean
@FExceptionHandlers(handlers = Handlers.OnBean.class)
public class Failing {

	/**
	 * Set only by Handlers.Base.handle, for example "OnAction IllegalStateException".
	 */
	private String handledBy;

	@FAction
	@FExceptionHandlers(handlers = Handlers.OnAction.class)
	public String action() {
		throw new IllegalStateException();
	}

	@FAction
	public String bean() {
		throw new IllegalStateException();
	}

	@FAction
	public String global() {
		throw new ArithmeticException();
	}

	/**
	 * The URL uses the declared name empty, not the method name.
	 */
	@FAction(name = "empty")
	@FExceptionHandlers(handlers = Handlers.Empty.class)
	public String emptyView() {
		throw new UnsupportedOperationException();
	}

	@FAction(name = "rethrown")
	@FExceptionHandlers(handlers = Handlers.Rethrow.class)
	public String rethrown() {
		throw new IllegalArgumentException();
	}

	@FAction
	public String io() throws IOException {
		throw new IOException();
	}

	/**
	 * No handler accepts a plain Exception, so it reaches the error page.
	 */
	@FAction
	public String unhandled() throws Exception {
		throw new Exception("cap gestor");
	}

	public String getHandledBy() {
		return handledBy;
	}

	public void setHandledBy(String handledBy) {
		this.handledBy = handledBy;
	}

}
