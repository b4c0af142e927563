/*
 * Builds DeviceFirstContactService objects for a Dagger graph from five providers. create only
 * stores the providers and resolves none of them. Each later call to get asks every provider for a
 * value, in the constructor's parameter order, and passes the results to newInstance, which calls
 * the service constructor directly. newInstance can also be called on its own when all five
 * dependencies are already at hand, with no providers involved.
 */
package ca.evratec.wlednativeandroid.service;

import android.content.Context;

import ca.evratec.wlednativeandroid.repository.DeviceRepository;
import ca.evratec.wlednativeandroid.repository.RepositoryDao;
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory;
import ca.evratec.wlednativeandroid.widget.WledWidgetManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeviceFirstContactService_Factory implements Factory<DeviceFirstContactService> {
  private final Provider<RepositoryDao> repositoryDaoProvider;

  private final Provider<DeviceRepository> repositoryProvider;

  private final Provider<DeviceApiFactory> deviceApiFactoryProvider;

  private final Provider<WledWidgetManager> widgetManagerProvider;

  private final Provider<Context> applicationContextProvider;

  // Private, so instances come only through create, which passes the providers through unchanged.
  private DeviceFirstContactService_Factory(Provider<RepositoryDao> repositoryDaoProvider,
      Provider<DeviceRepository> repositoryProvider,
      Provider<DeviceApiFactory> deviceApiFactoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<Context> applicationContextProvider) {
    this.repositoryDaoProvider = repositoryDaoProvider;
    this.repositoryProvider = repositoryProvider;
    this.deviceApiFactoryProvider = deviceApiFactoryProvider;
    this.widgetManagerProvider = widgetManagerProvider;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public DeviceFirstContactService get() {
    // Each call builds a new service and asks every provider again. Whether the five dependencies
    // are shared across services is decided by the providers, not here. An exception from any
    // provider propagates out, and no service is built.
    return newInstance(repositoryDaoProvider.get(), repositoryProvider.get(), deviceApiFactoryProvider.get(), widgetManagerProvider.get(), applicationContextProvider.get());
  }

  public static DeviceFirstContactService_Factory create(
      Provider<RepositoryDao> repositoryDaoProvider,
      Provider<DeviceRepository> repositoryProvider,
      Provider<DeviceApiFactory> deviceApiFactoryProvider,
      Provider<WledWidgetManager> widgetManagerProvider,
      Provider<Context> applicationContextProvider) {
    return new DeviceFirstContactService_Factory(repositoryDaoProvider, repositoryProvider, deviceApiFactoryProvider, widgetManagerProvider, applicationContextProvider);
  }

  // Arguments are passed through by position, so their order must match the service constructor's
  // parameter order.
  public static DeviceFirstContactService newInstance(RepositoryDao repositoryDao,
      DeviceRepository repository, DeviceApiFactory deviceApiFactory,
      WledWidgetManager widgetManager, Context applicationContext) {
    return new DeviceFirstContactService(repositoryDao, repository, deviceApiFactory, widgetManager, applicationContext);
  }
}
