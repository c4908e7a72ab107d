package com.dallerio.cn.xj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.example.hjdemo_GAEA";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "gaea";
  public static final int VERSION_CODE = 40112061;
  public static final String VERSION_NAME = "100.12.6.1";
}
