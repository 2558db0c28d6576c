/*
 * Test exception handlers used by Failing. Each one records who handled what and returns the view
 * it was built with. Each handler accepts only the classes listed in its constructor.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FGlobalExceptionHandler;
import edu.garvenex.abastos.f.interfaces.FExceptionHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Gestors d'excepcions de prova: anoten al contenidor qui ha gestionat quina excepció i delegen a la vista. */
public class Handlers {

	/**
	 * Subclasses fix the returned view and the accepted exception classes.
	 */
	public abstract static class Base implements FExceptionHandler {
		private final String view;
		private final List<Class<? extends Throwable>> accepted;

		@SafeVarargs
		Base(String view, Class<? extends Throwable>... accepted) {
			this.view = view;
			this.accepted = Arrays.asList(accepted);
		}

		/**
		 * Casts to Failing, so it only works with Failing beans. Example: OnBean given an
		 * IllegalStateException writes "OnBean IllegalStateException".
		 */
		public String handle(Throwable thrown, Object beanInstance, Object[] args) throws Throwable {
			((Failing) beanInstance).setHandledBy(getClass().getSimpleName() + " " + thrown.getClass().getSimpleName());
			return view;
		}

		/**
		 * The tests show a subclass being accepted too, as with ArithmeticException through
		 * RuntimeException.
		 */
		public List<Class<? extends Throwable>> getAcceptedClasses() {
			return accepted;
		}
	}

	public static class OnAction extends Base {
		public OnAction() {
			super("handled", IllegalStateException.class);
		}
	}

	public static class OnBean extends Base {
		public OnBean() {
			super("handled", IllegalStateException.class);
		}
	}

	/**
	 * Found through its annotation rather than named on a bean, and used only when action and bean
	 * handlers do not apply.
	 */
	@FGlobalExceptionHandler
	public static class Global extends Base {
		public Global() {
			super("handled", RuntimeException.class, IOException.class);
		}
	}

	public static class Empty extends Base {
		public Empty() {
			// The empty view sends the request to the error page even though handle returns
			// normally.
			super("", UnsupportedOperationException.class);
		}
	}

	public static class Rethrow extends Base {
		public Rethrow() {
			super("handled", IllegalArgumentException.class);
		}

		@Override
		public String handle(Throwable thrown, Object beanInstance, Object[] args) throws Throwable {
			// Throws the exception again, so the request ends on the error page.
			throw thrown;
		}
	}

}
