package edu.garvenex.abastos.f.directives;

import edu.garvenex.abastos.f.utils.FConstants;
import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;

import java.io.IOException;
import java.util.Map;

/**
 * Directiva FFieldError.
 * 
 *  Implementa la impressió d'un missatge d'error en un camp, si cal.
 */
public class FieldErrorFDirective implements TemplateDirectiveModel {
	
	/**
	 * Paràmetre que indica el camp del qual mostrar el missatge d'error.
	 */
	private static final String PARAM_FIELD = "field";
	
	/**
	 * Paràmetre amb un missatge que es mostrarà abans del missatge d'error associat al context de l'error
	 */
	private static final String PARAM_PRE = "pre";
	
	/**
	 * Paràmetre amb un missatge que es mostrarà després del missatge d'error associat al context de l'error
	 */
	private static final String PARAM_POST = "post";
	
	/**
	 * Executar directiva.
	 * 
	 * @param env Environment
	 * @param params Map amb els paràmetres
	 * @param loopVars TemplateModel amb variables de bucle
	 * @param body TemplateDirectiveBody
	 * @throws IOException Excepció d'I/O
	 * @throws TemplateException Excepció de template
	 */
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		String field = null;
		String pre = null;
		String post = null;
		// Only field, pre and post are read. A non-string value leaves its variable null.
		for (Object keyObject : params.keySet()) {
			String key = (String) keyObject;
			if (PARAM_FIELD.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					field = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_PRE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					pre = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_POST.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					post = ((TemplateScalarModel) model).getAsString();
				}
			}
		}
		// Validem paràmetres...
		if (FUtils.emptyString(field)) {
			// field is required even when there are no errors to show.
			throw new TemplateModelException("El par\u00e0metre field \u00e9s obligatori.");
		}
		// Obtenir missatge d'error
		String value = "";
		// Resoldre ferrors.fields[field]...
		TemplateModel model = env.getDataModel().get(FConstants.VIEW_ERRORS_CONTAINER);
		// The path is ferrors.fields[field]. A missing or wrongly typed level leaves the message
		// empty, so nothing is printed.
		if (model != null && model instanceof TemplateHashModel) {
			model = ((TemplateHashModel) model).get(FConstants.VIEW_ERRORS_FIELDS_CONTAINER);
			if (model != null && model instanceof TemplateHashModel) {
				// field is used as a single hash key, not a dotted path, so "a.b" looks up the key
				// "a.b" itself.
				model = ((TemplateHashModel) model).get(field);
				if (model != null) {
					value = model.toString();
				}
			}
		}
		// With an empty message nothing is written, pre and post included.
		if (!FUtils.emptyString(value)) {
			String html = buildHtml(value, pre, post);
			// Write to out
			env.getOut().write(html);
		}
	}
	
	/**
	 * Construir HTML del missatge d'error.
	 * 
	 * @param value Missatge d'error principal
	 * @param pre String pre
	 * @param post String post
	 * @return HTML resultant
	 */
	private String buildHtml(String value, String pre, String post) {
		// The message, pre and post are written as given, with no escaping.
		StringBuilder sb = new StringBuilder();
		if (!FUtils.emptyString(pre)) {
			sb.append(pre);
		}
		sb.append(value);
		if (!FUtils.emptyString(post)) {
			sb.append(post);
		}
		return sb.toString();
	}
	
}
