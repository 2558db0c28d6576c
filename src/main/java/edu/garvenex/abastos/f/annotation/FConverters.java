/*
 * Attaches an array of converter classes to a method or type, each bounded to FInboundConverter,
 * and keeps it readable through reflection at runtime.
 */
package edu.garvenex.abastos.f.annotation;

import edu.garvenex.abastos.f.interfaces.FInboundConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value={ElementType.METHOD,ElementType.TYPE})
public @interface FConverters {
    Class<? extends FInboundConverter>[] converters();
}
