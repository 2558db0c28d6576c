package edu.garvenex.abastos.f.annotation;

import edu.garvenex.abastos.f.utils.FNullClass;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mantiene la informacion de las acciones realizadas desde la aplicación cliente
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value=ElementType.METHOD)
public @interface FAction {
    /**
     * Annotation members cannot default to null, so FNullClass stands in as the validator default.
     */
    String name() default "";
    Class validator() default FNullClass.class;
    String contentType() default "text/html";
}
