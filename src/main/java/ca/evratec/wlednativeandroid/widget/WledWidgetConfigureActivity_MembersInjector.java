/*
 * Fills a WledWidgetConfigureActivity's two dependencies: injectMembers pulls a DeviceRepository
 * and a WledWidgetManager from the providers held since create, then writes each into the activity
 * through the static setters, repository first.
 */
package ca.evratec.wlednativeandroid.widget;

import ca.evratec.wlednativeandroid.repository.DeviceRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WledWidgetConfigureActivity_MembersInjector implements MembersInjector<WledWidgetConfigureActivity> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<WledWidgetManager> widgetManagerProvider;

  private WledWidgetConfigureActivity_MembersInjector(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.widgetManagerProvider = widgetManagerProvider;
  }

  @Override
  public void injectMembers(WledWidgetConfigureActivity instance) {
    // Each provider is queried on every injection, so whether the activity shares an instance
    // depends on how the provider is scoped.
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectWidgetManager(instance, widgetManagerProvider.get());
  }

  public static MembersInjector<WledWidgetConfigureActivity> create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider) {
    return new WledWidgetConfigureActivity_MembersInjector(deviceRepositoryProvider, widgetManagerProvider);
  }

  /**
   * The static setters assign the field directly, letting a caller inject an already-built value
   * without a provider.
   */
  public static void injectDeviceRepository(WledWidgetConfigureActivity instance,
      DeviceRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectWidgetManager(WledWidgetConfigureActivity instance,
      WledWidgetManager widgetManager) {
    instance.widgetManager = widgetManager;
  }
}
