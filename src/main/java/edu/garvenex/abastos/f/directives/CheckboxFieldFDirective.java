package edu.garvenex.abastos.f.directives;

import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;

import java.io.IOException;
import java.util.Map;

/**
 * Directiva FCheckboxField.
 * 
 *  Implementa el camp checkbox del formulari.
 */
public class CheckboxFieldFDirective implements TemplateDirectiveModel {
	
	/**
	 * Paràmetre que indica el camp al qual enganxar el valor resultant del checkbox
	 */
	private static final String PARAM_FIELD = "field";
	
	/**
	 * Paràmetre que indica el valor que ha de tenir el checkbox per indicar que està marcat.
	 */
	private static final String PARAM_CHECKEDVALUE = "checkedValue";
	
	/**
	 * Paràmetre amb un nom de classe CSS per assignar-li.
	 */
	private static final String PARAM_CLASS = "class";
	
	/**
	 * Paràmetre amb un estil inline per assignar.
	 */
	private static final String PARAM_STYLE = "style";
	
	/**
	 * Paràmetre amb codi JavaScript addicional per l'event onclick.
	 */
	private static final String PARAM_ONCLICK = "onclick";
	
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
		// The hidden "f:" input carries the field's value; the visible box, posted as "fsupport:",
		// only drives it through a generated script.
		String field = null;
		String checkedValue = null;
		String styleClass = null;
		String styleInline = null;
		String onclick = null;
		String forceValue = null;
		// Unknown keys are ignored. A known key with a non-string value leaves its variable null,
		// as if it had not been given.
		for (Object keyObject : params.keySet()) {
			String key = (String) keyObject;
			if (PARAM_FIELD.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					field = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_CHECKEDVALUE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					checkedValue = ((TemplateScalarModel) model).getAsString();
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
			} else if (PARAM_ONCLICK.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					onclick = ((TemplateScalarModel) model).getAsString();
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
			// field is the only required parameter; nothing is written when it is null or empty.
			throw new TemplateModelException("El par\u00e0metre field \u00e9s obligatori.");
		}
		// Obtenir valor
		String value = FUtils.resolveFreeMarkerValue(env.getDataModel(), field);
		// Si no hi ha valor i no és null, assignem valor forçat
		if (FUtils.emptyString(value) && !FUtils.emptyString(forceValue)) {
			// forceValue replaces only an empty resolved value, and an empty forceValue is never
			// used.
			value = forceValue;
		}
		// Valor per defecte
		boolean checked = false;
		// With checkedValue the box is checked only on an exact, case-sensitive match. Without it
		// only the string "true" checks it, so "TRUE" or "1" leave it unchecked.
		if (!FUtils.emptyString(checkedValue)) {
			checked = checkedValue.equals(value);
		} else {
			checked = "true".equals(value);
		}
		// Construir HTML
		String html = buildHtml(field, checked, checkedValue, styleClass, styleInline, onclick);
		// Write to out
		env.getOut().write(html);
	}

	/**
	 * Construir HTML del checkbox
	 * 
	 * @param field Camp del formulari
	 * @param checked Si està marcat o no
	 * @param checkedValue Valor assignat al checkbox
	 * @param styleClass Classe CSS
	 * @param styleInline Estil inline
	 * @param onclick Event onclick actual
	 * @return HTML del checkbox
	 */
	private String buildHtml(String field, boolean checked, String checkedValue, String styleClass, String styleInline,
			String onclick) {
		// Valor checked State
		if (FUtils.emptyString(checkedValue)) {
			// With no checkedValue the hidden input carries "on" when checked. This is also the
			// value HTML gives a checkbox with no value attribute.
			checkedValue = "on";
		}
		// Construïr función de sincronización
		String jsFunctionName = "syncCheckboxF" + field.replaceAll("\\.", "_");
		// Construïr codi
		StringBuilder sb = new StringBuilder();
		sb.append("<input type=\"checkbox\" name=\"fsupport:").append(field).append("\"");
		if (checked) {
			sb.append(" checked=\"checked\"");
		}
		if (!FUtils.emptyString(styleClass)) {
			sb.append(" class=\"").append(styleClass).append("\"");
		}
		if (!FUtils.emptyString(styleInline)) {
			sb.append(" style=\"").append(styleInline).append("\"");
		}
		// Onclick
		sb.append(" onclick=\"").append(jsFunctionName).append("(this.checked);");
		if (!FUtils.emptyString(onclick)) {
			sb.append(onclick);
		}
		sb.append("\"");
		sb.append(" />");
		// Input hidden de sincronització
		sb.append("<input type=\"hidden\" id=\"f:").append(field).append("\" name=\"f:").append(field).append("\"");
		// The initial hidden value follows the server-side checked state, so the form posts the
		// right value even if the box is never clicked.
		sb.append(" value=\"").append(checked ? checkedValue : "").append("\"");
		sb.append(" />");
		// Script de sincronització
		sb.append("<script type=\"text/javascript\">\n");
		// The function name and the hidden id both come from the field, so each field is expected
		// to appear once per page.
		sb.append("function ").append(jsFunctionName).append("(chkd) {\n");
		sb.append("\tdocument.getElementById('f:").append(field).append("').value = ");
		sb.append("(chkd ? '").append(checkedValue).append("' : '');\n");
		sb.append("}\n</script>");
		return sb.toString();
	}
	
}
