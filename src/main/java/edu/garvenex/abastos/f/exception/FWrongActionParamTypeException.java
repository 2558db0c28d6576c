/*
 * Reports a type mismatch at an action parameter's index; the message gives the expected and found
 * class names, and the exception carries no cause.
 */
package edu.garvenex.abastos.f.exception;

public class FWrongActionParamTypeException extends FException {

  @SuppressWarnings("rawtypes")
  public FWrongActionParamTypeException(String bean, String action, int index, Class expected, Class found) {
    super("Tipus no esperat en el paràmetre #" + index + " de l'acció " + bean + "." + action + ": s'esperava " + expected.getName() + ", però s'ha trobat " + found.getName() + ".");
  }

}
