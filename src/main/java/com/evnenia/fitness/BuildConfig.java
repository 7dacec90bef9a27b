package com.evnenia.fitness;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.evnenia.fitness";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_shafa";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
