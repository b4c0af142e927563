/*
 * Supplies KeyModule's key-set flag as a Factory, and every caller shares one instance kept in a
 * nested holder class.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen;

import dagger.internal.Factory;

public final class DeviceListDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceListDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first access, so every create call returns the same factory
    // without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceListDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeviceListDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceListDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
