/*
 * Supplies DeviceUpdateManager objects to Dagger. create keeps a single ReleaseService provider,
 * and get resolves it and hands the ReleaseService to newInstance, which calls the constructor.
 */
package ca.evratec.wlednativeandroid.service.update;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeviceUpdateManager_Factory implements Factory<DeviceUpdateManager> {
  private final Provider<ReleaseService> releaseServiceProvider;

  private DeviceUpdateManager_Factory(Provider<ReleaseService> releaseServiceProvider) {
    this.releaseServiceProvider = releaseServiceProvider;
  }

  @Override
  public DeviceUpdateManager get() {
    // A new manager is built on every call; whether the ReleaseService is shared depends on its
    // provider.
    return newInstance(releaseServiceProvider.get());
  }

  public static DeviceUpdateManager_Factory create(
      Provider<ReleaseService> releaseServiceProvider) {
    return new DeviceUpdateManager_Factory(releaseServiceProvider);
  }

  public static DeviceUpdateManager newInstance(ReleaseService releaseService) {
    return new DeviceUpdateManager(releaseService);
  }
}
