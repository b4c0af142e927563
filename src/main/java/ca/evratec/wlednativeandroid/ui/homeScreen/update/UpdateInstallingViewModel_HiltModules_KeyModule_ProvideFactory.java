/*
 * Exposes KeyModule.provide as a stateless Dagger factory that always yields true. Because it
 * holds no state, create returns one shared instance from a holder class, and the JVM initializes
 * that class lazily and thread-safely on first access.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.update;

import dagger.internal.Factory;

public final class UpdateInstallingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdateInstallingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpdateInstallingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UpdateInstallingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdateInstallingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
