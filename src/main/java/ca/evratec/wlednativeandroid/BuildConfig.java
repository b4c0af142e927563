package ca.evratec.wlednativeandroid;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "ca.evratec.wlednativeandroid";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 52;

  public static final String VERSION_NAME = "7.0.1";
}
