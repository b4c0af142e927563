/*
 * Holds MainViewModel's fully qualified name, which is used as the lazy map key for the
 * BindsModule entry.
 */
package ca.evratec.wlednativeandroid.ui;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.MainViewModel";
}
