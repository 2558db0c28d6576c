/*
 * Reports an action parameter of unknown type by index; the message suggests the @FParam
 * annotation may be missing.
 */
package edu.garvenex.abastos.f.exception;

public class FUnknownActionParamException extends FException {

  public FUnknownActionParamException(String bean, String action, int index) {
    super("Tipus desconegut pel paràmetre #" + index + " de l'acció " + bean + "." + action + ". Potser no ha indicat l'anotació @FParam.");
  }

}
