package jsvr.a1uu.com.jsarandroid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ExampleUtil {

    /**
     * Whether there is an active network and it is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A push alias or tag may hold letters, digits, _, Chinese characters and the symbols @!#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        return s.matches("[\\u4E00-\\u9FA50-9a-zA-Z_@!#$&*+=.|]+");
    }
}
