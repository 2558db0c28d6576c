/*
 * Wraps a throwable from generating the named view and keeps it as cause.
 */
package edu.garvenex.abastos.f.exception;

public class FViewException extends FException {

  public FViewException(String view, Throwable t) {
    super("Error generant vista " + view + ".", t);
  }

}
