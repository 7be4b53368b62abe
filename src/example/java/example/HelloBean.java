/*
 * Stateless bean reached through both an EJB 2.x remote home and a local home.
 */
package example;

import javax.ejb.LocalHome;
import javax.ejb.RemoteHome;
import javax.ejb.Stateless;

/**
 * The example's bean, seen through an EJB 2.x remote and local client view
 */
@Stateless
@RemoteHome(HelloHome.class)
@LocalHome(HelloLocalHome.class)
public class HelloBean {
  public String greet(String name) {
    // The name Ann yields "Hello, Ann!", which LauncherIT expects to find on the page.
    return "Hello, " + name + "!";
  }
}
