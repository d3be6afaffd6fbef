/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a constant string.
 */
package jsvr.a1uu.com.jsarandroid;

/**
 * 权限.
 */
public final class Manifest {

  /**
   * 权限相关.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "jsvr.a1uu.com.jsarandroid.permission.JPUSH_MESSAGE";
  }

}
