/*
 * Lets code read the settings the same way from a built UserPreferences or from a Builder partway
 * through a change, since both implement these getters.
 */
package ca.evratec.wlednativeandroid.repository;

/**
 * Read access shared by UserPreferences and its Builder, as protoc-lite generates it.
 */
public interface UserPreferencesOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  String getSelectedDeviceAddress();

  boolean getHasMigratedSharedPref();

  /**
   * The raw stored theme number, which keeps its value even when getTheme can only report
   * UNRECOGNIZED.
   */
  int getThemeValue();

  ThemeSettings getTheme();

  boolean getAutomaticDiscovery();

  int getVersion();

  boolean getShowOfflineLast();

  boolean getSendCrashData();

  boolean getSendPerformanceData();

  long getLastUpdateCheckDate();

  long getDateLastWritten();

  boolean getShowHiddenDevices();

  String getLastChangelogVersionSeen();
}
