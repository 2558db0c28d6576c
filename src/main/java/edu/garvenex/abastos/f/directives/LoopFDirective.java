package edu.garvenex.abastos.f.directives;

import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;
import freemarker.template.TemplateSequenceModel;

import java.io.IOException;
import java.util.Map;

/**
 * Directiva FLoop.
 * 
 *  Implementa la iteració sobre valors de FreeMarker. Accepta el paràmetre field i emptyValue.
 *  
 *  <code>&lt;@FLoop field="..." emptyValue="..."&gt;</code>
 */
public class LoopFDirective implements TemplateDirectiveModel {
	
	/**
	 * Paràmetre que indica el camp amb la seqüència a iterar.
	 */
	private static final String PARAM_FIELD = "field";
	
	/**
	 * Text a mostrar en cas de no tenir valors en la iteració del bucle
	 */
	private static final String PARAM_EMPTYVALUE = "emptyValue";
	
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
		String emptyValue = null;
		for (Object keyObject : params.keySet()) {
			String key = (String) keyObject;
			if (PARAM_FIELD.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					field = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_EMPTYVALUE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					emptyValue = ((TemplateScalarModel) model).getAsString();
				}
			}
		}
		// Validem field...
		if (FUtils.emptyString(field)) {
			// field is required even when emptyValue is given.
			throw new TemplateModelException("El par\u00e0metre field \u00e9s obligatori.");
		}
		// Validem loopVar
		if (loopVars.length < 1) {
			// The template must declare a loop variable, e.g. <@FLoop field="items"; item>. Only
			// the first one is set.
			throw new TemplateModelException("\u00c9s necess\u00e0ria una variable per iterar.");
		}
		// Obtenir objecte a iterar
		TemplateSequenceModel seq = FUtils.resolveFreeMarkerSequence(env.getDataModel(), field);
		// A null or empty sequence never renders the body. Instead, emptyValue is written when it
		// is not empty.
		if (seq != null && seq.size() > 0) {
			// Iterar variable de bucle amb seq
			for (int i = 0; i < seq.size(); i++) {
				// The loop variable is set before each render, so the body sees the current
				// element.
				loopVars[0] = seq.get(i);
				body.render(env.getOut()); // Repeat
			}
		} else if (!FUtils.emptyString(emptyValue)) {
			// emptyValue is written as given, so it may contain markup.
			env.getOut().write(emptyValue);
		}
	}
	
}
