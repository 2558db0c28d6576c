/*
 * Runtime-retained parameter annotation whose three string attributes, type, paramName and
 * beanName, each default to the empty string when omitted.
 */
package edu.garvenex.abastos.f.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value=ElementType.PARAMETER)
public @interface FParam {
    String type() default "";
    String paramName() default "";
    String beanName() default "";
}
