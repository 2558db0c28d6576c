/*
 * Parses the first submitted value with Double.parseDouble and autoboxes it as the result; missing
 * or empty input gives 0.0, never null, and it reports Double.TYPE.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefault_double_Converter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                // parseDouble trims surrounding whitespace, so " 2.5 " yields 2.5, while "2,5"
                // throws and is rethrown as FConverterException.
                return Double.parseDouble(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de representar un nombre decimal.");
            }
        } else {
            return 0.0;
        }
    }

    public Class getConverterClass() {
        return Double.TYPE;
    }
}
