/*
 * Global debug switch, read by UrlUtils to choose the base address.
 */
package jsvr.a1uu.com.jsarandroid.utils;

public class DebugUtils {

    //Debug模式
    public static boolean isDebug = false;
}
