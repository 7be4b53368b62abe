/*
 * Local home whose create returns a HelloLocal without remote exceptions.
 */
package example;

public interface HelloLocalHome extends javax.ejb.EJBLocalHome {
  HelloLocal create() throws javax.ejb.CreateException;
}
