/*
 * FreeMarker directive that prints the validation errors held in the data model. It reads the
 * optional pre, post, itemPre and itemPost strings. It looks up FConstants.VIEW_ERRORS_CONTAINER
 * as a hash, and then FConstants.VIEW_ERRORS_VALIDATION_CONTAINER inside it as a sequence. It
 * collects every non-null element as text. buildHtml wraps each item in itemPre and itemPost, and
 * the whole list in pre and post. Nothing is written when either container is absent or of another
 * model type, or when the sequence holds no non-null element.
 */
package edu.garvenex.abastos.f.directives;

import edu.garvenex.abastos.f.utils.FConstants;
import edu.garvenex.abastos.f.utils.FUtils;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateScalarModel;
import freemarker.template.TemplateSequenceModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Directiva per imprimir errors de validació.
 */
public class ValidationErrorsFDirective implements TemplateDirectiveModel {

  private static final String PARAM_PRE = "pre";
  private static final String PARAM_POST = "post";
  private static final String PARAM_ITEM_PRE = "itemPre";
  private static final String PARAM_ITEM_POST = "itemPost";

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void execute(Environment env, Map params, TemplateModel[] subVars, TemplateDirectiveBody body) throws TemplateException, IOException {

    String pre = null;
    String post = null;
    String itemPre = null;
    String itemPost = null;
    
    // Unknown keys and non-scalar values are ignored, leaving the matching variable null so
    // buildHtml omits that piece.
    for (Object o : params.keySet()) {
      
      String key = (String) o;
      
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
        if (PARAM_ITEM_PRE.equals(key)) {
          TemplateModel tm = (TemplateModel) params.get(key);
          if (tm instanceof TemplateScalarModel)
            itemPre = ((TemplateScalarModel) tm).getAsString();
          continue;
        }         
        if (PARAM_ITEM_POST.equals(key)) {
          TemplateModel tm = (TemplateModel) params.get(key);
          if (tm instanceof TemplateScalarModel)
            itemPost = ((TemplateScalarModel) tm).getAsString();
        }         
    }
    
    // Obtenim llista d'errors de validació.
    List<String> errorList = new ArrayList<String>();
    // Each level must be present and of the expected model type; otherwise the list stays empty
    // and the directive writes nothing.
    TemplateModel tm = env.getDataModel().get(FConstants.VIEW_ERRORS_CONTAINER);
    if (tm != null && tm instanceof TemplateHashModel) {
      tm = ((TemplateHashModel)tm).get(FConstants.VIEW_ERRORS_VALIDATION_CONTAINER);
      if (tm != null && tm instanceof TemplateSequenceModel) {
        TemplateSequenceModel tsm = (TemplateSequenceModel)tm;
        for (int i = 0; i < tsm.size(); i++) {
          tm = tsm.get(i);
          if (tm != null) {
            // The element's toString() is used, not a scalar conversion, and the text is appended
            // without any escaping.
            errorList.add(tm.toString());
          }
          
        }
      }
    }

    // With no errors nothing is written, so pre and post never appear around an empty list.
    if (!errorList.isEmpty()) {
      String html = buildHtml(errorList, pre, post, itemPre, itemPost);
      env.getOut().write(html);        
    }
    
    
  }


  /**
   * Example: errors ["A","B"], pre "<ul>", itemPre "<li>", itemPost "</li>" and post "</ul>" give
   * "<ul><li>A</li><li>B</li></ul>".
   */
  private String buildHtml(List<String> errors, String pre, String post, String itemPre, String itemPost) {
    
    StringBuilder sb = new StringBuilder();
    
    if (!FUtils.emptyString(pre)) {
      sb.append(pre);
    }
    
    for (String error : errors) {
      if (!FUtils.emptyString(itemPre)) {
        sb.append(itemPre);
      }
      sb.append(error);
      if (!FUtils.emptyString(itemPost)) {
        sb.append(itemPost);
      }      
    }
    
    if (!FUtils.emptyString(post)) {
      sb.append(post);
    }    
    
    return sb.toString();
    
  }  

}
