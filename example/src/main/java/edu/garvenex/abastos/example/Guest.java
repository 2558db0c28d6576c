/*
 * A sample bean for a booking form, under the default @FBean scope. The framework fills name,
 * nights, arrival, breakfast and room from the posted form. save appends a one-line summary of
 * those fields to bookings and redirects to show, and show renders the guest view. The view can
 * offer the choices from getRooms and list the bookings gathered so far.
 */
package edu.garvenex.abastos.example;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Contenidor d'exemple: un formulari de reserva i la llista de reserves desades en la sessió.
 */
@FBean
public class Guest {

	private String name;
	private int nights;
	private Date arrival;
	private boolean breakfast;
	private String room;
	/**
	 * Starts empty and only grows through save. setBookings replaces the list object itself.
	 */
	private List<String> bookings = new ArrayList<String>();

	@FAction
	public String show() {
		return "guest";
	}

	/**
	 * Uses whatever the fields hold when the action runs, so binding must already have filled
	 * them.
	 */
	@FAction
	public String save() {
		// Example: Anna, 2 nights, arrival 31/12/2020, room doble and breakfast true give "Anna, 2
		// nits des del 31/12/2020, habitació doble, amb esmorzar". A null arrival prints "?",
		// while a null name or room prints "null".
		bookings.add(name + ", " + nights + " nits des del "
				+ (arrival == null ? "?" : new SimpleDateFormat("dd/MM/yyyy").format(arrival))
				+ ", habitació " + room + (breakfast ? ", amb esmorzar" : ""));
		// The r: prefix sends a redirect to the sibling URL guest.show, as FServletTest checks
		// with form.go.
		return "r:show";
	}

	/** Les habitacions que ofereix el formulari. */
	public List<String> getRooms() {
		// Returns a new fixed-size list on every call, so adding to it throws
		// UnsupportedOperationException.
		return Arrays.asList("individual", "doble", "suite");
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNights() {
		return nights;
	}

	public void setNights(int nights) {
		this.nights = nights;
	}

	public Date getArrival() {
		return arrival;
	}

	public void setArrival(Date arrival) {
		this.arrival = arrival;
	}

	public boolean getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(boolean breakfast) {
		this.breakfast = breakfast;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public List<String> getBookings() {
		return bookings;
	}

	public void setBookings(List<String> bookings) {
		this.bookings = bookings;
	}

}
