/*
 * Has an action with a parameter lacking @FParam, which startup rejects with
 * FUnknownActionParamException.
 */
package edu.garvenex.abastos.f.bad.noparam;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

@FBean
public class Wrong {

	@FAction
	public String show(String name) {
		return "greeting";
	}

}
