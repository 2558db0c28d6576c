/*
 * Converts the first submitted value to a boxed Double, or null when the array is null, empty or
 * starts with an empty element.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefaultDoubleConverter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                // Text the Double constructor rejects, such as "1,5" with a comma, is rethrown as
                // FConverterException, while "1e3" is accepted as 1000.0.
                return new Double(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de representar un nombre decimal.");
            }
        } else {
            return null;
        }
    }

    public Class getConverterClass() {
        return Double.class;
    }
}
