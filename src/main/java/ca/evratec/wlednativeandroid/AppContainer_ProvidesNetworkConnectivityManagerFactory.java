/*
 * Creates the NetworkConnectivityManager from the application Context and a CoroutineScope, each
 * read from its own provider. Both values are passed to
 * AppContainer.INSTANCE.providesNetworkConnectivityManager, and a null result is rejected. The
 * factory stores only the two providers, so each get resolves both inputs again and reaches the
 * container again.
 */
package ca.evratec.wlednativeandroid;

import android.content.Context;

import ca.evratec.wlednativeandroid.service.NetworkConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AppContainer_ProvidesNetworkConnectivityManagerFactory implements Factory<NetworkConnectivityManager> {
  private final Provider<Context> appContextProvider;

  /**
   * The scope comes from a provider like the Context, so the manager receives whatever scope that
   * binding yields at get time.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private AppContainer_ProvidesNetworkConnectivityManagerFactory(
      Provider<Context> appContextProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.appContextProvider = appContextProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public NetworkConnectivityManager get() {
    // The Context is resolved before the scope because Java evaluates arguments left to right; if
    // either provider throws, the container is not called.
    return providesNetworkConnectivityManager(appContextProvider.get(), coroutineScopeProvider.get());
  }

  public static AppContainer_ProvidesNetworkConnectivityManagerFactory create(
      Provider<Context> appContextProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new AppContainer_ProvidesNetworkConnectivityManagerFactory(appContextProvider, coroutineScopeProvider);
  }

  public static NetworkConnectivityManager providesNetworkConnectivityManager(Context appContext,
      CoroutineScope coroutineScope) {
    // Throws a NullPointerException if the container returns null, so no caller ever receives a
    // null manager.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.providesNetworkConnectivityManager(appContext, coroutineScope));
  }
}
