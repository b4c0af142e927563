/*
 * Builds UpdateInstallingViewModel for Dagger from four providers: the device repository, the
 * repository DAO, the device API factory and the GitHub API. create captures the providers, and
 * get resolves each one and hands the results to newInstance. newInstance calls the view model
 * constructor and can also be used directly with resolved values.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.update;

import ca.evratec.wlednativeandroid.repository.DeviceRepository;
import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory;
import ca.evratec.wlednativeandroid.service.api.github.GithubApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateInstallingViewModel_Factory implements Factory<UpdateInstallingViewModel> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  private final Provider<DeviceApiFactory> deviceApiFactoryProvider;

  private final Provider<GithubApi> githubApiProvider;

  /**
   * The constructor is private, so callers go through create. It stores the providers without
   * calling them, which defers resolution until get.
   */
  private UpdateInstallingViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider,
      Provider<DeviceApiFactory> deviceApiFactoryProvider, Provider<GithubApi> githubApiProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
    this.deviceApiFactoryProvider = deviceApiFactoryProvider;
    this.githubApiProvider = githubApiProvider;
  }

  @Override
  public UpdateInstallingViewModel get() {
    // All four providers are queried on every call, so each get returns a new view model. The
    // argument order follows newInstance's parameters.
    return newInstance(deviceRepositoryProvider.get(), repositoryDaoProvider.get(), deviceApiFactoryProvider.get(), githubApiProvider.get());
  }

  public static UpdateInstallingViewModel_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider,
      Provider<DeviceApiFactory> deviceApiFactoryProvider,
      Provider<GithubApi> githubApiProvider) {
    return new UpdateInstallingViewModel_Factory(deviceRepositoryProvider, repositoryDaoProvider, deviceApiFactoryProvider, githubApiProvider);
  }

  public static UpdateInstallingViewModel newInstance(DeviceRepository deviceRepository,
      RepositoryDao repositoryDao, DeviceApiFactory deviceApiFactory, GithubApi githubApi) {
    return new UpdateInstallingViewModel(deviceRepository, repositoryDao, deviceApiFactory, githubApi);
  }
}
