/*
 * Wraps a throwable from a redirect to a view, naming that view and the originating bean.
 */
package edu.garvenex.abastos.f.exception;

import edu.garvenex.abastos.f.model.FInstalledBean;

public class FRedirectException extends FException {

  public FRedirectException(FInstalledBean bean, String view, Throwable t) {
    super("Error executant la redirecció " + view + " des del contenidor " + bean.getName() + ".", t);
  }

}
