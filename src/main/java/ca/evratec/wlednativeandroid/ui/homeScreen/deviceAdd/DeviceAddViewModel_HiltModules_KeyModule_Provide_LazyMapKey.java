/*
 * Map key name for KeyModule; it must equal the BindsModule key string.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd;

public final class DeviceAddViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd.DeviceAddViewModel";

  static DeviceAddViewModel keepFieldType;
}
