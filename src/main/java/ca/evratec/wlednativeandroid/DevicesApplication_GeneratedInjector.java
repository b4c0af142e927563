/*
 * Declares one method through which a DevicesApplication instance is handed its injected
 * dependencies.
 */
package ca.evratec.wlednativeandroid;

public interface DevicesApplication_GeneratedInjector {
  void injectDevicesApplication(DevicesApplication app);
}
