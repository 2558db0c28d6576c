package edu.garvenex.abastos.f.directives;

import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;
import freemarker.template.TemplateSequenceModel;
import freemarker.template.utility.StringUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Directiva FSelectField.
 * 
 *  Implementa el camp select del formulari.
 */
public class SelectFieldFDirective implements TemplateDirectiveModel {
	
	/**
	 * Paràmetre que indica el camp al qual enganxar el valor resultant del select
	 */
	private static final String PARAM_FIELD = "field";
	
	/**
	 * Camp de recollida de dades
	 */
	private static final String PARAM_FIELDPOST = "fieldPost";
	
	/**
	 * Paràmetre que indica la colecció de values del select, pel conjunt d'opcions.
	 */
	private static final String PARAM_OPTIONSFIELD = "optField";
	
	/**
	 * Paràmetre que conté el camp que serà impressió en caso de llista de hashmap, pel VALUE DEL SELECT
	 */
	private static final String PARAM_OPTIONSVALUE = "optValue";
	
	/**
	 * Paràmetre que conté el camp que serà impressió en caso de llista de hashmap, pel TEXT DEL SELECT
	 */
	private static final String PARAM_OPTIONSTEXT = "optText";
	
	/**
	 * Paràmetre amb un nom de classe CSS per assignar-li.
	 */
	private static final String PARAM_CLASS = "class";
	
	/**
	 * Paràmetre amb un estil inline per assignar.
	 */
	private static final String PARAM_STYLE = "style";
	
	/**
	 * Paràmetre amb codi JavaScript per l'event onchange.
	 */
	private static final String PARAM_ONCHANGE = "onchange";
	
	/**
	 * Paràmetre que indica el valor de l'opció buida del select.
	 */
	private static final String PARAM_EMPTYOPTIONVALUE = "emptyOptValue";
	
