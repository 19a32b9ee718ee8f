package com.gardaza.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gardaza.activity";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.0.3.0";
  public static final int VERSION_CODE = 511;
}
