/*
 * Builds DeviceWebsocketListViewModel instances for Dagger's dependency graph. create stores five
 * Provider objects once. Each call to get pulls a value from every provider and passes them, in
 * constructor order, to newInstance, which calls the view model constructor. newInstance can also
 * be called directly with dependencies that are already resolved. Whether a provider returns a
 * shared object or a new one on each call depends on that provider, not on this class.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list;

import android.content.Context;

import ca.evratec.wlednativeandroid.repository.DeviceRepository;
import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository;
import ca.evratec.wlednativeandroid.service.websocket.WebsocketClientFactory;
import ca.evratec.wlednativeandroid.widget.WledWidgetManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceWebsocketListViewModel_Factory implements Factory<DeviceWebsocketListViewModel> {
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<WebsocketClientFactory> websocketClientFactoryProvider;

  private final Provider<WledWidgetManager> widgetManagerProvider;

  private final Provider<Context> applicationContextProvider;

  /**
   * The constructor is private, so instances come only from create. It stores the providers
   * without calling them, so no dependency is resolved until get runs.
   */
  private DeviceWebsocketListViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WebsocketClientFactory> websocketClientFactoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<Context> applicationContextProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.websocketClientFactoryProvider = websocketClientFactoryProvider;
    this.widgetManagerProvider = widgetManagerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public DeviceWebsocketListViewModel get() {
    // Every call resolves all five providers again and builds a new view model, so two calls yield
    // two distinct instances. The argument order must match newInstance's parameter list.
    return newInstance(userPreferencesRepositoryProvider.get(), deviceRepositoryProvider.get(), websocketClientFactoryProvider.get(), widgetManagerProvider.get(), applicationContextProvider.get());
  }

  public static DeviceWebsocketListViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WebsocketClientFactory> websocketClientFactoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<Context> applicationContextProvider) {
    return new DeviceWebsocketListViewModel_Factory(userPreferencesRepositoryProvider, deviceRepositoryProvider, websocketClientFactoryProvider, widgetManagerProvider, applicationContextProvider);
  }

  public static DeviceWebsocketListViewModel newInstance(
      UserPreferencesRepository userPreferencesRepository, DeviceRepository deviceRepository,
      WebsocketClientFactory websocketClientFactory, WledWidgetManager widgetManager,
      Context applicationContext) {
    return new DeviceWebsocketListViewModel(userPreferencesRepository, deviceRepository, websocketClientFactory, widgetManager, applicationContext);
  }
}
