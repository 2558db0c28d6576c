/*
 * Converts the first submitted value into a Boolean: exactly "on" gives true, any other non-empty
 * text gives false, and further array elements are ignored.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefaultBooleanConverter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                return "on".equals(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de ser [on].");
            }
        } else {
            // A null array, a zero-length array, or a first element that FUtils.emptyString
            // reports empty all yield null rather than false.
            return null;
        }
    }

    public Class getConverterClass() {
        return Boolean.class;
    }
}
