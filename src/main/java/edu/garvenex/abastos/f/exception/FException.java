/*
 * Base checked exception for these errors; its four constructors mirror Exception's message and
 * cause forms.
 */
package edu.garvenex.abastos.f.exception;

public class FException extends Exception {

  public FException() {
    super();
  }

  public FException(String msg) {
    super(msg);
  }

  public FException(Throwable t) {
    super(t);
  }

  public FException(String msg, Throwable t) {
    super(msg, t);
  }


}
