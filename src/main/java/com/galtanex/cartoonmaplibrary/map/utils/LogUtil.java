/*
 * Sends debug-level messages to Android's log under TAG, a public reassignable tag that defaults
 * to map.
 */
package com.galtanex.cartoonmaplibrary.map.utils;

import android.util.Log;

public class LogUtil {
    public static String TAG = "map";

    /**
     * 打印log
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
