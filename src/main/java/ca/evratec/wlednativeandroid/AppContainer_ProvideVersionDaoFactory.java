/*
 * Provides a VersionDao by resolving the DevicesDatabase and passing it to
 * AppContainer.INSTANCE.provideVersionDao. Like the other DAO factories here, it keeps only the
 * database provider, and it exposes create and a static provide method for direct use.
 */
package ca.evratec.wlednativeandroid;

import ca.evratec.wlednativeandroid.repository.DevicesDatabase;
import ca.evratec.wlednativeandroid.repository.VersionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideVersionDaoFactory implements Factory<VersionDao> {
  private final Provider<DevicesDatabase> appDatabaseProvider;

  private AppContainer_ProvideVersionDaoFactory(
      Provider<DevicesDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public VersionDao get() {
    // The database is fetched first on every call; nothing is cached here.
    return provideVersionDao(appDatabaseProvider.get());
  }

  public static AppContainer_ProvideVersionDaoFactory create(
      Provider<DevicesDatabase> appDatabaseProvider) {
    return new AppContainer_ProvideVersionDaoFactory(appDatabaseProvider);
  }

  public static VersionDao provideVersionDao(DevicesDatabase appDatabase) {
    // A null DAO from the container is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideVersionDao(appDatabase));
  }
}
