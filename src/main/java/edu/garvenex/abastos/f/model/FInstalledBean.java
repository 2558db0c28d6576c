package edu.garvenex.abastos.f.model;

import edu.garvenex.abastos.f.interfaces.FExceptionHandler;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;

import java.util.Map;

/**
 * Mutable holder for one bean: its name, class, scope, actions, converters and exception handlers.
 * Every field stays null until its setter is called.
 */
public class FInstalledBean {

	private String name;

	private Class<?> beanClass;
	/**
	 * The scope string of the @FBean annotation, such as SESSION or REQUEST.
	 */
	private String scope;
	private Map<String, FInstalledAction> actions;
	private Map<Class, FInboundConverter> converters;
	private Map<Class<? extends Throwable>, FExceptionHandler> exceptionHandlers;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class<?> getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(Class<?> beanClass) {
		this.beanClass = beanClass;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public Map<String, FInstalledAction> getActions() {
		return actions;
	}

	public void setActions(Map<String, FInstalledAction> actions) {
		this.actions = actions;
	}

	public Map<Class, FInboundConverter> getConverters() {
		return converters;
	}

	public void setConverters(Map<Class, FInboundConverter> converters) {
		this.converters = converters;
	}

	public Map<Class<? extends Throwable>, FExceptionHandler> getExceptionHandlers() {
		return exceptionHandlers;
	}

	public void setExceptionHandlers(Map<Class<? extends Throwable>, FExceptionHandler> exceptionHandlers) {
		this.exceptionHandlers = exceptionHandlers;
	}

}
