/*
 * Wraps a throwable raised while looking up the named bean attribute.
 */
package edu.garvenex.abastos.f.exception;

public class FParseParamException extends FException {

  public FParseParamException(String param, Throwable t) {
    super("Error cercant l'atribut de contenidor de dades " + param, t);
  }

}
