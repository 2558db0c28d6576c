/*
 * Primitive-boolean counterpart of FDefaultBooleanConverter: it uses the same "on" check, but
 * missing or empty input gives false instead of null, and it reports Boolean.TYPE.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefault_boolean_Converter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                return "on".equals(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de ser [on].");
            }
        } else {
            // Returning false rather than null keeps the result unboxable into a primitive
            // boolean.
            return false;
        }
    }

    public Class getConverterClass() {
        return Boolean.TYPE;
    }
}
