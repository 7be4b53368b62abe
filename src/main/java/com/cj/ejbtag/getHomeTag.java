package com.cj.ejbtag;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * Simple getHome tag handler retrieve a EJB home
 */

public class getHomeTag implements Tag {
  private PageContext pageContext;
  private Tag parent;
  private java.lang.String name = null;
  private java.lang.String type = null;
  private java.lang.String id = null;
  private java.lang.String scope = "PAGE";
  
  private java.lang.String contextId = null;
  private java.lang.String contextIdScope = "PAGE";

  public getHomeTag() {
  }
    
  /** Store the id String variable in this getHome tag
   * @param id Id for variable
   */
  public void setId(java.lang.String id) {
    this.id = id;
  }

  /** Get the String variable name for this getHome tag
   * @return The String name of this getHome tag
   */
  public java.lang.String getId() {
    return id;
  }

    /**
     * JNDI name of the home, relative to java:comp/env
     */
  public void setName(java.lang.String name) {
    this.name = name;
  }

    /**
     * JNDI name of the home, relative to java:comp/env
     */
  public java.lang.String getName() {
    return name;
  }

    /**
     * Class name of the home interface
     */
  public void setType(java.lang.String type) {
    this.type = type;
  }

    /**
     * Class name of the home interface
     */
  public java.lang.String getType() {
    return type;
  }

    /**
     * Scope for created object
     */
  public void setScope(String scope) {
    // Upper-casing lets lower-case values such as "session" match the constants in getScope. A
    // null value throws NullPointerException here.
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
    // The body is never evaluated. All the work happens in doEndTag.
    return SKIP_BODY;
  }
  public int doEndTag() throws JspException {
   // A null name still builds a string, "java:comp/env/null", so the failure only shows up at
   // lookup.
   String jndiName = "java:comp/env/" + name;
    try {
      InitialContext ctx = null;
      // With no contextId a fresh InitialContext is created. Otherwise the context must already be
      // stored as an InitialContext under that attribute, or the cast fails.
      if(contextId == null)
        ctx = new InitialContext();
      else
        ctx = (InitialContext)pageContext.getAttribute(contextId, getScope(contextIdScope));
      if(ctx == null)
        throw new JspException("getHome tag: could not get context");

      // The home interface is loaded through the page's class loader, so type is resolved among
      // the web application's classes.
      ClassLoader pageLoader = pageContext.getPage().getClass().getClassLoader();
      // narrow is needed before casting a remote home, because a stub returned by lookup may not
      // be directly castable to the interface.
      EJBHome home = (EJBHome) PortableRemoteObject.narrow(ctx.lookup(jndiName), Class.forName(type, true, pageLoader));

      // A null id makes setAttribute throw, and that failure is reported through the catch below.
      pageContext.setAttribute(id, home, getScope(scope));
      if(contextId == null)
        ctx.close();
    }
    catch(Exception e) {
      // Every failure, including the JspException thrown above, is rethrown carrying only its
      // toString text.
      throw new JspException("getHome tag:" + e.toString());
    }
    // Fields keep their values until release, as a pooled handler is reused without the setters.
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

  /**
   * Null or unrecognised scope names fall back to page scope without error.
   */
  private int getScope(String scope) {
    if("PAGE".equals(scope)) return PageContext.PAGE_SCOPE;
    if("REQUEST".equals(scope)) return PageContext.REQUEST_SCOPE;
    if("SESSION".equals(scope)) return PageContext.SESSION_SCOPE;
    if("APPLICATION".equals(scope)) return PageContext.APPLICATION_SCOPE;
    return PageContext.PAGE_SCOPE;
  }
}
