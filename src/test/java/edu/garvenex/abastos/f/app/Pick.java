/*
 * Read-only data for the fields and broken views, with getters and no setters. It provides text, a
 * selected choice among options, a list of rooms, a ticked checkbox value and a date.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/** Dades per a les directives de les vistes "fields" i "broken". */
@FBean
public class Pick {

	/**
	 * The quote and angle brackets check escaping, and come out as a&quot;&lt;b&gt;.
	 */
	private String text = "a\"<b>";
	private String choice = "b";
	private List<String> options = Arrays.asList("a", "b");
	/**
	 * One room map with only an id, which renders as a single option with value 1.
	 */
	private List<Map<String, String>> rooms = Arrays.asList(Collections.singletonMap("id", "1"));
	private boolean agree = true;
	/**
	 * GregorianCalendar months are constants starting at zero, so DECEMBER gives 31/12/2020 at
	 * midnight.
	 */
	private Date when = new GregorianCalendar(2020, Calendar.DECEMBER, 31).getTime();

	@FAction
	public String show() {
		return "fields";
	}

	@FAction
	public String broken() {
		return "broken";
	}

	public String getText() {
		return text;
	}

	public String getChoice() {
		return choice;
	}

	public List<String> getOptions() {
		return options;
	}

	public List<Map<String, String>> getRooms() {
		return rooms;
	}

	public boolean getAgree() {
		return agree;
	}

	public Date getWhen() {
		return when;
	}

}
