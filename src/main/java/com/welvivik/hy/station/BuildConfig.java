package com.welvivik.hy.station;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welvivik.hy.station";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20908;
  public static final String VERSION_NAME = "2.9.8";
  public static final String HOST_UPDATE = "http://upgrade.app-vendor.example:5247/v1/app_version_update";
  public static final String BRANCH_NAME = "null";
  public static final Integer BUILD_NUMBER = Integer.parseInt("0");
  public static final String file_url = "http://service.app-vendor.example:18080/fsm";
  public static final String push_key = "PUSH_KEY_PLACEHOLDER";
  public static final String server_url = "http://service.app-vendor.example:18080/api/app";
  public static final String update_key = "https://updates.app-vendor.example/app_version/rest/v/UPDATE_KEY_PLACEHOLDER";
}
