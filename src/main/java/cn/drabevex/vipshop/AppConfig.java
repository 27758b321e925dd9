/*
 * Fixed build constants: the package name, a release build with debug off, and the version code
 * and name.
 */
package cn.drabevex.vipshop;

public final class AppConfig {
  public static final String packageName = "cn.drabevex.vipshop";

  public static final boolean debug = false;

  public static final String buildType = "release";

  public static final int versionCode = 3800;
  public static final String versionName = "3800";
}
