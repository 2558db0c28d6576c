package edu.garvenex.abastos.f.model;

import java.lang.reflect.Type;

/**
 * Mutable holder for one action parameter, as its @FParam annotation describes it.
 * Every field stays null until its setter is called.
 */
public class FInstalledParam {

	/**
	 * The type string of the @FParam annotation: REQUEST_FULL, REQUEST_PARAM or BEAN.
	 */
	private String type;

	private String paramName;

	private String beanName;

	private Class<?> paramClass;

	private Type paramGenericType;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public Class<?> getParamClass() {
		return paramClass;
	}

	public void setParamClass(Class<?> paramClass) {
		this.paramClass = paramClass;
	}

	public Type getParamGenericType() {
		return paramGenericType;
	}

	public void setParamGenericType(Type paramGenericType) {
		this.paramGenericType = paramGenericType;
	}

}
