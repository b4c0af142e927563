/*
 * Non-instantiable holder whose extension-registration hook leaves the given registry unchanged.
 */
package ca.evratec.wlednativeandroid.repository;

public final class UserPrefs {
  private UserPrefs() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
