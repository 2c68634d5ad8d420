package com.example.convo.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.convorelay.convomobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1892;
  public static final String VERSION_NAME = "2.13.6-1892";
  public static final boolean DEV = false;
}
