/*
 * Wraps a failure updating an attribute on an object; a null object appears as "null" instead of a
 * class name.
 */
package edu.garvenex.abastos.f.exception;

public class FProcessParamException extends FException {

  public FProcessParamException(Object obj, String param, Throwable t) {
    super("Error actualizant valor de l'atribut " + param + " a la classe " + (obj != null ? obj.getClass().getName() : "null") + ".", t);
  }

}
