package com.game.multiverse.war.idle.rpg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.game.multiverse.war.idle.rpg";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.4";
  // Field from default config.
  public static final int VERSION_CODE = 4;
}
