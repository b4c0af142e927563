/*
 * Supplies ValidateAddress objects to Dagger through one shared, lazily made factory; each get()
 * returns a new instance and nothing is cached.
 */
package ca.evratec.wlednativeandroid.domain.usecase;

import dagger.internal.Factory;

public final class ValidateAddress_Factory implements Factory<ValidateAddress> {
  @Override
  public ValidateAddress get() {
    return newInstance();
  }

  public static ValidateAddress_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValidateAddress newInstance() {
    return new ValidateAddress();
  }

  /**
   * Loaded only when create() first reads INSTANCE, so the factory is built once.
   */
  private static final class InstanceHolder {
    static final ValidateAddress_Factory INSTANCE = new ValidateAddress_Factory();
  }
}
