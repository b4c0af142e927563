/*
 * Supplies the OkHttpClient by taking the application Context from its provider and passing it to
 * NetworkModule.provideOkHttpClient. The client produced here feeds both the DeviceApiFactory
 * factory and the GitHub Retrofit factory; this class calls the module on each get() and keeps
 * nothing.
 */
package ca.evratec.wlednativeandroid.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> appContextProvider;

  private NetworkModule_ProvideOkHttpClientFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(appContextProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<Context> appContextProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(appContextProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context appContext) {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(appContext));
  }
}
