/*
 * A bean whose only action names String as its validator class.
 */
package edu.garvenex.abastos.f.bad.validator;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

@FBean
public class Wrong {

	@FAction(validator = String.class)
	public String show() {
		return "greeting";
	}

}
