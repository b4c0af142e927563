/*
 * Holds the same key string and typed field, here for KeyModule's key-set entry.
 */
package ca.evratec.wlednativeandroid.ui.settingsScreen;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.settingsScreen.SettingsViewModel";
}
