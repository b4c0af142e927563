/*
 * Builds the app's DevicesDatabase for Dagger by taking the application Context from its provider
 * and passing it to AppContainer.INSTANCE.provideAppDatabase. A null result is turned into an
 * error.
 */
package ca.evratec.wlednativeandroid;

import android.content.Context;

import ca.evratec.wlednativeandroid.repository.DevicesDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideAppDatabaseFactory implements Factory<DevicesDatabase> {
  private final Provider<Context> appContextProvider;

  private AppContainer_ProvideAppDatabaseFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DevicesDatabase get() {
    // Every call fetches the Context again and goes back to the container, so whether the same
    // database is returned comes from AppContainer or from a scoping wrapper, not from this class.
    return provideAppDatabase(appContextProvider.get());
  }

  public static AppContainer_ProvideAppDatabaseFactory create(
      Provider<Context> appContextProvider) {
    return new AppContainer_ProvideAppDatabaseFactory(appContextProvider);
  }

  public static DevicesDatabase provideAppDatabase(Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException when the container returns null, so
    // callers never get a null database.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideAppDatabase(appContext));
  }
}
