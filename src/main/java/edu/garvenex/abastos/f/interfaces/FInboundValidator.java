/*
 * Checks a handler's arguments, recording problems in the given result, and names a view to show
 * on errors.
 */
package edu.garvenex.abastos.f.interfaces;

import edu.garvenex.abastos.f.exception.FException;
import edu.garvenex.abastos.f.model.FRequestResult;

public interface FInboundValidator {

	public void validate(
		FRequestResult result,
		Object handler,
		Object[] args
	) throws FException;

	public String getErrorView();

}
