/*
 * Supplies an AssetDao by resolving the DevicesDatabase from its provider and handing it to
 * AppContainer.INSTANCE.provideAssetDao. The static create and provide methods let the graph
 * either build this factory or call the provision step directly.
 */
package ca.evratec.wlednativeandroid;

import ca.evratec.wlednativeandroid.repository.AssetDao;
import ca.evratec.wlednativeandroid.repository.DevicesDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideAssetDaoFactory implements Factory<AssetDao> {
  private final Provider<DevicesDatabase> appDatabaseProvider;

  private AppContainer_ProvideAssetDaoFactory(Provider<DevicesDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AssetDao get() {
    // The database is resolved before the DAO is requested, so asking for an AssetDao also builds
    // or reuses the database through that provider.
    return provideAssetDao(appDatabaseProvider.get());
  }

  public static AppContainer_ProvideAssetDaoFactory create(
      Provider<DevicesDatabase> appDatabaseProvider) {
    return new AppContainer_ProvideAssetDaoFactory(appDatabaseProvider);
  }

  public static AssetDao provideAssetDao(DevicesDatabase appDatabase) {
    // A null from the container fails here with a NullPointerException instead of reaching code
    // that uses the DAO.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideAssetDao(appDatabase));
  }
}
