/*
 * Turns a thrown error into a returned string for the throwable classes it lists.
 */
package edu.garvenex.abastos.f.interfaces;

import java.util.List;

public interface FExceptionHandler {

	public String handle(Throwable thrown, Object beanInstance, Object[] args) throws Throwable;

	public List<Class<? extends Throwable>> getAcceptedClasses();

}
