package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

/** Comptador d'àmbit SESSION; {@link Hits} és el mateix d'àmbit REQUEST. */
@FBean
public class Counter {

	private int count;

	@FAction
	public String inc() {
		count++;
		return "count";
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
