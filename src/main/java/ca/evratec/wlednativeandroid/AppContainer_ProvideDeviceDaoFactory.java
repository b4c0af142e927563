/*
 * Produces a DeviceDao by resolving the DevicesDatabase from its provider and passing it to
 * AppContainer.INSTANCE.provideDeviceDao. create wraps the provider in a factory, and the static
 * provide method can be called directly with a database already in hand.
 */
package ca.evratec.wlednativeandroid;

import ca.evratec.wlednativeandroid.repository.DeviceDao;
import ca.evratec.wlednativeandroid.repository.DevicesDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideDeviceDaoFactory implements Factory<DeviceDao> {
  private final Provider<DevicesDatabase> appDatabaseProvider;

  private AppContainer_ProvideDeviceDaoFactory(Provider<DevicesDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public DeviceDao get() {
    // The database provider runs on every get, so each DAO request reaches the database binding
    // first.
    return provideDeviceDao(appDatabaseProvider.get());
  }

  public static AppContainer_ProvideDeviceDaoFactory create(
      Provider<DevicesDatabase> appDatabaseProvider) {
    return new AppContainer_ProvideDeviceDaoFactory(appDatabaseProvider);
  }

  public static DeviceDao provideDeviceDao(DevicesDatabase appDatabase) {
    // A null from the container raises a NullPointerException here, so no caller sees a null
    // DeviceDao.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideDeviceDao(appDatabase));
  }
}
