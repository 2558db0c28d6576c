/*
 * Wraps a failure raised while handling another exception; the message names the original
 * exception's class and bean.action, and only the new throwable is kept as cause.
 */
package edu.garvenex.abastos.f.exception;

import edu.garvenex.abastos.f.model.FInstalledAction;

public class FExceptionHandlerException extends FException {

  public FExceptionHandlerException(FInstalledAction action, Throwable torig, Throwable t) {
    super("Error en el codi que gestiona l'excepció " + torig.getClass().getName() + " a l'acció " + action.getBean().getName() + "." + action.getName() + ".", t);
  }

}
