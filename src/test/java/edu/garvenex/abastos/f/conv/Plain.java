/*
 * A bean with no converter annotations, holding a String and an Integer property beside its single
 * action.
 */
package edu.garvenex.abastos.f.conv;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

@FBean
public class Plain {

	private String s;
	private Integer n;

	@FAction
	public String byGlobal() {
		return "picked";
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public Integer getN() {
		return n;
	}

	public void setN(Integer n) {
		this.n = n;
	}

}
