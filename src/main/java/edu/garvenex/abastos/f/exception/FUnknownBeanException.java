/*
 * Raised for a bean name that is not known; the message holds that name.
 */
package edu.garvenex.abastos.f.exception;

public class FUnknownBeanException extends FException {

  public FUnknownBeanException(String bean) {
    super("Contenidor de dades desconegut: " + bean + ".");
  }

}
