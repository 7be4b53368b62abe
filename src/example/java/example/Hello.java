/*
 * Remote component interface whose greet call may fail with RemoteException.
 */
package example;

public interface Hello extends javax.ejb.EJBObject {
  String greet(String name) throws java.rmi.RemoteException;
}
