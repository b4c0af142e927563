/*
 * Builds WebsocketClientFactory objects for Dagger from seven providers. These cover the
 * application Context, device repository, widget manager, update manager, an OkHttpClient, a Moshi
 * instance and the RepositoryDao. create only stores the providers. Each get resolves all seven,
 * in the constructor's parameter order, and hands them to newInstance, which calls the
 * WebsocketClientFactory constructor directly.
 */
package ca.evratec.wlednativeandroid.service.websocket;

import android.content.Context;

import ca.evratec.wlednativeandroid.repository.DeviceRepository;
import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.service.update.DeviceUpdateManager;
import ca.evratec.wlednativeandroid.widget.WledWidgetManager;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class WebsocketClientFactory_Factory implements Factory<WebsocketClientFactory> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<WledWidgetManager> widgetManagerProvider;

  // A DeviceUpdateManager itself needs a ReleaseService, which in turn needs a version repository
  // and a DAO, so resolving this provider can build that whole chain.
  private final Provider<DeviceUpdateManager> deviceUpdateManagerProvider;

  // The HTTP client and the JSON library are injected rather than built here, so their
  // configuration is decided wherever they are bound.
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  // Private, so instances come only through create. It resolves no dependencies, which lets the
  // factory exist before any of them can be built.
  private WebsocketClientFactory_Factory(Provider<Context> applicationContextProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<DeviceUpdateManager> deviceUpdateManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider,
      Provider<RepositoryDao> repositoryDaoProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.widgetManagerProvider = widgetManagerProvider;
    this.deviceUpdateManagerProvider = deviceUpdateManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
  }

  @Override
  public WebsocketClientFactory get() {
    // Each call builds a new WebsocketClientFactory and resolves all seven providers again. An
    // exception from any provider ends the call before the constructor runs.
    return newInstance(applicationContextProvider.get(), deviceRepositoryProvider.get(), widgetManagerProvider.get(), deviceUpdateManagerProvider.get(), okHttpClientProvider.get(), moshiProvider.get(), repositoryDaoProvider.get());
  }

  public static WebsocketClientFactory_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<DeviceUpdateManager> deviceUpdateManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider,
      Provider<RepositoryDao> repositoryDaoProvider) {
    return new WebsocketClientFactory_Factory(applicationContextProvider, deviceRepositoryProvider, widgetManagerProvider, deviceUpdateManagerProvider, okHttpClientProvider, moshiProvider, repositoryDaoProvider);
  }

  // Direct construction path with no providers. Arguments are passed by position, so they must
  // follow the constructor's parameter order.
  public static WebsocketClientFactory newInstance(Context applicationContext,
      DeviceRepository deviceRepository, WledWidgetManager widgetManager,
      DeviceUpdateManager deviceUpdateManager, OkHttpClient okHttpClient, Moshi moshi,
      RepositoryDao repositoryDao) {
    return new WebsocketClientFactory(applicationContext, deviceRepository, widgetManager, deviceUpdateManager, okHttpClient, moshi, repositoryDao);
  }
}
