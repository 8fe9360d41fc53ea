package com.valmetra.mtm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.valmetra.medhera";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "medhera";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "2.0.5";
    public static final int LIMIT = 100;
  public static final int CACHETIME = 432000;
}
