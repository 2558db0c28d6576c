/*
 * Converts the first submitted value to a boxed Float, or null when the array is null, empty or
 * starts with an empty element.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefaultFloatConverter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                // Out-of-range text does not fail: "1e40" exceeds float range and yields Infinity,
                // while malformed text becomes FConverterException.
                return new Float(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de representar un nombre decimal.");
            }
        } else {
            return null;
        }
    }

    public Class getConverterClass() {
        return Float.class;
    }
}
