/*
 * An application directive found through its @FDirective name and used as Shout in views.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FDirective;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

/** Directiva de l'aplicació: escriu el paràmetre text en majúscules. */
@FDirective(name = "Shout")
public class Shout implements TemplateDirectiveModel {

	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		// Ignores the body and loop variables. Example: text hola writes HOLA.
		env.getOut().write(params.get("text").toString().toUpperCase());
	}

}
