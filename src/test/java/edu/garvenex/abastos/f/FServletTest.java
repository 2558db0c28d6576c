package edu.garvenex.abastos.f;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FServletTest extends FServletHarness {

	@Test
	public void getRunsTheActionAndRendersItsViewWithTheBeanData() throws Exception {
		start("edu.garvenex.abastos.f.app");
		assertEquals("Hola, món!", get("/app/greeting.show").trim());
	}

}
