/*
 * Parses the first submitted value as a dd/MM/yyyy HH:mm date-time on a 24-hour clock, returns
 * null for missing or empty input, and wraps parse failures in FConverterException.
 */
package edu.garvenex.abastos.f.converter;

import edu.garvenex.abastos.f.exception.FConverterException;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;
import edu.garvenex.abastos.f.utils.FUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FDefaultDatetimeConverter implements FInboundConverter {

    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public Object convert(String[] in) throws FConverterException {
        if (in != null && in.length >= 1 && !FUtils.emptyString(in[0])) {

            try {
                // The static formatter is shared across threads and SimpleDateFormat is not
                // thread-safe, so each parse holds its lock.
                synchronized (sdf) {
                    return sdf.parse(in[0]);
                }
            } catch (Exception e) {
                throw new FConverterException("El valor ha de tenir la forma dd/mm/aaaa hh:mi.");
            }
        } else {
            return null;
        }
    }

    public Class getConverterClass() {
        return Date.class;
    }
}
