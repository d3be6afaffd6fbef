package jsvr.a1uu.com.jsarandroid.utils;

import android.widget.TextView;

/**
 * 空字符串处理.
 */
public class EmptyUtils {

    /**
     * The string itself, or "" for null.
     */
    public static String getStrcontent(String str) {
        return str == null ? "" : str;
    }

    /**
     * Sets the text only when str is neither null nor empty; otherwise the view keeps its text.
     */
    public static void setTextviewEmpty(String str, TextView textView) {
        if (str != null && !str.equals("")) {
            textView.setText(str);
        }
    }
}
