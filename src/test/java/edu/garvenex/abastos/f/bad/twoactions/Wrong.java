/*
 * A bean class whose two methods carry the same action name, show, and return identical strings.
 */
package edu.garvenex.abastos.f.bad.twoactions;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

@FBean
public class Wrong {

	@FAction(name = "show")
	public String first() {
		return "greeting";
	}

	@FAction(name = "show")
	public String second() {
		return "greeting";
	}

}
