/*
 * Assembles a VersionWithAssetsRepository from four inputs: the DevicesDatabase plus the
 * repository, version and asset DAOs. Each input comes from its own provider, and each is resolved
 * on every get. The four values then go to
 * AppContainer.INSTANCE.provideVersionWithAssetsRepository, and a null result is rejected. The
 * static provide method accepts already-built values, so the same assembly step can run without
 * any providers.
 */
package ca.evratec.wlednativeandroid;

import ca.evratec.wlednativeandroid.repository.AssetDao;
import ca.evratec.wlednativeandroid.repository.DevicesDatabase;
import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.repository.VersionDao;
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideVersionWithAssetsRepositoryFactory implements Factory<VersionWithAssetsRepository> {
  /**
   * All four inputs are held as providers rather than instances, so nothing is built until get
   * runs.
   */
  private final Provider<DevicesDatabase> appDatabaseProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  private final Provider<VersionDao> versionDaoProvider;

  private final Provider<AssetDao> assetDaoProvider;

  private AppContainer_ProvideVersionWithAssetsRepositoryFactory(
      Provider<DevicesDatabase> appDatabaseProvider, Provider<RepositoryDao> repositoryDaoProvider,
      Provider<VersionDao> versionDaoProvider, Provider<AssetDao> assetDaoProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
    this.versionDaoProvider = versionDaoProvider;
    this.assetDaoProvider = assetDaoProvider;
  }

  @Override
  public VersionWithAssetsRepository get() {
    // Java evaluates these four get calls left to right, so the database is resolved before the
    // repository, version and asset DAOs. If any provider throws, the later providers and the
    // container are never called. Because the DAOs come from their own providers, the database
    // provider may be consulted again while they are built, depending on how those providers are
    // wired.
    return provideVersionWithAssetsRepository(appDatabaseProvider.get(), repositoryDaoProvider.get(), versionDaoProvider.get(), assetDaoProvider.get());
  }

  public static AppContainer_ProvideVersionWithAssetsRepositoryFactory create(
      Provider<DevicesDatabase> appDatabaseProvider, Provider<RepositoryDao> repositoryDaoProvider,
      Provider<VersionDao> versionDaoProvider, Provider<AssetDao> assetDaoProvider) {
    // The arguments must keep this order to match the constructor, whose four provider parameters
    // are all distinct types.
    return new AppContainer_ProvideVersionWithAssetsRepositoryFactory(appDatabaseProvider, repositoryDaoProvider, versionDaoProvider, assetDaoProvider);
  }

  public static VersionWithAssetsRepository provideVersionWithAssetsRepository(
      DevicesDatabase appDatabase, RepositoryDao repositoryDao, VersionDao versionDao,
      AssetDao assetDao) {
    // checkNotNullFromProvides turns a null from the container into a NullPointerException, so a
    // missing repository fails at provision time.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideVersionWithAssetsRepository(appDatabase, repositoryDao, versionDao, assetDao));
  }
}
