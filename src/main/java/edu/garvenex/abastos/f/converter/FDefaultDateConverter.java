/*
 * Parses the first submitted value as a dd/MM/yyyy date, returns null for a null or empty array or
 * an empty first element, and wraps any parse failure in FConverterException.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FDefaultDateConverter implements FInboundConverter {

    /**
     * Every instance and thread shares one formatter, and SimpleDateFormat keeps mutable parse
     * state, so each parse below is serialized on it.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                synchronized (sdf) {
                    return sdf.parse(in[0]);
                }
            } catch (Exception e) {
                throw new FConverterException("El valor ha de tenir la forma dd/mm/aaaa.");
            }
        } else {
            return null;
        }
    }

    public Class getConverterClass() {
        return Date.class;
    }
}
