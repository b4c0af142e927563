/*
 * Key string for KeyModule; it must stay equal to the BindsModule key string.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit;

public final class DeviceEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.homeScreen.deviceEdit.DeviceEditViewModel";

  static DeviceEditViewModel keepFieldType;
}
