/*
 * Converts the first submitted value to a boxed Integer, or null when the array is null, empty or
 * starts with an empty element.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefaultIntegerConverter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                // Decimal text such as "12.0", or a value past int range like "2147483648", fails
                // parsing and is rethrown as FConverterException.
                return new Integer(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de representar un nombre sencer.");
            }
        } else {
            return null;
        }
    }

    public Class getConverterClass() {
        return Integer.class;
    }
}
