/*
 * Holds the registration data for one action: a name, a content type, the reflected method, its
 * owning bean, its parameters, a validator class, and lookup maps of converters and exception
 * handlers. It is a plain mutable holder: each field starts null and is filled through its setter.
 * The getters return the stored map and array references directly, so changes made through them
 * show up here.
 */
package edu.garvenex.abastos.f.model;

import edu.garvenex.abastos.f.interfaces.FExceptionHandler;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.interfaces.FInboundValidator;

import java.lang.reflect.Method;
import java.util.Map;

public class FInstalledAction {

	private String name;

	private String contentType;

	private Method method;
	/**
	 * Only the validator type is kept here, not an instance.
	 */
	private Class<? extends FInboundValidator> validatorClass;
	private FInstalledBean bean;
	/**
	 * Converters keyed by class; looking up a class with no entry gives null from the map.
	 */
	private Map<Class, FInboundConverter> converters;
	/**
	 * Exception handlers keyed by throwable class; matching a thrown error to a key relies on the
	 * map's own lookup.
	 */
	private Map<Class<? extends Throwable>, FExceptionHandler> exceptionHandlers;
	private FInstalledParam[] params;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public FInstalledBean getBean() {
		return bean;
	}

	public void setBean(FInstalledBean bean) {
		this.bean = bean;
	}

	public Map<Class, FInboundConverter> getConverters() {
		return converters;
	}

	public void setConverters(Map<Class, FInboundConverter> converters) {
		this.converters = converters;
	}

	public FInstalledParam[] getParams() {
		return params;
	}

	public void setParams(FInstalledParam[] params) {
		this.params = params;
	}

	public Class<? extends FInboundValidator> getValidatorClass() {
		return validatorClass;
	}

	public void setValidatorClass(Class<? extends FInboundValidator> validatorClass) {
		this.validatorClass = validatorClass;
	}

	public Map<Class<? extends Throwable>, FExceptionHandler> getExceptionHandlers() {
		return exceptionHandlers;
	}

	public void setExceptionHandlers(Map<Class<? extends Throwable>, FExceptionHandler> exceptionHandlers) {
		this.exceptionHandlers = exceptionHandlers;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
