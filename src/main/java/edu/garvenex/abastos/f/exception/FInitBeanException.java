/*
 * Wraps a throwable from initialising a bean, naming the bean and its class and keeping the cause.
 */
package edu.garvenex.abastos.f.exception;

import edu.garvenex.abastos.f.model.FInstalledBean;

public class FInitBeanException extends FException {

  public FInitBeanException(FInstalledBean bean, Throwable t) {
    super("Error inicialitzant el contenidor de dades " + bean.getName() + " amb la classe " + bean.getBeanClass().getName() + ".", t);
  }

}
