/*
 * Raised when the validator class of bean.action does not implement FInboundValidator; the message
 * names that interface through its class, so it follows a rename.
 */
package edu.garvenex.abastos.f.exception;

import edu.garvenex.abastos.f.interfaces.FInboundValidator;

public class FValidatorClassException extends FException {

  @SuppressWarnings("rawtypes")
  public FValidatorClassException(String bean, String action, Class validatorClass) {
    super("El validador " + validatorClass.getName() + " associat a l'acció " + bean + "." + action + " no implementa la interfície " + FInboundValidator.class.getName() + ".");
  }

}
