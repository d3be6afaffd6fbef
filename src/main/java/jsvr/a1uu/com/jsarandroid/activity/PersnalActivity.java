/*
 * Runs an account-settings screen: it shows the cached user's name, closes on back, opens a call
 * dialog from one row, and logs out from the finish button. Logout removes the cached "logininfo"
 * entry, calls setAlias, then closes the screen. setAlias, the handler and the two
 * TagAliasCallback fields form a JPush registration loop. A message posted to the handler calls
 * JPushInterface.setAliasAndTags with one of the callbacks. A result code of 6002 while connected
 * posts the same message again 60 seconds later, so retries repeat until another code comes back
 * or the device is offline.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.ExampleUtil;
import jsvr.a1uu.com.jsarandroid.view.DialogCallView;

public class PersnalActivity extends BaseActivity{
    private LinearLayout mBack;
    private RelativeLayout mRlsetupa, mRlsetupb, mRlsetupc, mRlsetupd, mRlsetupf;
    private TextView mTvfinish, mTvyonghuming, mTvmima, mTvpwd, mTvemail, mTvnamem, mTvphone,
            mTvname;
    private ImageView mImgtouxiang;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_view);
        initview();
        initlistener();
    }

    private void initview() {
        mBack = (LinearLayout) findViewById(R.id.ln_back);
        TextView titlea= (TextView) findViewById(R.id.tv_titlea);
        titlea.setText("账号设置");
        mRlsetupa= (RelativeLayout) findViewById(R.id.rl_setup_a);
        mRlsetupb= (RelativeLayout) findViewById(R.id.rl_setup_b);
        mRlsetupc= (RelativeLayout) findViewById(R.id.rl_setup_c);
        mImgtouxiang= (ImageView) findViewById(R.id.img_setup_touxiang);
        mTvyonghuming= (TextView) findViewById(R.id.tv_name);
        mTvmima= (TextView) findViewById(R.id.tv_yonghuming);
        mTvfinish= (TextView) findViewById(R.id.btn_tuichu);

        // The cache is read twice, once to test and once to cast; if nothing is cached, the name
        // view keeps the text from the layout.
        if (aCacheUtils().getAsObject("logininfo")!=null){
            LoginEntry info = (LoginEntry) aCacheUtils().getAsObject("logininfo");
            if (info.getData().getUsername()!=null){
                mTvyonghuming.setText(info.getData().getUsername());
            }
        }
    }
    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mBack.setOnClickListener(listener);
        mRlsetupa.setOnClickListener(listener);
        mRlsetupb.setOnClickListener(listener);
        mRlsetupc.setOnClickListener(listener);
        mTvfinish.setOnClickListener(listener);
    }
    private class OnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ln_back:
                    finish();
                    break;
                case R.id.rl_setup_c:
                    DialogCallView.showdialog(PersnalActivity.this);
                    break;
                case R.id.btn_tuichu:
                    // The cached login is removed before finish, so any screen that reads
                    // "logininfo" afterwards finds no user.
                    aCacheUtils().remove("logininfo");
                    setAlias();
                    finish();
                    break;
            }
        }
    }

    /**
     * Receives results for tag-only registrations made by the handler. Code 0 ends the loop, code
     * 6002 schedules the same tags again, and any other code ends it without a retry.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // 1000 * 60 is 60000 ms. The tags travel as the message object and the
                        // handler casts them back to Set<String>; when isConnected is false
                        // nothing is posted, so the retry chain stops.
                        handler.sendMessageDelayed(handler.obtainMessage(CodeUtils.MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
        }
    };

    /**
     * Mirrors mTagsCallback for alias-only registrations: 6002 while connected reposts
     * MSG_SET_ALIAS with the same alias after 60000 ms, and any other code stops the chain.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        handler.sendMessageDelayed(handler.obtainMessage(CodeUtils.MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
        }
    };
    /**
     * Each case passes null for the half it is not setting, together with the matching callback,
     * which is how a 6002 result finds its way back here for another attempt.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CodeUtils.MSG_SET_ALIAS:

                    // The cast to String matches the alias object posted by setAlias and
                    // mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case CodeUtils.MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };
    private void setAlias() {
        String alias=null;
        // The alias is posted only when it is non-empty and accepted by
        // ExampleUtil.isValidTagAndAlias; the JPush call itself happens in the handler.
        if (!TextUtils.isEmpty(alias) && ExampleUtil.isValidTagAndAlias(alias)) {
            handler.sendMessage(handler.obtainMessage(CodeUtils.MSG_SET_ALIAS, alias));
        }
    }
}
