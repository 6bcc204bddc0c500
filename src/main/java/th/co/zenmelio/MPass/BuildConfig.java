package th.co.zenmelio.MPass;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "th.co.zenmelio.MPass";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 504;
  public static final String VERSION_NAME = "5.0.5";
}
