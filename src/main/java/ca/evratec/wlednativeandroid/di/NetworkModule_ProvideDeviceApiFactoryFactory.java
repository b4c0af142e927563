/*
 * Supplies a DeviceApiFactory to the Dagger graph by taking an OkHttpClient from its provider and
 * passing it to NetworkModule.provideDeviceApiFactory. get() calls the module anew each time and
 * the class keeps no instance, so reuse depends on how the graph wraps this factory.
 */
package ca.evratec.wlednativeandroid.di;

import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideDeviceApiFactoryFactory implements Factory<DeviceApiFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Private, so instances come only from create.
   */
  private NetworkModule_ProvideDeviceApiFactoryFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DeviceApiFactory get() {
    return provideDeviceApiFactory(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideDeviceApiFactoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideDeviceApiFactoryFactory(okHttpClientProvider);
  }

  public static DeviceApiFactory provideDeviceApiFactory(OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws if the module returns null, which keeps a null out of the
    // graph.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDeviceApiFactory(okHttpClient));
  }
}
