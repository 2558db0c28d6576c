/*
 * Parses the first submitted value with Integer.parseInt and autoboxes it as the result; missing
 * or empty input gives 0, never null, and it reports Integer.TYPE.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

public class FDefault_int_Converter implements FInboundConverter {
    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                // Integer.parseInt does not trim, so " 5" fails just as "5.0" or "2147483648" do,
                // and each is rethrown as FConverterException.
                return Integer.parseInt(in[0]);
            } catch (Exception e) {
                throw new FConverterException("El valor ha de representar un nombre sencer.");
            }
        } else {
            return 0;
        }
    }

    public Class getConverterClass() {
        return Integer.TYPE;
    }
}
