/*
 * Runtime-retained type annotation whose single name attribute has no default, so every use must
 * supply it.
 */
package edu.garvenex.abastos.f.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface FDirective {
    String name();
}
