/*
 * Names the view model class as a string key for BindsModule's lazy map entry, and keeps a field
 * of that type.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.update;

public final class UpdateInstallingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static UpdateInstallingViewModel keepFieldType;

  public static String lazyClassKeyName = "ca.evratec.wlednativeandroid.ui.homeScreen.update.UpdateInstallingViewModel";
}
