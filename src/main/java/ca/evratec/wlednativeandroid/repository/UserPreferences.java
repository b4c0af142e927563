package ca.evratec.wlednativeandroid.repository;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Settings message with twelve fields. Each getter returns its stored field, except getTheme,
 * which maps the stored number onto ThemeSettings. Protobuf-lite form of the user_prefs proto
 * (proto3); the DataStore keeps it through UserPreferencesSerializer.
 */
public final class UserPreferences extends GeneratedMessageLite<UserPreferences, UserPreferences.Builder>
		implements UserPreferencesOrBuilder {

	private UserPreferences() {
	}

	// Parses a message from the stream and checks that it is fully initialized.
	public static UserPreferences parseFrom(
			InputStream data) throws IOException {
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}


	// Dispatches the generated message operations by their index.
	@Override
	protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
		// The method is first mapped to an operation. 0 gives the byte 1, 1 (set memoized) gives
		// null, 2 the message info, 3 a new instance, 4 a builder, 5 the default instance and 6
		// the shared parser.
		int operation = method.ordinal();
		if (operation == 1) {
			return null;
		}
		if (operation != 0) {
			if (operation != 2) {
				if (operation != 3) {
					if (operation != 4) {
						if (operation != 5) {
							if (operation != 6) {
								throw new UnsupportedOperationException();
							} else {
								Parser<UserPreferences> parser = PARSER;
								// Double-checked locking on the volatile PARSER field creates a
								// single parser shared by all threads.
								if (parser == null) {
									synchronized (UserPreferences.class) {
										parser = PARSER;
										if (parser == null) {
											parser = new DefaultInstanceBasedParser<UserPreferences>(DEFAULT_INSTANCE);
											PARSER = parser;
										}
									}
								}
								return parser;
							}
						} else {
							return DEFAULT_INSTANCE;
						}
					} else {
						return new Builder();
					}
				} else {
					return new UserPreferences();
				}
			} else {
				// Each entry names a private field declared below; keep the two in step when
				// renaming a field.
				Object[] fieldNames = {
						"selectedDeviceAddress_",
						"hasMigratedSharedPref_",
						"theme_",
						"automaticDiscovery_",
						"version_",
						"showOfflineLast_",
						"sendCrashData_",
						"sendPerformanceData_",
						"lastUpdateCheckDate_",
						"dateLastWritten_",
						"showHiddenDevices_",
						"lastChangelogVersionSeen_"
				};
				// Per field, in field-number order: its number, then its type (string fields are
				// checked as UTF-8, theme is an open proto3 enum).
				String info = "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0000\u0000\u0001\u0208\u0002\u0007\u0003\f"
						+ "\u0004\u0007\u0005\u0004\u0006\u0007\u0007\u0007\b\u0007\t\u0002\n\u0002\u000b\u0007\f\u0208";
				return newMessageInfo(DEFAULT_INSTANCE, info, fieldNames);
			}
		} else {
			return (byte) 1;
		}
	}


	public final int getVersion() {
		return version_;
	}


	public final boolean getHasMigratedSharedPref() {
		return hasMigratedSharedPref_;
	}


	public final String getSelectedDeviceAddress() {
		return selectedDeviceAddress_;
	}


	public final boolean getAutomaticDiscovery() {
		return automaticDiscovery_;
	}


	public final long getLastUpdateCheckDate() {
		return lastUpdateCheckDate_;
	}


	public final long getDateLastWritten() {
		return dateLastWritten_;
	}


	public final int getThemeValue() {
		return theme_;
	}


	public final ThemeSettings getTheme() {
		ThemeSettings result;
		// Numbers outside 0..2 map to UNRECOGNIZED, never null; for example, 7 gives UNRECOGNIZED.
		switch (theme_) {
			case 0:
				result = ThemeSettings.Auto;
				break;
			case 1:
				result = ThemeSettings.Light;
				break;
			case 2:
				result = ThemeSettings.Dark;
				break;
			default:
				result = null;
		}
		return result == null ? ThemeSettings.UNRECOGNIZED : result;
	}


	public final boolean getShowHiddenDevices() {
		return showHiddenDevices_;
	}


	public final String getLastChangelogVersionSeen() {
		return lastChangelogVersionSeen_;
	}


	public final boolean getShowOfflineLast() {
		return showOfflineLast_;
	}


	public final boolean getSendCrashData() {
		return sendCrashData_;
	}


	public final boolean getSendPerformanceData() {
		return sendPerformanceData_;
	}


	public static UserPreferences getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}
	public static final int AUTOMATIC_DISCOVERY_FIELD_NUMBER = 4;
	public static final int DATE_LAST_WRITTEN_FIELD_NUMBER = 10;
	public static final int HAS_MIGRATED_SHARED_PREF_FIELD_NUMBER = 2;
	public static final int LAST_CHANGELOG_VERSION_SEEN_FIELD_NUMBER = 12;
	public static final int LAST_UPDATE_CHECK_DATE_FIELD_NUMBER = 9;
	public static final int SELECTED_DEVICE_ADDRESS_FIELD_NUMBER = 1;
	public static final int SEND_CRASH_DATA_FIELD_NUMBER = 7;
	public static final int SEND_PERFORMANCE_DATA_FIELD_NUMBER = 8;
	public static final int SHOW_HIDDEN_DEVICES_FIELD_NUMBER = 11;
	public static final int SHOW_OFFLINE_LAST_FIELD_NUMBER = 6;
	public static final int THEME_FIELD_NUMBER = 3;
	public static final int VERSION_FIELD_NUMBER = 5;
	private int version_;
	private boolean hasMigratedSharedPref_;
	/**
	 * String fields start as empty strings rather than null.
	 */
	private String selectedDeviceAddress_ = "";
	private boolean automaticDiscovery_;
	private long lastUpdateCheckDate_;
	private long dateLastWritten_;
	private int theme_;
	private boolean showHiddenDevices_;
	private String lastChangelogVersionSeen_ = "";
	private boolean showOfflineLast_;
	private boolean sendCrashData_;
	private boolean sendPerformanceData_;
	private static volatile Parser<UserPreferences> PARSER;
	private static final UserPreferences DEFAULT_INSTANCE;

	static {
		// Runs at class load, so the default instance exists before any parse or dynamicMethod
		// call.
		DEFAULT_INSTANCE = new UserPreferences();
		GeneratedMessageLite.registerDefaultInstance(UserPreferences.class, DEFAULT_INSTANCE);
	}

	public static Builder newBuilder() {
		return DEFAULT_INSTANCE.createBuilder();
	}

	private void setSelectedDeviceAddress(String value) {
		value.getClass();
		selectedDeviceAddress_ = value;
	}

	private void setHasMigratedSharedPref(boolean value) {
		hasMigratedSharedPref_ = value;
	}

	private void setTheme(ThemeSettings value) {
		theme_ = value.getNumber();
	}

	private void setAutomaticDiscovery(boolean value) {
		automaticDiscovery_ = value;
	}

	private void setVersion(int value) {
		version_ = value;
	}

	private void setShowOfflineLast(boolean value) {
		showOfflineLast_ = value;
	}

	private void setSendCrashData(boolean value) {
		sendCrashData_ = value;
	}

	private void setSendPerformanceData(boolean value) {
		sendPerformanceData_ = value;
	}

	private void setLastUpdateCheckDate(long value) {
		lastUpdateCheckDate_ = value;
	}

	private void setDateLastWritten(long value) {
		dateLastWritten_ = value;
	}

	private void setShowHiddenDevices(boolean value) {
		showHiddenDevices_ = value;
	}

	private void setLastChangelogVersionSeen(String value) {
		value.getClass();
		lastChangelogVersionSeen_ = value;
	}

	/**
	 * Copies the message on its first change; build() returns the changed copy.
	 */
	public static final class Builder extends GeneratedMessageLite.Builder<UserPreferences, Builder>
			implements UserPreferencesOrBuilder {
		private Builder() {
			super(DEFAULT_INSTANCE);
		}

		public String getSelectedDeviceAddress() {
			return instance.getSelectedDeviceAddress();
		}

		public Builder setSelectedDeviceAddress(String value) {
			copyOnWrite();
			instance.setSelectedDeviceAddress(value);
			return this;
		}

		public boolean getHasMigratedSharedPref() {
			return instance.getHasMigratedSharedPref();
		}

		public Builder setHasMigratedSharedPref(boolean value) {
			copyOnWrite();
			instance.setHasMigratedSharedPref(value);
			return this;
		}

		public int getThemeValue() {
			return instance.getThemeValue();
		}

		public ThemeSettings getTheme() {
			return instance.getTheme();
		}

		public Builder setTheme(ThemeSettings value) {
			copyOnWrite();
			instance.setTheme(value);
			return this;
		}

		public boolean getAutomaticDiscovery() {
			return instance.getAutomaticDiscovery();
		}

		public Builder setAutomaticDiscovery(boolean value) {
			copyOnWrite();
			instance.setAutomaticDiscovery(value);
			return this;
		}

		public int getVersion() {
			return instance.getVersion();
		}

		public Builder setVersion(int value) {
			copyOnWrite();
			instance.setVersion(value);
			return this;
		}

		public boolean getShowOfflineLast() {
			return instance.getShowOfflineLast();
		}

		public Builder setShowOfflineLast(boolean value) {
			copyOnWrite();
			instance.setShowOfflineLast(value);
			return this;
		}

		public boolean getSendCrashData() {
			return instance.getSendCrashData();
		}

		public Builder setSendCrashData(boolean value) {
			copyOnWrite();
			instance.setSendCrashData(value);
			return this;
		}

		public boolean getSendPerformanceData() {
			return instance.getSendPerformanceData();
		}

		public Builder setSendPerformanceData(boolean value) {
			copyOnWrite();
			instance.setSendPerformanceData(value);
			return this;
		}

		public long getLastUpdateCheckDate() {
			return instance.getLastUpdateCheckDate();
		}

		public Builder setLastUpdateCheckDate(long value) {
			copyOnWrite();
			instance.setLastUpdateCheckDate(value);
			return this;
		}

		public long getDateLastWritten() {
			return instance.getDateLastWritten();
		}

		public Builder setDateLastWritten(long value) {
			copyOnWrite();
			instance.setDateLastWritten(value);
			return this;
		}

		public boolean getShowHiddenDevices() {
			return instance.getShowHiddenDevices();
		}

		public Builder setShowHiddenDevices(boolean value) {
			copyOnWrite();
			instance.setShowHiddenDevices(value);
			return this;
		}

		public String getLastChangelogVersionSeen() {
			return instance.getLastChangelogVersionSeen();
		}

		public Builder setLastChangelogVersionSeen(String value) {
			copyOnWrite();
			instance.setLastChangelogVersionSeen(value);
			return this;
		}
	}


}
