/*
 * Gives Dagger DeepLinkHandler objects through one shared factory whose get() builds a new
 * handler, with no arguments, on each call.
 */
package ca.evratec.wlednativeandroid.domain;

import dagger.internal.Factory;

public final class DeepLinkHandler_Factory implements Factory<DeepLinkHandler> {
  @Override
  public DeepLinkHandler get() {
    return newInstance();
  }

  public static DeepLinkHandler_Factory create() {
    // Returns the same factory every time; the holder class is loaded only on first use.
    return InstanceHolder.INSTANCE;
  }

  public static DeepLinkHandler newInstance() {
    return new DeepLinkHandler();
  }

  private static final class InstanceHolder {
    static final DeepLinkHandler_Factory INSTANCE = new DeepLinkHandler_Factory();
  }
}
