/*
 * Supplies MainViewModel objects to Dagger from seven providers. These cover user preferences,
 * releases, the GitHub API, devices, the DAO, first-contact handling and deep links. create stores
 * the providers without resolving them. Each get resolves all seven in the view model's
 * constructor order and passes them to newInstance, which calls the MainViewModel constructor.
 */
package ca.evratec.wlednativeandroid.ui;

import ca.evratec.wlednativeandroid.domain.DeepLinkHandler;
import ca.evratec.wlednativeandroid.repository.DeviceRepository;
import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository;
import ca.evratec.wlednativeandroid.service.DeviceFirstContactService;
import ca.evratec.wlednativeandroid.service.api.github.GithubApi;
import ca.evratec.wlednativeandroid.service.update.ReleaseService;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<UserPreferencesRepository> userPreferencesRepositoryProvider;

  // Building a ReleaseService requires a VersionWithAssetsRepository and a RepositoryDao, so
  // resolving this provider may build those as well.
  private final Provider<ReleaseService> releaseServiceProvider;

  private final Provider<GithubApi> githubApiProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  // DeviceFirstContactService needs five dependencies of its own, among them a DAO, a repository
  // and the application Context, so resolving it can pull in a sizeable part of the graph.
  private final Provider<DeviceFirstContactService> deviceFirstContactServiceProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  // Private, so the factory is obtained only through create. The constructor just keeps the seven
  // providers.
  private MainViewModel_Factory(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<ReleaseService> releaseServiceProvider, Provider<GithubApi> githubApiProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider,
      Provider<DeviceFirstContactService> deviceFirstContactServiceProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    this.userPreferencesRepositoryProvider = userPreferencesRepositoryProvider;
    this.releaseServiceProvider = releaseServiceProvider;
    this.githubApiProvider = githubApiProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
    this.deviceFirstContactServiceProvider = deviceFirstContactServiceProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
  }

  @Override
  public MainViewModel get() {
    // Every call yields a new MainViewModel, and all seven providers are queried again each time.
    // If any of them throws, the exception escapes and the view model is never created.
    return newInstance(userPreferencesRepositoryProvider.get(), releaseServiceProvider.get(), githubApiProvider.get(), deviceRepositoryProvider.get(), repositoryDaoProvider.get(), deviceFirstContactServiceProvider.get(), deepLinkHandlerProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<UserPreferencesRepository> userPreferencesRepositoryProvider,
      Provider<ReleaseService> releaseServiceProvider, Provider<GithubApi> githubApiProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider,
      Provider<DeviceFirstContactService> deviceFirstContactServiceProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    return new MainViewModel_Factory(userPreferencesRepositoryProvider, releaseServiceProvider, githubApiProvider, deviceRepositoryProvider, repositoryDaoProvider, deviceFirstContactServiceProvider, deepLinkHandlerProvider);
  }

  // Lets callers such as tests build the view model from dependencies they already hold. Arguments
  // are positional and must match the constructor's order.
  public static MainViewModel newInstance(
      UserPreferencesRepository userPreferencesRepository, ReleaseService releaseService,
      GithubApi githubApi, DeviceRepository deviceRepository, RepositoryDao repositoryDao,
      DeviceFirstContactService deviceFirstContactService, DeepLinkHandler deepLinkHandler) {
    return new MainViewModel(userPreferencesRepository, releaseService, githubApi, deviceRepository, repositoryDao, deviceFirstContactService, deepLinkHandler);
  }
}
