/*
 * Declares REQUEST_FULL on a String, which startup rejects with FWrongActionParamTypeException.
 */
package edu.garvenex.abastos.f.bad.requestfull;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;
import edu.garvenex.abastos.f.annotation.FParam;

@FBean
public class Wrong {

	@FAction
	public String show(@FParam(type = "REQUEST_FULL") String request) {
		return "greeting";
	}

}
