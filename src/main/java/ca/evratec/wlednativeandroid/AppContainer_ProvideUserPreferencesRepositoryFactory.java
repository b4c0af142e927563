/*
 * Obtains the UserPreferencesRepository by passing the application Context to
 * AppContainer.INSTANCE.provideUserPreferencesRepository. The factory holds only the Context
 * provider, read on every get. create builds the factory, and the static provide method performs
 * the same step for a caller with a Context already in hand.
 */
package ca.evratec.wlednativeandroid;

import android.content.Context;

import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppContainer_ProvideUserPreferencesRepositoryFactory implements Factory<UserPreferencesRepository> {
  private final Provider<Context> appContextProvider;

  private AppContainer_ProvideUserPreferencesRepositoryFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UserPreferencesRepository get() {
    // The Context is resolved lazily at get time rather than stored, so the factory can be created
    // before a Context exists.
    return provideUserPreferencesRepository(appContextProvider.get());
  }

  public static AppContainer_ProvideUserPreferencesRepositoryFactory create(
      Provider<Context> appContextProvider) {
    return new AppContainer_ProvideUserPreferencesRepositoryFactory(appContextProvider);
  }

  public static UserPreferencesRepository provideUserPreferencesRepository(Context appContext) {
    // A null repository from the container becomes a NullPointerException here rather than a later
    // failure in its users.
    return Preconditions.checkNotNullFromProvides(AppContainer.INSTANCE.provideUserPreferencesRepository(appContext));
  }
}
