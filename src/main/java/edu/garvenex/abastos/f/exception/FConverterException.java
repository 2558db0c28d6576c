/*
 * Checked FException that passes a caller-supplied message straight to its superclass.
 */
package edu.garvenex.abastos.f.exception;

public class FConverterException extends FException {

  public FConverterException(String message) {
    super(message);
  }

}
