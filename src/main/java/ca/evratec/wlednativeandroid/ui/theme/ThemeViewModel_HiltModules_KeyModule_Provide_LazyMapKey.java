package ca.evratec.wlednativeandroid.ui.theme;

public final class ThemeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match ThemeViewModel's full class name, or the key lookup misses.
   */
  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.theme.ThemeViewModel";

  // Holds a reference to the keyed class type.
  static ThemeViewModel keepFieldType;
}
