package dalbelio.doodlegod_hd;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dalbelio.doodlegod_hd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm_only";
  public static final int VERSION_CODE = 30205;
  public static final String VERSION_NAME = "3.2.5";
}
