/*
 * Reports a converter that failed to initialise at an index; ".action" is added only when action
 * is non-null.
 */
package edu.garvenex.abastos.f.exception;

public class FInitConverterException extends FException {

  public FInitConverterException(String bean, String action, int index, Throwable t) {
    super("Error inicialitzant el conversor de la posició #" + index + " al contenidor " + bean + (action != null ? "." + action : "") + ".", t);
  }

}
