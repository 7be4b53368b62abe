/*
 * Local component view of greet, called in-process without RemoteException.
 */
package example;

public interface HelloLocal extends javax.ejb.EJBLocalObject {
  String greet(String name);
}
