/*
 * Yields a RepositoryDao by resolving the DevicesDatabase and handing it to
 * AppContainer.INSTANCE.provideRepositoryDao. The only state is the database provider set in the
 * constructor. create is the sole way to build the factory, and the static provide method serves
 * callers that already hold a database.
 */
package ca.evratec.wlednativeandroid;

import ca.evratec.wlednativeandroid.repository.DevicesDatabase;
import ca.evratec.wlednativeandroid.repository.RepositoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideRepositoryDaoFactory implements Factory<RepositoryDao> {
  private final Provider<DevicesDatabase> appDatabaseProvider;

  private AppContainer_ProvideRepositoryDaoFactory(
      Provider<DevicesDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RepositoryDao get() {
    // Fetches the database on each call and then asks the container for the DAO, so no instance is
    // cached in this class.
    return provideRepositoryDao(appDatabaseProvider.get());
  }

  public static AppContainer_ProvideRepositoryDaoFactory create(
      Provider<DevicesDatabase> appDatabaseProvider) {
    return new AppContainer_ProvideRepositoryDaoFactory(appDatabaseProvider);
  }

  public static RepositoryDao provideRepositoryDao(DevicesDatabase appDatabase) {
    // checkNotNullFromProvides throws if the container returns null, keeping a null RepositoryDao
    // out of the graph.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideRepositoryDao(appDatabase));
  }
}
