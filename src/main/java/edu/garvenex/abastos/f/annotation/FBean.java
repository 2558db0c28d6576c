/*
 * Runtime-retained type marker with an optional name, empty by default, and a scope that defaults
 * to FConstants.BEAN_SCOPE_SESSION.
 */
package edu.garvenex.abastos.f.annotation;

import edu.garvenex.abastos.f.utils.FConstants;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface FBean {
    String name() default "";
    String scope() default FConstants.BEAN_SCOPE_SESSION;
}
