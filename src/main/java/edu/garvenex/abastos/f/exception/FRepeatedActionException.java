/*
 * Raised when one bean has more than one action with the same name; it carries no cause.
 */
package edu.garvenex.abastos.f.exception;

public class FRepeatedActionException extends FException {

  public FRepeatedActionException(String bean, String action) {
    super("Existeix més d'una acció amb el nom " + action + " per el contenidor de dades " + bean);
  }

}
