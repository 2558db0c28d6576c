/*
 * Raised when two classes share one bean name; the message gives the name and both class names.
 */
package edu.garvenex.abastos.f.exception;

public class FRepeatedBeanException extends FException {

  @SuppressWarnings("rawtypes")
  public FRepeatedBeanException(String bean, Class beanClass1, Class beanClass2) {
    super("Existeix més d'un contenidor de dades amb el mateix nom (" + bean + "): " + beanClass1.getName() + ", " + beanClass2.getName() + ".");
  }

}
