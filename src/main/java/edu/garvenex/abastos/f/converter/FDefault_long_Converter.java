/*
 * Parses the first submitted value with Long.parseLong and autoboxes it as the result; missing or
 * empty input gives 0L, never null, and it reports Long.TYPE.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefault_long_Converter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                // "9223372036854775808" exceeds Long.MAX_VALUE and fails, as does "12L" or " 7"
                // with a space; each is rethrown as FConverterException.
                return Long.parseLong(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de representar un nombre sencer.");
            }
        } else {
            return 0L;
        }
    }

    public Class getConverterClass() {
        return Long.TYPE;
    }
}
