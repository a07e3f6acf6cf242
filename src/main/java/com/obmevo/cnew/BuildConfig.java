package com.obmevo.cnew;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obmevo.cnew";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.1.0";
  public static final boolean showLog = false;
  public static final String bugly_app_key = "YOUR_BUGLY_APP_KEY";
  public static final String bugly_app_id = "YOUR_BUGLY_APP_ID";
  public static final String info_version_url = "https://www.app-service.example/n/i/latest/version/?port=android";
  public static final String web_url = "https://www.app-service.example/app_new/?deviceID=1&version=V2";
}
