/*
 * Collects per-field errors and general validation errors for one request, along with the view ID
 * and content type to answer with. A running counter tracks error entries, so hasErrors reads the
 * counter instead of sizing the collections.
 */
package edu.garvenex.abastos.f.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FRequestResult {

	private Map<String, String> field_errors;
	private List<String> validation_errors;
	private int errorsCount;
	private String viewID;
	private String contentType;

	public FRequestResult(String viewID) {
		this.viewID = viewID;
		// Defaults to text/html until it is changed.
		this.contentType="text/html";
		this.field_errors = new HashMap<String, String>();
		this.validation_errors = new ArrayList<String>();
		this.errorsCount = 0;
	}

	public String getViewID() {
		return viewID;
	}

	public void setViewID(String viewID) {
		this.viewID = viewID;
	}

	public Map<String, String> getFieldErrors() {
		return field_errors;
	}

	public List<String> getValidationErrors() {
		return validation_errors;
	}

	/**
	 * A second error for the same field replaces the message without raising the count; for
	 * example, two errors for "email" count once.
	 */
	public void addFieldError(String field, String error) {
		if (!field_errors.containsKey(field))
			errorsCount++;
		field_errors.put(field, error);
	}

	public void addValidationError(String error) {
		errorsCount++;
		validation_errors.add(error);
	}

	public int getErrorsCount() {
		return errorsCount;
	}

	public boolean hasErrors() {
		return (getErrorsCount() > 0);
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
