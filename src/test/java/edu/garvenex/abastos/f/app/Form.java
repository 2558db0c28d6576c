/*
 * A session-scoped test bean for binding, action parameters, validators and redirects. Posted
 * fields fill name, age, address.city, tags and scores before an action runs. Actions that
 * increment saves let tests count which runs happened. Validators read the bound bean and add
 * errors that skip the action.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;
import edu.garvenex.abastos.f.annotation.FParam;
import edu.garvenex.abastos.f.exception.FException;
import edu.garvenex.abastos.f.interfaces.FInboundValidator;
import edu.garvenex.abastos.f.model.FRequestResult;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

@FBean
public class Form {

	private String name;
	private int age;
	private Address address;
	private String[] tags;
	/**
	 * Each posted value becomes one Integer through conversion of the list's element type.
	 */
	private List<Integer> scores;
	private int saves;

	@FAction
	public String show() {
		return "form";
	}

	@FAction
	public String save() {
		saves++;
		return "form";
	}

	/**
	 * The three parameter kinds: the whole HttpServletRequest, the request parameter n converted
	 * to int, and the greeting bean looked up by name.
	 */
	@FAction
	public String params(@FParam(type = "REQUEST_FULL") HttpServletRequest req, @FParam(type = "REQUEST_PARAM", paramName = "n") int n,
			@FParam(type = "BEAN", beanName = "greeting") Greeting greeting) {
		// Example: GET ?n=21 sets name to "GET 42 món".
		name = req.getMethod() + " " + (n * 2) + " " + greeting.getName();
		return "form";
	}

	/**
	 * saves stays unchanged when the validator adds errors, because the action is skipped.
	 */
	@FAction(validator = NameRequired.class)
	public String check() {
		saves++;
		return "form";
	}

	@FAction(validator = Adult.class)
	public String checkAge() {
		saves++;
		return "form";
	}

	/**
	 * Redirects to form.show, while away redirects to greeting.show.
	 */
	@FAction
	public String go() {
		return "r:show";
	}

	@FAction
	public String away() {
		return "r:greeting.show";
	}

	/** Exigeix el nom; amb errors es mostra la vista "errors". */
	public static class NameRequired implements FInboundValidator {
		public void validate(FRequestResult result, Object handler, Object[] args) throws FException {
			// Only a null name fails; any bound name passes. The cast assumes the handler is a
			// Form.
			if (((Form) handler).getName() == null)
				result.addValidationError("Falta el nom");
		}

		public String getErrorView() {
			return "errors";
		}
	}

	/** Exigeix 18 anys o més; sense vista d'error es torna a mostrar l'última. */
	public static class Adult implements FInboundValidator {
		public void validate(FRequestResult result, Object handler, Object[] args) throws FException {
			// An unset age is 0, so it fails.
			if (((Form) handler).getAge() < 18)
				result.addValidationError("Menor d'edat");
		}

		/**
		 * null means re-render the view of the previous request.
		 */
		public String getErrorView() {
			return null;
		}
	}

	/**
	 * Reached from the form through address.city, which the binding test fills with Vic.
	 */
	public static class Address {
		private String city;

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public List<Integer> getScores() {
		return scores;
	}

	public void setScores(List<Integer> scores) {
		this.scores = scores;
	}

	public int getSaves() {
		return saves;
	}

	public void setSaves(int saves) {
		this.saves = saves;
	}

}
