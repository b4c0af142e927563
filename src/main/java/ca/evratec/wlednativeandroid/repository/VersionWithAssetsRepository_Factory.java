/*
 * Builds VersionWithAssetsRepository objects for Dagger from four providers: the database and
 * three DAOs. create() stores the providers without asking them for values. Each get() call then
 * asks every provider for a value and passes the results, in a fixed order, to newInstance, which
 * calls the constructor.
 */
package ca.evratec.wlednativeandroid.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VersionWithAssetsRepository_Factory implements Factory<VersionWithAssetsRepository> {
  private final Provider<DevicesDatabase> databaseProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  private final Provider<VersionDao> versionDaoProvider;

  private final Provider<AssetDao> assetDaoProvider;

  private VersionWithAssetsRepository_Factory(Provider<DevicesDatabase> databaseProvider,
      Provider<RepositoryDao> repositoryDaoProvider, Provider<VersionDao> versionDaoProvider,
      Provider<AssetDao> assetDaoProvider) {
    this.databaseProvider = databaseProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
    this.versionDaoProvider = versionDaoProvider;
    this.assetDaoProvider = assetDaoProvider;
  }

  @Override
  public VersionWithAssetsRepository get() {
    // Providers are asked for values on every call rather than when the factory is made, so a
    // provider failure surfaces here.
    return newInstance(databaseProvider.get(), repositoryDaoProvider.get(), versionDaoProvider.get(), assetDaoProvider.get());
  }

  public static VersionWithAssetsRepository_Factory create(
      Provider<DevicesDatabase> databaseProvider, Provider<RepositoryDao> repositoryDaoProvider,
      Provider<VersionDao> versionDaoProvider, Provider<AssetDao> assetDaoProvider) {
    return new VersionWithAssetsRepository_Factory(databaseProvider, repositoryDaoProvider, versionDaoProvider, assetDaoProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold the four dependencies.
   */
  public static VersionWithAssetsRepository newInstance(DevicesDatabase database,
      RepositoryDao repositoryDao, VersionDao versionDao, AssetDao assetDao) {
    return new VersionWithAssetsRepository(database, repositoryDao, versionDao, assetDao);
  }
}
