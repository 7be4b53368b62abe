package com.cj.ejbtag;

import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * Simple getLocalHome tag handler retrieve a EJB home
 */

public class getLocalHomeTag implements Tag {
  private PageContext pageContext;
  private Tag parent;
  private java.lang.String name = null;
  private java.lang.String type = null;
  private java.lang.String id = null;
  private java.lang.String scope = "PAGE";
  
  private java.lang.String contextId = null;
  private java.lang.String contextIdScope = "PAGE";

  public getLocalHomeTag() {
  }
    
  /** Store the id String variable in this getLocalHome tag
   * @param id Id for variable
   */
  public void setId(java.lang.String id) {
    this.id = id;
  }

  /** Get the String variable name for this getLocalHome tag
   * @return The String name of this getLocalHome tag
   */
  public java.lang.String getId() {
    return id;
  }

    /**
     * JNDI name of the local home, relative to java:comp/env
     */
  public void setName(java.lang.String name) {
    this.name = name;
  }

    /**
     * JNDI name of the local home, relative to java:comp/env
     */
  public java.lang.String getName() {
    return name;
  }

    /**
     * Class name of the local home interface
     */
  public void setType(java.lang.String type) {
    this.type = type;
  }

    /**
     * Class name of the local home interface
     */
  public java.lang.String getType() {
    return type;
  }

    /**
     * Scope for created object
     */
  public void setScope(String scope) {
    // Upper-casing lets lower-case values match getScope's constants. A null value throws
    // NullPointerException.
    this.scope = scope.toUpperCase();
  }

    /**
     * Scope for created object
     */
  public String getScope() {
    return scope;
  }

  public void setContextIdScope(String scope) {
    this.contextIdScope = scope.toUpperCase();
  }

    /**
     * Scope in which the context attribute is looked up
     */
  public String getContextIdScope() {
    return contextIdScope;
  }

  /** Store the name of the attribute holding the InitialContext
   * @param contextId Attribute name of the context
   */
  public void setContextId(java.lang.String contextId) {
    this.contextId = contextId;
  }

  /** Get the name of the attribute holding the InitialContext
   * @return The attribute name of the context
   */
  public java.lang.String getContextId() {
    return contextId;
  }

  public int doStartTag() throws JspException {
    // The body is never evaluated. The lookup happens in doEndTag.
    return SKIP_BODY;
  }
  public int doEndTag() throws JspException {
   // A null name builds "java:comp/env/null", so the error appears only at lookup.
   String jndiName = "java:comp/env/" + name;
    try {
      InitialContext ctx = null;
      // Without contextId a new InitialContext is created. Otherwise the stored attribute must be
      // an InitialContext, or the cast fails.
      if(contextId == null)
        ctx = new InitialContext();
      else
        ctx = (InitialContext)pageContext.getAttribute(contextId, getScope(contextIdScope));
      if(ctx == null)
        throw new JspException("getLocalHome tag: could not get context");

      // A plain cast is used with no narrow and no class loading. The type attribute is read here
      // only by objVariable.
      EJBLocalHome home = (EJBLocalHome) ctx.lookup(jndiName);
      pageContext.setAttribute(id, home, getScope(scope));
      if(contextId == null)
        ctx.close();
    }
    catch(Exception e) {
      // Every failure, including the JspException above, is rethrown with only its toString text.
      throw new JspException("getLocalHome tag:" + e.toString());
    }
    // Fields persist until release, as a pooled handler is reused without the setters.
    return EVAL_PAGE;
  }
  public void release() {
    dropData();
  }
  private void dropData() {
    name = null;
    type = null;
    id = null;
    scope = "PAGE";
    contextId = null;
    contextIdScope = "PAGE";
  }
  public void setPageContext(PageContext pageContext) {
    this.pageContext = pageContext;
  }
  public void setParent(Tag t) {
    this.parent = t;
  }

  public Tag getParent() {
    return this.parent;
  }

  private int getScope(String scope) {
    // Null or unrecognised scope names quietly map to page scope.
    if("PAGE".equals(scope)) return PageContext.PAGE_SCOPE;
    if("REQUEST".equals(scope)) return PageContext.REQUEST_SCOPE;
    if("SESSION".equals(scope)) return PageContext.SESSION_SCOPE;
    if("APPLICATION".equals(scope)) return PageContext.APPLICATION_SCOPE;
    return PageContext.PAGE_SCOPE;
  }
}
