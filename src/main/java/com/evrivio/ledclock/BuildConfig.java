package com.evrivio.ledclock;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evrivio.ledclock";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tme_livewallpapers";
  public static final int VERSION_CODE = 73;
  public static final String VERSION_NAME = "4.168.83.73";
}
