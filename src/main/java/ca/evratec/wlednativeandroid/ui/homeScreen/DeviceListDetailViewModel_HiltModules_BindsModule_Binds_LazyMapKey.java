/*
 * Names the map key for BindsModule; the string must equal the view model's full class name.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen;

public final class DeviceListDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.homeScreen.DeviceListDetailViewModel";

  static DeviceListDetailViewModel keepFieldType;
}
