/*
 * Holds fixed compile-time build constants for the app: its application id, build type, version
 * code and name, and a debug flag.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

public final class AppBuildInfo {

  public static final String applicationId= "com.garsavo.apps.tirunelvelidamswaterlevel";
  public static final String buildType    = "release";
  public static final String flavor       = "";
  public static final int    versionCode  = 7;
  public static final String versionName  = "2.0";

  public static final boolean isDebug = false;

}
