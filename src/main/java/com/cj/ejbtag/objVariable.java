package com.cj.ejbtag;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * This class declares the scripting variable named by the <code>id</code>
 * attribute, of the class given by the <code>type</code> attribute.
 */

public class objVariable extends TagExtraInfo {
  public objVariable() {
  }

  public VariableInfo[] getVariableInfo(TagData data) {
    String id = data.getAttributeString("id");
    
    // No variable is declared when id is absent.
    if(id == null)  return null;
    String type = data.getAttributeString("type");
    VariableInfo v[] = new VariableInfo[1];
    // AT_END makes the variable visible after the end tag, once doEndTag has stored it.
    v[0] = new VariableInfo(id, type, true, VariableInfo.AT_END);
    return v;
  }
}
