/*
 * Unit tests for the getHome, getLocalHome and objVariable tag classes, run against a Spring
 * MockPageContext. JNDI contexts are stubbed as page attributes and homes are dummy proxies. The
 * assertions check where the looked-up home lands, how failures are reported and which scripting
 * variable is declared.
 */
package com.cj.ejbtag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.VariableInfo;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockPageContext;

class TagRulesTest {
  private final MockPageContext page = new MockPageContext();

  /** A context that answers every lookup with found, or fails when found is null */
  private static InitialContext context(Object found) throws NamingException {
    // The lazy constructor sets up no default context, and the overridden lookup uses the name
    // only in its error text.
    return new InitialContext(true) {
      public Object lookup(String name) throws NamingException {
        // Echoing the name lets the failure test see the full name that the tag looked up.
        if(found == null) throw new NameNotFoundException(name + " is not bound");
        return found;
      }
    };
  }

  private static Object home(Class<?> type) {
    // Every proxy method returns null, because only the object's identity is compared.
    return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> null);
  }

  @Test
  void homesGoToTheirScopeAndPooledHandlersKeepTheirAttributes() throws Exception {
    Object first = home(EJBHome.class), second = home(EJBHome.class);
    page.setAttribute("ctx", context(first), PageContext.APPLICATION_SCOPE);
    getHomeTag tag = new getHomeTag();
    tag.setPageContext(page);
    tag.setId("home");
    tag.setName("ejb/Hello");
    tag.setType("javax.ejb.EJBHome");
    tag.setScope("session");
    tag.setContextId("ctx");
    tag.setContextIdScope("application");
    tag.doEndTag();
    // The tag read its context from application scope under ctx and stored the home under its id
    // in session scope.
    assertSame(first, page.getAttribute("home", PageContext.SESSION_SCOPE));

    // reused for the same attributes, a pooled handler gets no setter call
    page.setAttribute("ctx", context(second), PageContext.APPLICATION_SCOPE);
    tag.doEndTag();
    // Getting second shows that the tag looks up the context again on each doEndTag instead of
    // keeping the first one.
    assertSame(second, page.getAttribute("home", PageContext.SESSION_SCOPE));

    Object localHome = home(EJBLocalHome.class);
    // With no scope given, this is stored in page scope, where the local tag is expected to look
    // by default.
    page.setAttribute("ctx", context(localHome));
    getLocalHomeTag local = new getLocalHomeTag();
    local.setPageContext(page);
    local.setId("localHome");
    local.setName("ejb/HelloLocal");
    local.setContextId("ctx");
    local.doEndTag();
    // Removing the result shows that the second doEndTag stores the home afresh.
    page.removeAttribute("localHome");
    local.doEndTag();
    assertSame(localHome, page.getAttribute("localHome"));
  }

  @Test
  void failuresBecomeJspExceptionsNamingTheTag() throws Exception {
    getHomeTag remote = new getHomeTag();
    remote.setPageContext(page);
    remote.setId("home");
    remote.setName("ejb/Hello");
    remote.setType("javax.ejb.EJBHome");
    remote.setContextId("nothing");
    JspException e = assertThrows(JspException.class, remote::doEndTag);
    // No attribute named nothing exists, so the tag's own could-not-get-context exception is
    // wrapped once more with the tag prefix.
    assertEquals("getHome tag:javax.servlet.jsp.JspException: getHome tag: could not get context",
        e.getMessage());

    page.setAttribute("ctx", context(null), PageContext.REQUEST_SCOPE);
    getLocalHomeTag local = new getLocalHomeTag();
    local.setPageContext(page);
    local.setId("home");
    local.setName("ejb/Missing");
    local.setContextId("ctx");
    local.setContextIdScope("request");
    e = assertThrows(JspException.class, local::doEndTag);
    // The tag prefixed the name with java:comp/env/ before the lookup.
    assertEquals("getLocalHome tag:javax.naming.NameNotFoundException: java:comp/env/ejb/Missing"
        + " is not bound", e.getMessage());
  }

  @Test
  void variableIsDeclaredAtEndOnlyWithAnId() {
    VariableInfo[] v = new objVariable().getVariableInfo(
        new TagData(new Object[][] {{"id", "home"}, {"type", "example.HelloHome"}}));
    assertEquals("example.HelloHome", v[0].getClassName());
    // AT_END makes the variable visible only after the tag's end.
    assertEquals(VariableInfo.AT_END, v[0].getScope());
    assertNull(new objVariable().getVariableInfo(
        new TagData(new Object[][] {{"type", "example.HelloHome"}})));
  }
}
