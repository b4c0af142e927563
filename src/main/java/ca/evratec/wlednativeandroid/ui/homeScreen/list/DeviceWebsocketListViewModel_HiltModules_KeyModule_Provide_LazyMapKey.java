/*
 * Holds the same key string and typed field as the BindsModule key holder, here for KeyModule's
 * key-set entry.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.list;

public final class DeviceWebsocketListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeviceWebsocketListViewModel keepFieldType;

  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.homeScreen.list.DeviceWebsocketListViewModel";
}
