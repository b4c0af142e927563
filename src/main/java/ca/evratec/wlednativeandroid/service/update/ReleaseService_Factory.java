/*
 * Supplies ReleaseService objects to Dagger from two providers, one for
 * VersionWithAssetsRepository and one for RepositoryDao. create stores both unresolved. Each get
 * resolves them, the repository first and then the DAO, and passes both to newInstance, which runs
 * the ReleaseService constructor.
 */
package ca.evratec.wlednativeandroid.service.update;

import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ReleaseService_Factory implements Factory<ReleaseService> {
  private final Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  // Reachable only through create, and it does not call either provider.
  private ReleaseService_Factory(
      Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider) {
    this.versionWithAssetsRepositoryProvider = versionWithAssetsRepositoryProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
  }

  @Override
  public ReleaseService get() {
    // Both providers are queried on every call, so a failure in either one stops construction
    // before ReleaseService is created.
    return newInstance(versionWithAssetsRepositoryProvider.get(), repositoryDaoProvider.get());
  }

  public static ReleaseService_Factory create(
      Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider) {
    return new ReleaseService_Factory(versionWithAssetsRepositoryProvider, repositoryDaoProvider);
  }

  // Lets code that already holds both dependencies build the service directly, keeping the
  // constructor's argument order.
  public static ReleaseService newInstance(
      VersionWithAssetsRepository versionWithAssetsRepository, RepositoryDao repositoryDao) {
    return new ReleaseService(versionWithAssetsRepository, repositoryDao);
  }
}
