package com.renrator.dominoes;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrator.dominoes";
  public static final String BUILD_TYPE = "release";
  public static final String PackageName = "com.renrator.dominoes";
  public static final int VERSION_CODE = 220051201;
  public static final String VERSION_NAME = "1.3.036";
  public static final boolean useKuaishou = false;
  public static final boolean useToutiao = true;
  public static final String ChannelId = "10021052402";
}
