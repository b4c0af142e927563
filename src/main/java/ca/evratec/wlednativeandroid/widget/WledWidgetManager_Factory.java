/*
 * Builds a WledWidgetManager from a DeviceApiFactory and a DeviceRepository: create stores the two
 * providers, and get resolves them and hands the values to newInstance, which calls the
 * constructor.
 */
package ca.evratec.wlednativeandroid.widget;

import ca.evratec.wlednativeandroid.repository.DeviceRepository;
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WledWidgetManager_Factory implements Factory<WledWidgetManager> {
  private final Provider<DeviceApiFactory> deviceApiFactoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private WledWidgetManager_Factory(Provider<DeviceApiFactory> deviceApiFactoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceApiFactoryProvider = deviceApiFactoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public WledWidgetManager get() {
    // Nothing is cached here; each get returns a new manager, so any sharing comes from the scope
    // of the binding that uses this factory.
    return newInstance(deviceApiFactoryProvider.get(), deviceRepositoryProvider.get());
  }

  public static WledWidgetManager_Factory create(
      Provider<DeviceApiFactory> deviceApiFactoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new WledWidgetManager_Factory(deviceApiFactoryProvider, deviceRepositoryProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand.
   */
  public static WledWidgetManager newInstance(DeviceApiFactory deviceApiFactory,
      DeviceRepository deviceRepository) {
    return new WledWidgetManager(deviceApiFactory, deviceRepository);
  }
}
