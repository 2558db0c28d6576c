/*
 * Has an action returning int, which startup rejects with FActionReturnTypeException.
 */
package edu.garvenex.abastos.f.bad.returntype;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

@FBean
public class Wrong {

	@FAction
	public int count() {
		return 0;
	}

}
