/*
 * Attribute-free type marker kept at runtime; only its presence on a class carries information.
 */
package edu.garvenex.abastos.f.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface FGlobalConverter {

}
