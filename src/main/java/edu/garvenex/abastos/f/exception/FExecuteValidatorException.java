/*
 * Wraps a throwable from the validator class run before an action; the message names that
 * validator class and bean.action, and the throwable is the cause.
 */
package edu.garvenex.abastos.f.exception;

import edu.garvenex.abastos.f.model.FInstalledAction;

public class FExecuteValidatorException extends FException {

  public FExecuteValidatorException(FInstalledAction action, Throwable t) {
    super("Error executant el validador " + action.getValidatorClass().getName() + " prèviament a l'acció " + action.getBean().getName() + "." + action.getName() + ".", t);
  }

}
