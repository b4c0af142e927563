/*
 * Holds MainViewModel's fully qualified name, which is used as the lazy map key for the KeyModule
 * entry.
 */
package ca.evratec.wlednativeandroid.ui;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.MainViewModel";
}
