/*
 * Adapts SettingsViewModel's constructor to Dagger's Factory interface, so the graph can create it
 * from a provider of UserPreferencesRepository.
 */
package ca.evratec.wlednativeandroid.ui.settingsScreen;

import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new SettingsViewModel on every get(); its one dependency is taken from the provider at that
 * moment.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<UserPreferencesRepository> preferencesRepositoryProvider;

  /**
   * The constructor is private, so create is the only way to obtain a factory.
   */
  private SettingsViewModel_Factory(
      Provider<UserPreferencesRepository> preferencesRepositoryProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Whether successive ViewModels share one repository is decided by the provider's scope, not
    // here.
    return newInstance(preferencesRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<UserPreferencesRepository> preferencesRepositoryProvider) {
    return new SettingsViewModel_Factory(preferencesRepositoryProvider);
  }

  /**
   * Builds the ViewModel from a repository the caller already holds, without going through a
   * provider.
   */
  public static SettingsViewModel newInstance(UserPreferencesRepository preferencesRepository) {
    return new SettingsViewModel(preferencesRepository);
  }
}
