/*
 * FreeMarker directive that prints one value from the data model. It reads its named parameters as
 * strings and requires "field". It resolves that field against the environment's data model
 * through FUtils.resolveFreeMarkerValue, applying the optional dateFormat. The result is
 * XHTML-escaped, replaced by forceValue when empty, and wrapped by buildHtml in the optional pre
 * and post text before it is written. Nothing is written when both the resolved value and
 * forceValue are empty.
 */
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
 * Directiva per imprimir el valor de la variable indicada.
 */
public class TextOutputFDirective implements TemplateDirectiveModel {

  private static final String PARAM_FIELD = "field";
  private static final String PARAM_PRE = "pre";
  private static final String PARAM_POST = "post";
  private static final String PARAM_DATEFORMAT = "dateFormat"; 
  private static final String PARAM_FORCEVALUE = "forceValue"; 

  @SuppressWarnings("rawtypes")
  public void execute(Environment env, Map params, TemplateModel[] subVars, TemplateDirectiveBody body) throws TemplateException, IOException {

    String field = null;
    String pre = null;
    String post = null;
    String dateFormat = null;
    String forceValue = null;
    
    // Unknown keys are skipped, and a parameter whose model is not a scalar leaves its variable
    // null, as if it had not been given.
    for (Object o : params.keySet()) {
      String key = (String) o;
      if (PARAM_FIELD.equals(key)) {
        TemplateModel tm = (TemplateModel) params.get(key);
        if (tm instanceof TemplateScalarModel)
          field = ((TemplateScalarModel) tm).getAsString();
        continue;
      }
      if (PARAM_PRE.equals(key)) {
          TemplateModel tm = (TemplateModel) params.get(key);
          if (tm instanceof TemplateScalarModel)
            pre = ((TemplateScalarModel) tm).getAsString();
          continue;
      }      
      if (PARAM_POST.equals(key)) {
          TemplateModel tm = (TemplateModel) params.get(key);
          if (tm instanceof TemplateScalarModel)
            post = ((TemplateScalarModel) tm).getAsString();
          continue;
      }       
      if (PARAM_DATEFORMAT.equals(key)) {
        TemplateModel tm = (TemplateModel) params.get(key);
        if (tm instanceof TemplateScalarModel)
          dateFormat = ((TemplateScalarModel) tm).getAsString();
        continue;
      } 
      if (PARAM_FORCEVALUE.equals(key)) {
          TemplateModel tm = (TemplateModel) params.get(key);
          if (tm instanceof TemplateScalarModel)
            forceValue = ((TemplateScalarModel) tm).getAsString();            
      }       
    }
    
    // The check runs only after the loop, so a missing field and a non-scalar field both end here
    // with a TemplateModelException.
    if (FUtils.emptyString(field)) {
      throw new TemplateModelException("El paràmetre " + PARAM_FIELD + " és obligatori.");
    }
    
    String value = FUtils.resolveFreeMarkerValue(env.getDataModel(), field, dateFormat);
    // Escaping happens before the fallback below, so forceValue, like pre and post, is written
    // exactly as given.
    if (!FUtils.emptyString(value)) {
      value = StringUtil.XHTMLEnc(value);
    }
    
    if (FUtils.emptyString(value) && !FUtils.emptyString(forceValue)) {
     value = forceValue; 
    }
    
    // An empty result writes nothing at all, not even pre or post.
    if (!FUtils.emptyString(value)) {
      String html = buildHtml(value, pre, post);
      env.getOut().write(html);       
    }    
    
  }  
  
  
  /**
   * Concatenates the optional prefix, the value and the optional suffix; for value "5", pre "<b>"
   * and post "</b>" it returns "<b>5</b>".
   */
  private String buildHtml(String value, String pre, String post) {
    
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
