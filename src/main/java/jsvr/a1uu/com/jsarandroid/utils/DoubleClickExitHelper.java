package jsvr.a1uu.com.jsarandroid.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Back twice to exit: the first press warns, a second one within two seconds finishes the activity.
 */
public class DoubleClickExitHelper {
    private static final long EXIT_INTERVAL = 2000;

    private final Activity mActivity;
    private long lastPressTime;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (lastPressTime != 0 && now - lastPressTime < EXIT_INTERVAL) {
            mActivity.finish();
        } else {
            lastPressTime = now;
            ToastUtils.show(mActivity, "再按一次退出程序");
        }
        return true;
    }
}
