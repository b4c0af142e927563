/*
 * Builds DeviceListDetailViewModel objects for dependency injection from four providers kept by
 * the factory. Because the constructor is private, the static create method is the only way to get
 * a factory. After that, get reads one value from each provider and passes them to newInstance,
 * which calls the view model constructor. A caller that already holds the four values can call
 * newInstance directly, with no providers.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen;

import android.app.Application;

import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository;
import ca.evratec.wlednativeandroid.service.DeviceFirstContactService;
import ca.evratec.wlednativeandroid.service.NetworkConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceListDetailViewModel_Factory implements Factory<DeviceListDetailViewModel> {
  /**
   * All four fields are final and set once in the constructor, and every get call reads each of
   * them.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<UserPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<NetworkConnectivityManager> networkManagerProvider;

  private final Provider<DeviceFirstContactService> deviceFirstContactServiceProvider;

  private DeviceListDetailViewModel_Factory(Provider<Application> applicationProvider,
      Provider<UserPreferencesRepository> preferencesRepositoryProvider,
      Provider<NetworkConnectivityManager> networkManagerProvider,
      Provider<DeviceFirstContactService> deviceFirstContactServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.deviceFirstContactServiceProvider = deviceFirstContactServiceProvider;
  }

  @Override
  public DeviceListDetailViewModel get() {
    // Providers are queried left to right in constructor parameter order, and each call always
    // builds a new view model; an exception from any provider or from the constructor reaches the
    // caller unchanged.
    return newInstance(applicationProvider.get(), preferencesRepositoryProvider.get(), networkManagerProvider.get(), deviceFirstContactServiceProvider.get());
  }

  public static DeviceListDetailViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<UserPreferencesRepository> preferencesRepositoryProvider,
      Provider<NetworkConnectivityManager> networkManagerProvider,
      Provider<DeviceFirstContactService> deviceFirstContactServiceProvider) {
    return new DeviceListDetailViewModel_Factory(applicationProvider, preferencesRepositoryProvider, networkManagerProvider, deviceFirstContactServiceProvider);
  }

  public static DeviceListDetailViewModel newInstance(Application application,
      UserPreferencesRepository preferencesRepository, NetworkConnectivityManager networkManager,
      DeviceFirstContactService deviceFirstContactService) {
    return new DeviceListDetailViewModel(application, preferencesRepository, networkManager, deviceFirstContactService);
  }
}
