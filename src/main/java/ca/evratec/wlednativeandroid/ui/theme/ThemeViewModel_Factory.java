/*
 * Lets Dagger create ThemeViewModel through its Factory interface, from a provider of
 * UserPreferencesRepository.
 */
package ca.evratec.wlednativeandroid.ui.theme;

import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new ThemeViewModel on every get(); its one dependency is taken from the provider at that
 * moment.
 */
public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  private final Provider<UserPreferencesRepository> preferencesRepositoryProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private ThemeViewModel_Factory(
      Provider<UserPreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public ThemeViewModel get() {
    // The provider is asked on each call, so whether the repository is shared follows the
    // provider's scope.
    return newInstance(preferencesRepositoryProvider.get());
  }

  public static ThemeViewModel_Factory create(
      Provider<UserPreferencesRepository> preferencesRepositoryProvider) {
    return new ThemeViewModel_Factory(preferencesRepositoryProvider);
  }

  /**
   * Constructs a ThemeViewModel directly from a repository the caller already holds.
   */
  public static ThemeViewModel newInstance(UserPreferencesRepository preferencesRepository) {
    return new ThemeViewModel(preferencesRepository);
  }
}
