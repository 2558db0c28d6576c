/*
 * Wraps a throwable raised while getting a bean and action from a URI.
 */
package edu.garvenex.abastos.f.exception;

public class FParseUrlException extends FException {

  public FParseUrlException(String uri, Throwable t) {
    super("Error obtenint contenidor de dades i acció de la URI " + uri + ".", t);
  }

}
