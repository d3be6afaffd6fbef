package jsvr.a1uu.com.jsarandroid.view;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PhoneTopStateView {

    /**
     * Sets or clears MIUI's dark status-bar text flag through Window.setExtraFlags. Returns false on
     * ROMs that have neither the flag nor the method.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
