/*
 * Raised for an action name that is not known; the message holds that name.
 */
package edu.garvenex.abastos.f.exception;

public class FUnknownActionException extends FException {

  public FUnknownActionException(String action) {
    super("Acció desconeguda: " + action);
  }

}
