package unnamed;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Settings message with twelve fields. Each getter returns its stored field, except getTheme,
 * which maps the stored number onto AppTheme.
 */
public final class AppSettings extends ProtoMessage {

	// Parses a message from the stream and checks that it is fully initialized.
	public static AppSettings parseFrom(
			FileInputStream data) {
		// Any Throwable, including checked ones, leaves through rethrow unwrapped, so callers can
		// catch ProtoParseException even though it is not declared.
		try {
			ProtoMessage defaultInstance = DEFAULT_INSTANCE;
			ProtoInput input = new StreamProtoInput(data);
			ProtoExtensions extensions = ProtoExtensions.empty();
			ProtoMessage message = defaultInstance.newMutableInstance();
			try {
				MessageSchema schema = SchemaRegistry.INSTANCE.schemaFor(message.getClass());
				ProtoInputReader reader = (ProtoInputReader) input.reader;
				// Uses the reader already attached to the input if there is one; otherwise the
				// input is wrapped in a new reader.
				schema.mergeFrom(message, reader == null ? new ProtoInputReader(input) : reader, extensions);
				// The message is frozen once merging finishes and must not be changed afterwards.
				schema.makeImmutable(message);
			} catch (ProtoParseException e) {
				// A parse error marked as coming from the stream is wrapped in a new one with the
				// original as its cause. Other parse errors pass through unchanged.
				throw e.fromStream ? new ProtoParseException(e.getMessage(), e) : e;
			} catch (MissingFieldsException e) {
				throw new ProtoParseException(e.getMessage());
			} catch (IOException e) {
				// An I/O or runtime failure that wraps a parse error comes out as that parse
				// error.
				if (e.getCause() instanceof ProtoParseException) {
					throw (ProtoParseException) e.getCause();
				}
				throw new ProtoParseException(e.getMessage(), e);
			} catch (RuntimeException e) {
				if (e.getCause() instanceof ProtoParseException) {
					throw (ProtoParseException) e.getCause();
				}
				throw e;
			}
			boolean initialized = true;
			// Cached init state. 1 means known initialized and 0 means known not initialized. Any
			// other value runs the schema check.
			byte memoized = (Byte) message.dynamicMethod(1);
			if (memoized != 1) {
				if (memoized == 0) {
					initialized = false;
				} else {
					initialized = SchemaRegistry.INSTANCE.schemaFor(message.getClass()).isInitialized(message);
					message.dynamicMethod(2);
				}
			}
			if (!initialized) {
				Throwable missing = new MissingFieldsException("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
				throw new ProtoParseException(missing.getMessage());
			}
			return (AppSettings) message;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	// Dispatches the generated message operations by their index.
	@Override
	public final Object dynamicMethod(int method) {
		// The method code is first mapped to an operation. 0 gives the byte 1, 2 the field-name
		// table, 3 a new instance, 4 a builder, 5 the default instance and 6 the shared parser.
		// Any other code throws NullPointerException.
		int operation = StringBuilders.operationIndex(method);
		if (operation != 0) {
			if (operation != 2) {
				if (operation != 3) {
					if (operation != 4) {
						if (operation != 5) {
							if (operation != 6) {
								throw null;
							} else {
								ProtoParser parser = PARSER;
								// Double-checked locking on the volatile PARSER field creates a
								// single parser shared by all threads.
								if (parser == null) {
									synchronized (AppSettings.class) {
										parser = PARSER;
										if (parser == null) {
											parser = new DefaultProtoParser();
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
						return new AppSettingsBuilder(getDefaultInstance());
					}
				} else {
					return new AppSettings();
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
				return new RawMessageInfo(DEFAULT_INSTANCE, fieldNames);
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


	public final AppTheme getTheme() {
		AppTheme result;
		// Numbers outside 0..2 map to UNRECOGNIZED, never null; for example, 7 gives UNRECOGNIZED.
		switch (theme_) {
			case 0:
				result = AppTheme.Auto;
				break;
			case 1:
				result = AppTheme.Light;
				break;
			case 2:
				result = AppTheme.Dark;
				break;
			default:
				result = null;
		}
		return result == null ? AppTheme.UNRECOGNIZED : result;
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


	public static AppSettings getDefaultInstance() {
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
	private static volatile ProtoParser PARSER;
	private static final AppSettings DEFAULT_INSTANCE;

	/**
	 * Throws any Throwable unchecked by casting to an inferred type. The return type only exists
	 * so callers can write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		// Runs at class load, so the default instance exists before any parse or dynamicMethod
		// call.
		DEFAULT_INSTANCE = new AppSettings();
		ProtoMessage.registerDefaultInstance(DEFAULT_INSTANCE);
	}


}
