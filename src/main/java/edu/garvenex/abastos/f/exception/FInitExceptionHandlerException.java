/*
 * Reports an exception handler that failed to initialise at an index; for bean "b" with a null
 * action the message ends "contenidor b.".
 */
package edu.garvenex.abastos.f.exception;

public class FInitExceptionHandlerException extends FException {

  public FInitExceptionHandlerException(String bean, String action, int index, Throwable t) {
    super("Error inicialitzant el gestor d'excepcions de la posició #" + index + " al contenidor " + bean + (action != null ? "." + action : "") + ".", t);
  }

}
