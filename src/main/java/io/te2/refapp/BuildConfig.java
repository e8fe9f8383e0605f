package io.te2.refapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.themepark";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "themePark";
  public static final int VERSION_CODE = 70000077;
  public static final String VERSION_NAME = "7.206.1";
  // Fields from product flavor: themePark
  public static final String B95_TARGET_FLAVOR = "vrtp";
  // Fields from build type: release
  public static final String CI_BUILD_NUMBER = "4864";
}
