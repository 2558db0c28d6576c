/*
 * Checked exception for an action whose return type is not String; the message names bean.action
 * and the class found.
 */
package edu.garvenex.abastos.f.exception;

public class FActionReturnTypeException extends FException {

  @SuppressWarnings("rawtypes")
  public FActionReturnTypeException(String bean, String action, Class type) {
    super("Tipus de retorn inesperat a l'acció " + bean + "." + action + ". S'esperava un String, s'ha trobat " + type.getName() + ".");
  }

}
