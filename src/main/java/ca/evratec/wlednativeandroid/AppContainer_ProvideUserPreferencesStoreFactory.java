/*
 * Supplies the DataStore of UserPreferences by passing the application Context to
 * AppContainer.INSTANCE.provideUserPreferencesStore. Only the Context provider is kept, and it is
 * read on each get. Whether one store instance is shared depends on the container or on scoping
 * outside this class, since nothing is cached here.
 */
package ca.evratec.wlednativeandroid;

import android.content.Context;

import androidx.datastore.core.DataStore;

import ca.evratec.wlednativeandroid.repository.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideUserPreferencesStoreFactory implements Factory<DataStore<UserPreferences>> {
  private final Provider<Context> appContextProvider;

  private AppContainer_ProvideUserPreferencesStoreFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<UserPreferences> get() {
    // Each call resolves the Context and asks the container again, so repeated gets do not reuse a
    // stored value.
    return provideUserPreferencesStore(appContextProvider.get());
  }

  public static AppContainer_ProvideUserPreferencesStoreFactory create(
      Provider<Context> appContextProvider) {
    return new AppContainer_ProvideUserPreferencesStoreFactory(appContextProvider);
  }

  public static DataStore<UserPreferences> provideUserPreferencesStore(Context appContext) {
    // Throws a NullPointerException if the container returns no DataStore, so consumers never
    // receive null.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideUserPreferencesStore(appContext));
  }
}
