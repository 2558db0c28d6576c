package edu.garvenex.abastos.f.directives;

import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;
import freemarker.template.utility.StringUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Directiva FTextField.
 * 
 *  Implementa el camp input text del formulari.
 */
public class TextFieldFDirective implements TemplateDirectiveModel {
	
	/**
	 * Paràmetre que indica el camp al qual enganxar el valor resultant del camp de text
	 */
	private static final String PARAM_FIELD = "field";
	
	/**
	 * Paràmetre amb el format de data amb què mostrar el valor.
	 */
	private static final String PARAM_DATEFORMAT = "dateFormat";
	
	/**
	 * Paràmetre amb un nom de classe CSS per assignar-li.
	 */
	private static final String PARAM_CLASS = "class";
	
	/**
	 * Paràmetre amb un estil inline per assignar.
	 */
	private static final String PARAM_STYLE = "style";
	
	/**
	 * Paràmetre que indica el comportament OnChange del input text pel cas de fer control via JavaScript.
	 */
	private static final String PARAM_ONCHANGE = "onchange";
	
	/**
	 * Paràmetre amb el valor a fer servir si el camp no té valor.
	 */
	private static final String PARAM_FORCEVALUE = "forceValue";
	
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
		// Only the six known keys are read. A non-string value leaves its variable null.
		String field = null;
		String dateFormat = null;
		String styleClass = null;
		String styleInline = null;
		String onchange = null;
		String forceValue = null;
		for (Object keyObject : params.keySet()) {
			String key = (String) keyObject;
			if (PARAM_FIELD.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					field = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_DATEFORMAT.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					dateFormat = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_CLASS.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					styleClass = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_STYLE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					styleInline = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_ONCHANGE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					onchange = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_FORCEVALUE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					forceValue = ((TemplateScalarModel) model).getAsString();
				}
			}
		}
		// Validem paràmetres...
		if (FUtils.emptyString(field)) {
			// field is required; nothing is written without it.
			throw new TemplateModelException("El par\u00e0metre field \u00e9s obligatori.");
		}
		// Obtenir valor
		String value = FUtils.resolveFreeMarkerValue(env.getDataModel(), field, dateFormat);
		// Si no hi ha valor i no és null, assignem valor forçat
		if (FUtils.emptyString(value) && !FUtils.emptyString(forceValue)) {
			// forceValue replaces only an empty resolved value. dateFormat is passed on to the
			// resolver and is not applied here.
			value = forceValue;
		}
		// Construir HTML
		String html = buildHtml(field, value, styleClass, styleInline, onchange);
		// Write to out
		env.getOut().write(html);
	}

	/**
	 * Construir HTML del camp de text
	 * 
	 * @param field Camp del formulari
	 * @param value Valor del input
	 * @param styleClass Classe CSS
	 * @param styleInline Estil inline
	 * @param onchange Event onchange actual
	 * @return HTML del camp de text
	 */
	private String buildHtml(String field, String value, String styleClass, String styleInline, String onchange) {
		// Construïr codi
		StringBuilder sb = new StringBuilder();
		// The value is XHTML-escaped, so quotes or ampersands in the data cannot break out of the
		// attribute. The "f:" prefix on the name is the same one the select and checkbox
		// directives post under.
		sb.append("<input type=\"text\" name=\"f:").append(field).append("\" value=\"").append(StringUtil.XHTMLEnc(String.valueOf(value))).append("\"");
		// class, style and onchange are emitted only when not empty, and are written as given.
		if (!FUtils.emptyString(styleClass)) {
			sb.append(" class=\"").append(styleClass).append("\"");
		}
		if (!FUtils.emptyString(styleInline)) {
			sb.append(" style=\"").append(styleInline).append("\"");
		}
		if (!FUtils.emptyString(onchange)) {
			sb.append(" onchange=\"").append(onchange).append("\"");
		}
		sb.append(" />");
		return sb.toString();
	}
	
}
