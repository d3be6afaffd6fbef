/*
 * Shared base for the app's activities. It makes the system bars translucent with dark status
 * text, and supplies helpers for a timestamp string, a Gson instance, the ACacheUtils cache and a
 * network check.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import jsvr.a1uu.com.jsarandroid.utils.ACacheUtils;
import jsvr.a1uu.com.jsarandroid.view.PhoneTopStateView;

public class BaseActivity extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // The translucent flags need KitKat or later; on older versions the window is left
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏，状态栏文字深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置顶部文字黑色
            PhoneTopStateView.MIUISetStatusBarLightMode(BaseActivity.this.getWindow(), true);
        }
    }

    public String getCurrentTime(){
        // Builds a new formatter on every call, so callers share no formatter state; the output
        // uses the device's default time zone.
        SimpleDateFormat mSimpleTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return mSimpleTime.format(new Date());
    }

    public Gson gson(){
        // Returns a new Gson on every call, so no instance is shared between callers.
        return new Gson();
    }

    public ACacheUtils aCacheUtils(){
        // Passes this activity as the context for the cache.
        return ACacheUtils.get(this);
    }

    /**
     * 判断网络是否已连接
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // False when there is no active network, and also when one exists but reports itself
        // unavailable.
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }
}
