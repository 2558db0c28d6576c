/*
 * Checks binding from end to end through the harness's embedded server. Form fields named
 * f:bean.property are converted and set on the bean before its action runs. A failed conversion or
 * validation skips the action and renders a view listing the errors. Converters are picked by
 * precedence, and the date converters stay correct under concurrent use. Tests that use the
 * session-scoped form bean rely on the harness resending the session cookie, so earlier requests
 * in one test shape later results.
 */
package edu.garvenex.abastos.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.garvenex.abastos.f.converter.FDefaultDateConverter;
import edu.garvenex.abastos.f.converter.FDefaultDatetimeConverter;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Omplir els contenidors des del formulari: conversors, paràmetres de les accions i validació. */
public class BindingTest extends FServletHarness {

	@Test
	public void formParametersSetTheBeanFieldsThroughTheConverters() throws Exception {
		start(APP);
		// Repeated names fill an array (tags) and a List<Integer> (scores). The dotted path
		// address.city reaches a nested bean.
		String body = request("/app/form.save",
				"f:form.name=Anna&f:form.age=30&f:form.address.city=Vic&f:form.tags=x&f:form.tags=y&f:form.scores=1&f:form.scores=2");
		assertTrue(body, body.startsWith("Anna|30|Vic|x,y,|2,3,|saves 1\n"));
	}

	@Test
	public void aValueThatDoesNotConvertStopsTheActionAndRendersTheLastViewWithItsError() throws Exception {
		start(APP);
		get("/app/form.show");
		// The same bad age stops the counter.inc action too. name is still set to Bo, and the page
		// is the form view shown by the previous request.
		String body = request("/app/counter.inc", "f:form.name=Bo&f:form.age=abc");
		assertEquals("Bo|0||||saves 0\n<em>El valor ha de representar un nombre sencer.</em>errors: 1", body.trim());
		// A first increment in this session gives 1, which proves the failed request never ran
		// inc.
		assertEquals("1 0", get("/app/counter.inc").trim());
	}

	@Test
	public void theDefaultConvertersRules() throws Exception {
		start(APP);
		// "on" becomes true for a Boolean. The default Date converter keeps only the day, so 23:59
		// comes back as 00:00.
		assertEquals("7 -3 8 9 1.5 2.5 3.5 4.5 true false text 2020-12-31 00:00", request("/app/types.show",
				"f:types.i=7&f:types.pi=-3&f:types.l=8&f:types.pl=9&f:types.f=1.5&f:types.pf=2.5&f:types.d=3.5&f:types.pd=4.5"
						+ "&f:types.b=on&f:types.pb=true&f:types.s=text&f:types.date=31/12/2020+23:59").trim());
		// Empty values leave wrappers null and primitives at 0 or false. A string of one space
		// ("+") also ends up null.
		assertEquals("null 0 null 0 null 0.0 null 0.0 null false null null", request("/app/types.show",
				"f:types.i=&f:types.pi=&f:types.l=&f:types.pl=&f:types.f=&f:types.pf=&f:types.d=&f:types.pd="
						+ "&f:types.b=&f:types.pb=&f:types.s=+&f:types.date=").trim());
		// Failed fields keep their previous values. "1.0" is not an integer and "1,5" is not a
		// decimal. The expected errors appear in field-name order.
		assertEquals("null 0 null 0 null 0.0 null 0.0 null false null null\n"
				+ "types.d: El valor ha de representar un nombre decimal.\n"
				+ "types.date: El valor ha de tenir la forma dd/mm/aaaa.\n"
				+ "types.i: El valor ha de representar un nombre sencer.\n"
				+ "types.pf: El valor ha de representar un nombre decimal.\n"
				+ "types.pl: El valor ha de representar un nombre sencer.", request("/app/types.show",
				"f:types.i=1.0&f:types.pl=x&f:types.d=1,5&f:types.pf=x&f:types.date=2020-12-31").trim());
		// The action-level datetime converter on stamp replaces the default one, so the time
		// survives.
		assertEquals("null 0 null 0 null 0.0 null 0.0 null false null 2020-12-31 23:59",
				request("/app/types.stamp", "f:types.date=31/12/2020+23:59").trim());
		assertTrue(request("/app/types.stamp", "f:types.date=31/12/2020").endsWith("types.date: El valor ha de tenir la forma dd/mm/aaaa hh:mi.\n"));
	}

