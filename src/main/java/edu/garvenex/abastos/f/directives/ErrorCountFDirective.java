package edu.garvenex.abastos.f.directives;

import edu.garvenex.abastos.f.utils.FConstants;
import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateNumberModel;
import freemarker.template.TemplateScalarModel;

import java.io.IOException;
import java.util.Map;

/**
 * Directiva FErrorCount.
 * 
 *  Implementa el recompte d'errors de validació.
 */
public class ErrorCountFDirective implements TemplateDirectiveModel {
	
	/**
	 * Paràmetre SHOW IF ZERO indica si també ha de mostrar el número si es 0. Sinó imprimeix només si hi ha errors.
	 */
	private static final String PARAM_SHOWIFZERO = "showIfZero";
	
	/**
	 * Paràmetre amb un missatge que es mostrarà abans del valor recompte.
	 */
	private static final String PARAM_PRE = "pre";
	
	/**
	 * Paràmetre amb un missatge que es mostrarà després del valor recompte.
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
		String pre = null;
		String post = null;
		boolean showIfZero = false;
		// Only the pre, post and showIfZero keys are read. A non-string value is ignored.
		for (Object keyObject : params.keySet()) {
			String key = (String) keyObject;
			if (PARAM_PRE.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					pre = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_POST.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					post = ((TemplateScalarModel) model).getAsString();
				}
			} else if (PARAM_SHOWIFZERO.equals(key)) {
				TemplateModel model = (TemplateModel) params.get(key);
				if (model instanceof TemplateScalarModel) {
					// Only the exact string "yes" turns showIfZero on; "true" or "1" leave it off.
					showIfZero = "yes".equals(((TemplateScalarModel) model).getAsString());
				}
			}
		}
		// Obtenir recompte d'errors
		int count = 0;
		// Resoldre ferrors...
		TemplateModel model = env.getDataModel().get(FConstants.VIEW_ERRORS_CONTAINER);
		// A missing or non-hash ferrors, or a missing or non-number count, leaves count at 0.
		if (model != null && model instanceof TemplateHashModel) {
			model = ((TemplateHashModel) model).get(FConstants.VIEW_ERRORS_COUNT);
			if (model != null && model instanceof TemplateNumberModel) {
				// intValue drops any fraction, e.g. 2.7 becomes 2.
				count = ((TemplateNumberModel) model).getAsNumber().intValue();
			}
		}
		// With zero errors and showIfZero off, nothing is written, not even pre or post.
		if (count > 0 || showIfZero) {
			String html = buildHtml(count, pre, post);
			// Write to out
			env.getOut().write(html);
		}
	}

	/**
	 * Construir HTML del recompte d'errors.
	 * 
	 * @param count Nombre d'errors
	 * @param pre String pre
	 * @param post String post
	 * @return HTML resultant
	 */
	private String buildHtml(int count, String pre, String post) {
		// pre and post are written as given, so they can hold HTML around the number.
		StringBuilder sb = new StringBuilder();
		if (!FUtils.emptyString(pre)) {
			sb.append(pre);
		}
		sb.append(count);
		if (!FUtils.emptyString(post)) {
			sb.append(post);
		}
		return sb.toString();
	}
	
}
