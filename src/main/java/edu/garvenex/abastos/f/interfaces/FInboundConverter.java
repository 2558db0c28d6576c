/*
 * Converts an array of string values into one object of the class it reports.
 */
package edu.garvenex.abastos.f.interfaces;

import edu.garvenex.abastos.f.exception.FConverterException;

public interface FInboundConverter {

	public Object convert(String[] values) throws FConverterException;

	public Class getConverterClass();

}
