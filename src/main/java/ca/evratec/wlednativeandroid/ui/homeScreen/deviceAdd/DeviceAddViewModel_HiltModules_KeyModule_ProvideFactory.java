/*
 * Wraps KeyModule's flag in a Factory, and all users share a single instance.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd;

import dagger.internal.Factory;

public final class DeviceAddViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeviceAddViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder is loaded on first use, so create always returns the same object and needs
    // no synchronization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeviceAddViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DeviceAddViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceAddViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
