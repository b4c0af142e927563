package ca.evratec.wlednativeandroid.repository;

/**
 * Protobuf enum {@code ThemeSettings}
 */
public enum ThemeSettings
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <pre>
   * Automatic theme when not set ([default] = true)
   * </pre>
   *
   * <code>Auto = 0;</code>
   */
  Auto(0),
  /**
   * <code>Light = 1;</code>
   */
  Light(1),
  /**
   * <code>Dark = 2;</code>
   */
  Dark(2),
  /**
   * UNRECOGNIZED stands for a number outside this list and has no valid number of its own.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * Automatic theme when not set ([default] = true)
   * </pre>
   *
   * <code>Auto = 0;</code>
   */
  public static final int Auto_VALUE = 0;
  /**
   * <code>Light = 1;</code>
   */
  public static final int Light_VALUE = 1;
  /**
   * <code>Dark = 2;</code>
   */
  public static final int Dark_VALUE = 2;


  public final int getNumber() {
    // Check for UNRECOGNIZED before writing a value back, since asking for its number throws.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static ThemeSettings valueOf(int value) {
    return forNumber(value);
  }

  public static ThemeSettings forNumber(int value) {
    switch (value) {
      case 0: return Auto;
      case 1: return Light;
      case 2: return Dark;
      // Unknown numbers, including -1, give null rather than UNRECOGNIZED, so callers must handle
      // null.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<ThemeSettings>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      ThemeSettings> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<ThemeSettings>() {
          public ThemeSettings findValueByNumber(int number) {
            return ThemeSettings.forNumber(number);
          }
        };

  public static com.google.protobuf.Internal.EnumVerifier 
      internalGetVerifier() {
    return ThemeSettingsVerifier.INSTANCE;
  }

  private static final class ThemeSettingsVerifier implements 
       com.google.protobuf.Internal.EnumVerifier {
          static final com.google.protobuf.Internal.EnumVerifier           INSTANCE = new ThemeSettingsVerifier();
          public boolean isInRange(int number) {
            // Only 0, 1 and 2 count as in range, because forNumber returns null for all others.
            return ThemeSettings.forNumber(number) != null;
          }
        };

  private final int value;

  private ThemeSettings(int value) {
    this.value = value;
  }
}
