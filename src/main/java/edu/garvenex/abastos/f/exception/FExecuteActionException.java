/*
 * Wraps a throwable raised while invoking an action, naming bean.action in the message and keeping
 * the throwable as cause.
 */
package edu.garvenex.abastos.f.exception;

import edu.garvenex.abastos.f.model.FInstalledAction;

public class FExecuteActionException extends FException {

  public FExecuteActionException(FInstalledAction action, Throwable t) {
    super("Error invocant l'acció " + action.getBean().getName() + "." + action.getName() + ".", t);
  }

}
