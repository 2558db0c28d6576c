/*
 * Passes the first submitted value through unchanged and ignores later elements; a null or
 * zero-length array, or a first element that FUtils.emptyString reports empty, yields null
 * instead.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefaultStringConverter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {
            return in[0];

        } else {
            return null;
        }
    }

    public Class getConverterClass() {
        return String.class;
    }
}
