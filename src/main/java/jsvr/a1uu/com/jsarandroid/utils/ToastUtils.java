/*
 * Shows the given message as a short toast on whatever context the caller passes in.
 */
package jsvr.a1uu.com.jsarandroid.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for every screen.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
