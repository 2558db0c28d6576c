/*
 * A bean with a bean-level converter plus a second one on byAction, both tagging String values,
 * while byBean carries no converter annotation of its own.
 */
package edu.garvenex.abastos.f.conv;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;
import edu.garvenex.abastos.f.annotation.FConverters;

@FBean
@FConverters(converters = Converters.OnBean.class)
public class Picked {

	private String s;

	@FAction
	@FConverters(converters = Converters.OnAction.class)
	public String byAction() {
		return "picked";
	}

	@FAction
	public String byBean() {
		return "picked";
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

}
