/*
 * Builds DeviceEditViewModel objects for dependency injection from seven providers. The static
 * create method is the single entry point, because the constructor is private. The factory keeps
 * every provider, and on each get call it reads one value from each and forwards them to
 * newInstance, which invokes the view model constructor. Anyone who already holds the seven values
 * can call newInstance directly.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit;

import android.content.Context;

import ca.evratec.wlednativeandroid.repository.DeviceRepository;
import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository;
import ca.evratec.wlednativeandroid.service.api.github.GithubApi;
import ca.evratec.wlednativeandroid.service.update.ReleaseService;
import ca.evratec.wlednativeandroid.widget.WledWidgetManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceEditViewModel_Factory implements Factory<DeviceEditViewModel> {
  /**
   * All seven fields are final and assigned once in the constructor; nothing else writes them.
   */
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<RepositoryDao> repositoryDaoProvider;

  private final Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider;

  private final Provider<GithubApi> githubApiProvider;

  private final Provider<ReleaseService> releaseServiceProvider;

  private final Provider<WledWidgetManager> widgetManagerProvider;

  private final Provider<Context> applicationContextProvider;

  private DeviceEditViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider,
      Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider,
      Provider<GithubApi> githubApiProvider, Provider<ReleaseService> releaseServiceProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<Context> applicationContextProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.repositoryDaoProvider = repositoryDaoProvider;
    this.versionWithAssetsRepositoryProvider = versionWithAssetsRepositoryProvider;
    this.githubApiProvider = githubApiProvider;
    this.releaseServiceProvider = releaseServiceProvider;
    this.widgetManagerProvider = widgetManagerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public DeviceEditViewModel get() {
    // Every call queries the seven providers left to right in argument order and always returns a
    // new view model; whether the dependencies themselves are shared depends on how each provider
    // is bound.
    return newInstance(deviceRepositoryProvider.get(), repositoryDaoProvider.get(), versionWithAssetsRepositoryProvider.get(), githubApiProvider.get(), releaseServiceProvider.get(), widgetManagerProvider.get(), applicationContextProvider.get());
  }

  /**
   * Returns a new factory on each call; unlike the key-set factories, there is no shared instance.
   */
  public static DeviceEditViewModel_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<RepositoryDao> repositoryDaoProvider,
      Provider<VersionWithAssetsRepository> versionWithAssetsRepositoryProvider,
      Provider<GithubApi> githubApiProvider, Provider<ReleaseService> releaseServiceProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<Context> applicationContextProvider) {
    return new DeviceEditViewModel_Factory(deviceRepositoryProvider, repositoryDaoProvider, versionWithAssetsRepositoryProvider, githubApiProvider, releaseServiceProvider, widgetManagerProvider, applicationContextProvider);
  }

  /**
   * Parameter order matches the view model constructor, so adding a dependency means changing the
   * fields, constructor, create, get and this method together.
   */
  public static DeviceEditViewModel newInstance(DeviceRepository deviceRepository,
      RepositoryDao repositoryDao,
      VersionWithAssetsRepository versionWithAssetsRepository, GithubApi githubApi,
      ReleaseService releaseService, WledWidgetManager widgetManager, Context applicationContext) {
    return new DeviceEditViewModel(deviceRepository, repositoryDao, versionWithAssetsRepository, githubApi, releaseService, widgetManager, applicationContext);
  }
}
