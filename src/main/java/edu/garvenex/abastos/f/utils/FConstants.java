/*
 * Shared string constants, grouped as bean scope names, parameter kind names and the view keys
 * under which error data is exposed.
 */
package edu.garvenex.abastos.f.utils;

public class FConstants {

	public static final String BEAN_SCOPE_SESSION = "SESSION";
	public static final String BEAN_SCOPE_REQUEST = "REQUEST";

	public static final String PARAM_REQUEST = "REQUEST_FULL";
	public static final String PARAM_REQUEST_PARAM = "REQUEST_PARAM";
	public static final String PARAM_BEAN = "BEAN";

	public static final String VIEW_ERRORS_CONTAINER = "ferrors";
	public static final String VIEW_ERRORS_FIELDS_CONTAINER = "fields";
	public static final String VIEW_ERRORS_VALIDATION_CONTAINER = "validation";
	public static final String VIEW_ERRORS_COUNT = "count";

}
