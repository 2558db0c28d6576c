/*
 * A bean holding the name món. show and the action named text render the same greeting view, and
 * text answers text/plain.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

@FBean
public class Greeting {

	private String name = "món";

	@FAction
	public String show() {
		return "greeting";
	}

	/**
	 * The URL uses text, not showAsText.
	 */
	@FAction(name = "text", contentType = "text/plain")
	public String showAsText() {
		return "greeting";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
