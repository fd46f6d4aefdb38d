package mbm.esmfamilbagooshi.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "mbm.esmfamilbagooshi.free";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.1.0";
  public static final int VERSION_CODE = 32;
}
