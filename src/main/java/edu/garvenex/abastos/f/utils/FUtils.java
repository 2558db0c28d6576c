/*
 * Static helpers for blank checks, capitalizing, and reading values from a FreeMarker data model
 * by dotted path. Both resolvers split at the first dot, look up the head in the current hash and
 * recurse on the rest. At the last segment, one unwraps the value and formats it as text, and the
 * other returns it only if it is a sequence.
 */
package edu.garvenex.abastos.f.utils;

import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateSequenceModel;
import freemarker.template.utility.DeepUnwrap;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FUtils {

	/**
	 * Whitespace-only input counts as empty.
	 */
	public static boolean emptyString(String in) {
		return (in == null || "".equals(in.trim()));
	}

	public static String capitalize(String in) {
		if (in == null) {
			return null;
		}
		if (in.length() <= 1) {
			return in.toUpperCase();
		}
		return in.substring(0, 1).toUpperCase() + in.substring(1);
	}

	public static String resolveFreeMarkerValue(TemplateHashModel dataModel, String field)
		throws TemplateModelException {
		return resolveFreeMarkerValue(dataModel, field, null);
	}

	public static String resolveFreeMarkerValue(TemplateHashModel dataModel, String field, String dateFormat)
		throws TemplateModelException {
		// A dot at index 0 is not a separator, so ".x" is one key; "user.address.city" resolves
		// user, then address, then city.
		if (field.indexOf(".") > 0) {
			String bean = field.substring(0, field.indexOf("."));
			String fieldRec = field.substring(field.indexOf(".") + 1);
			TemplateModel tm = dataModel.get(bean);
			// A missing or non-hash step yields an empty string, not an error.
			if (tm != null && tm instanceof TemplateHashModel)
				return resolveFreeMarkerValue((TemplateHashModel) tm, fieldRec, dateFormat);
			else
				return "";
		} else {
			TemplateModel tm = dataModel.get(field);
			if (tm != null) {
				Object o = DeepUnwrap.permissiveUnwrap(tm);
				// Dates use the pattern only when it is non-blank; otherwise toString applies.
				if (o != null && o instanceof Date && !FUtils.emptyString(dateFormat))
					return new SimpleDateFormat(dateFormat).format((Date) o);
				else
					return o != null ? o.toString() : "";
			} else {
				return "";
			}
		}
	}

	public static TemplateSequenceModel resolveFreeMarkerSequence(TemplateHashModel dataModel, String field)
		throws TemplateModelException {
		if (field.indexOf(".") > 0) {
			String bean = field.substring(0, field.indexOf("."));
			String fieldRec = field.substring(field.indexOf(".") + 1);
			TemplateModel tm = dataModel.get(bean);
			if (tm != null && tm instanceof TemplateHashModel)
				return resolveFreeMarkerSequence((TemplateHashModel) tm, fieldRec);
			else
				return null;
		} else {
			TemplateModel tm = dataModel.get(field);
			if (tm != null && tm instanceof TemplateSequenceModel)
				return (TemplateSequenceModel) tm;
			else
				return null;
		}
	}

	public static Class[] EMPTY_CLASS_ARRAY() {
		return new Class[0];
	}

}
