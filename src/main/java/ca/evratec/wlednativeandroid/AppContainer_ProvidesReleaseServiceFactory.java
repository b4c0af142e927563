/*
 * Builds the ReleaseService from a VersionWithAssetsRepository and a RepositoryDao, each taken
 * from its own provider. Both go to AppContainer.INSTANCE.providesReleaseService, and a null
 * result is turned into an error. The repository input is itself produced from a database and
 * three DAOs elsewhere in this package. Requesting a ReleaseService can therefore pull in that
 * whole chain, and the RepositoryDao is requested here a second time, separately from the
 * repository's own inputs.
 */
package ca.evratec.wlednativeandroid;

import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository;
import ca.evratec.wlednativeandroid.service.update.ReleaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvidesReleaseServiceFactory implements Factory<ReleaseService> {
  /**
   * Kept as a provider so the repository and its database inputs are only built when get is
   * called.
   */
  private final Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  private AppContainer_ProvidesReleaseServiceFactory(
      Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider) {
    this.versionWithAssetsRepositoryProvider = versionWithAssetsRepositoryProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
  }

  @Override
  public ReleaseService get() {
    // The repository is resolved before the RepositoryDao, following Java's left-to-right argument
    // order.
    return providesReleaseService(versionWithAssetsRepositoryProvider.get(), repositoryDaoProvider.get());
  }

  public static AppContainer_ProvidesReleaseServiceFactory create(
      Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider) {
    return new AppContainer_ProvidesReleaseServiceFactory(versionWithAssetsRepositoryProvider, repositoryDaoProvider);
  }

  public static ReleaseService providesReleaseService(
      VersionWithAssetsRepository versionWithAssetsRepository, RepositoryDao repositoryDao) {
    // A null service from the container raises a NullPointerException here instead of surfacing
    // later in update code.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.providesReleaseService(versionWithAssetsRepository, repositoryDao));
  }
}