	/**
	 * Paràmetre que indica l'etiqueta de l'opció buida del select.
	 */
	private static final String PARAM_EMPTYOPTIONTEXT = "emptyOptText";
	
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
		String field = null;
		String fieldPost = null;
		String optField = null;
		String optValue = null;
		String optText = null;
		String styleClass = null;
		String styleInline = null;
		String onchange = null;
		String emptyOptValue = null;
		String emptyOptText = null;
		String forceValue = null;
		for (Object keyObject : params.keySet()) {
			String key = (String) keyObject;
			if (PARAM_FIELD.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					field = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_FIELDPOST.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					fieldPost = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_OPTIONSFIELD.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					optField = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_OPTIONSVALUE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					optValue = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_OPTIONSTEXT.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					optText = ((TemplateScalarModel) model).getAsString();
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
			} else if (PARAM_EMPTYOPTIONVALUE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					emptyOptValue = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_EMPTYOPTIONTEXT.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					emptyOptText = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_FORCEVALUE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					forceValue = ((TemplateScalarModel) model).getAsString();
				}
			}
		}
		// Validem paràmetres...
		if (FUtils.emptyString(field) && FUtils.emptyString(fieldPost)) {
			// Either parameter is enough. field supplies the initial value and fieldPost the
			// posted name.
			throw new TemplateModelException("Un dels par\u00e0metres field o fieldPost \u00e9s obligatori.");
		}
		if (FUtils.emptyString(optField)) {
			// optField names the sequence that provides the options.
			throw new TemplateModelException("El par\u00e0metre optField \u00e9s obligatori.");
		}
		// En el cas de no tenir el camp de sortida, l'obtenim a partir del de entrada
		if (FUtils.emptyString(fieldPost)) {
			// E.g. field "user.role" gives the posted name "f:user.role", the same prefix the text
			// and checkbox directives use.
			fieldPost = "f:" + field;
		}
		// Obtenir valor de la variable de FreeMarker
		String value = null;
		// With only fieldPost, no value is read, and the selection comes from forceValue or
		// emptyOptValue.
		if (!FUtils.emptyString(field)) {
			value = FUtils.resolveFreeMarkerValue(env.getDataModel(), field);
		}
		// Si no hi ha valor, assignem el valor forçat o, si no n'hi ha, el de l'opció buida
		if (FUtils.emptyString(value) && !FUtils.emptyString(forceValue)) {
			// The fallback order is the resolved value, then forceValue, then emptyOptValue. An
			// empty fallback is skipped.
			value = forceValue;
		} else if (FUtils.emptyString(value) && !FUtils.emptyString(emptyOptValue)) {
			value = emptyOptValue;
		}
		// Obtenir objecte optField...
		TemplateSequenceModel ts = FUtils.resolveFreeMarkerSequence(env.getDataModel(), optField);
		// Fer un HashMap amb el camp value i text
		Map optList = new LinkedHashMap();
		// Si hi ha emptyOption
		if (emptyOptValue != null && emptyOptText != null) {
			// The empty option is added only when both its value and text are given (empty strings
			// count). It is inserted first, and LinkedHashMap keeps insertion order, so it is
			// listed first.
			optList.put(emptyOptValue, emptyOptText);
		}
		// Bucle
		if (ts != null) {
			// A null sequence leaves only the empty option, if there is one.
			for (int i=0;i<ts.size();i++) {
				// Objecte iterat
				TemplateModel tmOption = ts.get(i);
				// Si l'objecte és un templateHashModel
				String tmOptionValue;
				// optValue and optText pick keys from hash items. Without them, or for items that
				// are not hashes, the item's string form is used for both value and text. A key that
				// the item lacks gives an empty string.
				if (!FUtils.emptyString(optValue) && tmOption instanceof TemplateHashModel) {
					tmOptionValue = Objects.toString(((TemplateHashModel)tmOption).get(optValue), "");
				} else {
					tmOptionValue = tmOption.toString();
				}
				// Si l'objecte és un templateHashModel
				String tmOptionText;
				if (!FUtils.emptyString(optText) && tmOption instanceof TemplateHashModel) {
					tmOptionText = Objects.toString(((TemplateHashModel)tmOption).get(optText), "");
				} else {
					tmOptionText = tmOption.toString();
				}
				// The text is escaped here and the value in buildHtml. A repeated value overwrites
				// the earlier text but keeps its first position, and this also applies to a value
				// equal to emptyOptValue.
				optList.put(tmOptionValue, StringUtil.XHTMLEnc(tmOptionText));
			}
		}
		// Construir HTML
		String html = buildHtml(fieldPost, optList, value, styleClass, styleInline, onchange);
		// Write to out
		env.getOut().write(html);
	}

	/**
	 * Construïr el HTML amb el select
	 * 
	 * @param fieldPost Camp de sortida de l'objecte
	 * @param options HashMap amb els values i content del select
	 * @param value Valor per defecte del element
	 * @param styleClass Classes CSS
	 * @param styleInline Estil inline
	 * @param onchange Event onChange
	 * @return HTML del select
	 */
	private String buildHtml(String fieldPost, Map<String,String> options, String value, String styleClass, String styleInline, String onchange) {
		// Construïr codi
		StringBuilder sb = new StringBuilder();
		// fieldPost is written as given into the name attribute.
		sb.append("<select name=\"").append(fieldPost).append("\"");
		if (!FUtils.emptyString(styleClass)) {
			sb.append(" class=\"").append(styleClass).append("\"");
		}
		if (!FUtils.emptyString(styleInline)) {
			sb.append(" style=\"").append(styleInline).append("\"");
		}
		if (!FUtils.emptyString(onchange)) {
			sb.append(" onchange=\"").append(onchange).append("\"");
		}
		sb.append(">");
		// Opcions
		for (String key : options.keySet()) {
			// Text de l'opció
			String text = options.get(key);
			// Seleccionar objecte
			String selected = value != null && value.equals(key) ? " selected=\"selected\"" : "";
			// Construir html
			sb.append("<option value=\"").append(StringUtil.XHTMLEnc(key)).append("\"").append(selected);
			// Map keys are unique, so at most one option matches the value exactly. The text is
			// appended unescaped because it was already encoded when the map was built.
			sb.append(">").append(text).append("</option>");
		}
		sb.append("</select>");
		return sb.toString();
	}
	
}
