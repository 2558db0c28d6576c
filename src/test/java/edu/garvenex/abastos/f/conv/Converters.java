/*
 * Converters that prefix the first inbound value with a fixed tag and report String as their type;
 * the three subclasses differ only in tag, and only Global is marked global.
 */
package edu.garvenex.abastos.f.conv;

import edu.garvenex.abastos.f.annotation.FGlobalConverter;
import edu.garvenex.abastos.f.interfaces.FInboundConverter;

/** Conversors de String que marquen el valor amb el lloc on s'han declarat. */
public class Converters {

	public abstract static class Tagging implements FInboundConverter {
		private final String tag;

		Tagging(String tag) {
			this.tag = tag;
		}

		/**
		 * Uses only values[0]; for OnAction, ["x","y"] becomes "action:x", and an empty array
		 * throws.
		 */
		public Object convert(String[] values) {
			return tag + ":" + values[0];
		}

		public Class getConverterClass() {
			return String.class;
		}
	}

	public static class OnAction extends Tagging {
		public OnAction() {
			super("action");
		}
	}

	public static class OnBean extends Tagging {
		public OnBean() {
			super("bean");
		}
	}

	@FGlobalConverter
	public static class Global extends Tagging {
		public Global() {
			super("global");
		}
	}

}