	@Test
	public void theDateConvertersParseRightWhenRequestsConvertAtTheSameTime() throws Exception {
		// Eight threads share one instance of each converter. Even iterations parse the date alone
		// and odd ones parse date and time. Thread n=0 uses "01/01/1990 00:00" and n=7 uses
		// "08/08/1997 00:00". A date-only parse formats back with 00:00, so both paths must
		// reproduce in exactly.
		final FInboundConverter[] converters = { new FDefaultDateConverter(), new FDefaultDatetimeConverter() };
		final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
		Thread[] threads = new Thread[8];
		for (int t = 0; t < threads.length; t++) {
			final int n = t;
			threads[t] = new Thread() {
				public void run() {
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
					String in = String.format("%02d/%02d/%04d 00:00", n + 1, n % 12 + 1, 1990 + n);
					for (int i = 0; i < 2000; i++) {
						try {
							String out = format.format((Date) converters[i % 2].convert(new String[] { i % 2 == 0 ? in.substring(0, 10) : in }));
							if (!in.equals(out))
								wrong.add(in + " -> " + out);
						} catch (Exception e) {
							wrong.add(in + " -> " + e);
						}
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads)
			thread.join();
		// Shows at most the first three mismatches, so a failure message stays short. Success
		// leaves "[]".
		assertEquals("[]", wrong.subList(0, Math.min(3, wrong.size())).toString());
	}

	@Test
	public void aConverterIsChosenFromTheActionThenTheBeanThenTheGlobalsThenTheDefaults() throws Exception {
		// Uses its own package: action converters beat bean ones, bean ones beat globals, and
		// globals beat the defaults. n=5 falls through to the default integer converter.
		start("edu.garvenex.abastos.f.conv");
		assertEquals("action:x", request("/app/picked.byAction", "f:picked.s=x").trim());
		assertEquals("bean:y", request("/app/picked.byBean", "f:picked.s=y").trim());
		assertEquals("bean:y global:z 5", request("/app/plain.byGlobal", "f:plain.s=z&f:plain.n=5").trim());
	}

	@Test
	public void actionParametersGetTheRequestAConvertedParameterAndAnotherBean() throws Exception {
		start(APP);
		// With n=21 the action writes the method, 21 doubled and the greeting bean's name into
		// name.
		assertTrue(get("/app/form.params?n=21").startsWith("GET 42 món|"));
		// With n=x the conversion fails and the action is skipped. The session form still shows
		// the name from the previous request, plus one error.
		String body = get("/app/form.params?n=x");
		assertTrue(body, body.startsWith("GET 42 món|"));
		assertTrue(body, body.contains("El valor ha de representar un nombre sencer.errors: 1"));
	}

	@Test
	public void aValidatorWithErrorsStopsTheActionAndRendersItsErrorViewOrTheLastOne() throws Exception {
		start(APP);
		// check fails on the missing name and renders the errors view. checkAge sees age 0, and
		// because its validator gives no error view, the last view (errors) is rendered again with
		// the new message.
		assertEquals("<ul><li>Falta el nom</li></ul>(1)", get("/app/form.check").trim());
		assertEquals("<ul><li>Menor d'edat</li></ul>(1)", get("/app/form.checkAge").trim());
		// saves is 1 because only this valid request ran an action that increments it.
		assertTrue(request("/app/form.checkAge", "f:form.name=Ann&f:form.age=20").startsWith("Ann|20||||saves 1\n"));
	}

}
