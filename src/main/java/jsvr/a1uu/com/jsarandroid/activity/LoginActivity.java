/*
 * Logs a user in with a name and password, caches the server's reply, and registers the username
 * as a JPush alias. The login click posts the request. Its callback stores the parsed reply in
 * logininfo and only then sends the handler an empty message, so the handler reads logininfo on
 * the main thread after it has been set. On success the reply is also put in the cache under
 * "logininfo", where LiulanHjActivity reads the username. The same handler runs the JPush alias
 * and tag calls. The two callbacks resend those calls after a minute on code 6002 when the device
 * is connected. The verification-code button checks the number and runs a countdown on itself.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.ExampleUtil;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.PersonalInfoUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private TextView mBtnyanzhenma;
    private EditText mEtphone,mEtpwd;
    private TextView mTvzhuce,mBtndenglu;
    private ImageView mImgqq,mImgweixin;
    private TextView mTvfindpwd;
    /**
     * Last parsed login reply. The request callback writes it, and the handler reads it for the
     * username or the server's message.
     */
    private LoginEntry logininfo;
    private LinearLayout mLnback;
    /**
     * Countdown on the code button, kept in a field so onDestroy can cancel it.
     */
    private CountDownTimerImpl cid;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case CodeUtils.FINISH_CODE:
                    // The alias is queued before finish. The JPush call then runs through this
                    // same handler as MSG_SET_ALIAS.
                    setAlias(logininfo.getData().getUsername());
                    ToastUtils.show(LoginActivity.this,"登录成功");
                    finish();
                    break;
                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(LoginActivity.this,"数据异常");
                    break;
                case CodeUtils.FINISH_ERROR_CODE:
                    ToastUtils.show(LoginActivity.this,logininfo.getMessage());
                    break;
                case CodeUtils.MSG_SET_ALIAS:
                    Log.d("jpush", "Set alias in handler.");
                    // Sets the alias only, with tags null. mAliasCallback receives the result and
                    // may resend this message.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case CodeUtils.MSG_SET_TAGS:
                    Log.d("jpush", "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };

    /**
     * Result of a tag-only set. Code 0 means done. Code 6002 requeues MSG_SET_TAGS with the same
     * tags 60000 ms later, but only if the device is connected; otherwise the tags are not
     * retried.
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
                        handler.sendMessageDelayed(handler.obtainMessage(CodeUtils.MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }

        }
    };

    /**
     * Same retry rule as mTagsCallback, applied to the alias. Any other nonzero code is logged
     * under the jpush tag.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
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
                    Log.e("jpush", logs);
            }

        }
    };


    @Override
    protected void onDestroy() {
        // Stops the timer so onTick and onFinish no longer update this activity's button after it
        // is destroyed.
        if (cid != null) {
            cid.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view);
        initview();
        initlistener();
    }

    private void initview() {
        mEtphone = findViewById(R.id.et_login_phone);
        mEtpwd = findViewById(R.id.et_login_pwd);
        mBtnyanzhenma = findViewById(R.id.tv_click_yanzhengma);
        mTvzhuce = findViewById(R.id.tv_zhuce);
        mBtndenglu = findViewById(R.id.btn_login);
        mImgqq = findViewById(R.id.img_qq);
        mImgweixin = findViewById(R.id.img_weixin);
        mTvfindpwd = findViewById(R.id.tv_findpwd);
        mLnback = findViewById(R.id.ln_back);
    }

    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mBtnyanzhenma.setOnClickListener(listener);
        mTvzhuce.setOnClickListener(listener);
        mBtndenglu.setOnClickListener(listener);
        mImgqq.setOnClickListener(listener);
        mImgweixin.setOnClickListener(listener);
        mTvfindpwd.setOnClickListener(listener);
        mLnback.setOnClickListener(listener);
    }

    private class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ln_back:
                    finish();
                    break;
                case R.id.tv_click_yanzhengma:
                    //获取验证码
                    String strnum = mEtphone.getText().toString().trim();
                    // An empty number and then a failed format check each stop here with a toast,
                    // so the countdown starts only for a number that passes both.
                    if (strnum.equals("")){
                        ToastUtils.show(LoginActivity.this,"请输入手机号");
                        return;
                    }
                    if (!PersonalInfoUtils.isMobileNO(strnum)){
                        ToastUtils.show(LoginActivity.this,"请输入正确的电话");
                        return;
                    }
                    // Counts the button down for 59 seconds in one-second ticks, after which
                    // onFinish restores its text and clickability.
                    cid = new CountDownTimerImpl(59000, 1000);
                    cid.start();
                    break;
                case R.id.btn_login:
                    //登录
                    String strnuma = mEtphone.getText().toString().trim();
                    String strnumb = mEtpwd.getText().toString().trim();
                    // Only emptiness is checked here. The phone format check above applies to the
                    // code button, not to login.
                    if (strnuma.equals("")){
                        ToastUtils.show(LoginActivity.this,"请输入用户名");
                        return;
                    }

                    if (strnumb.equals("")){
                        ToastUtils.show(LoginActivity.this,"请输入密码");
                        return;
                    }

                    JSONObject jbody = null;
                    try {
                        jbody = new JSONObject();
                        jbody.put("username", strnuma);
                        jbody.put("password", strnumb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Parsing happens in the callback. The field is assigned before the message is
                    // sent, so the handler sees this reply.
                    HttpUtils.doPostContent(UrlUtils.LOGIN_URL, jbody, new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            logininfo = gson().fromJson(result, LoginEntry.class);
                            if (logininfo == null) {
                                handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                            } else if (logininfo.getState() == 1 ){
                                // The reply is cached only on state 1, so a failed login leaves
                                // any earlier cached reply in place.
                                aCacheUtils().put("logininfo",logininfo);
                                handler.sendEmptyMessage(CodeUtils.FINISH_CODE);
                            }else{
                                handler.sendEmptyMessage(CodeUtils.FINISH_ERROR_CODE);
                            }
                        }

                        @Override
                        public void onRequestErr(String err) {
                            handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                        }
                    });
                    break;
                case R.id.tv_zhuce:
                    //注册
                    Intent intentregist = new Intent(LoginActivity.this,RegisterActivity.class);
                    startActivity(intentregist);
                    break;
            }
        }
    }
    private class CountDownTimerImpl extends CountDownTimer{

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDownTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so the button cannot start another timer
            // while counting.
            mBtnyanzhenma.setClickable(false);
            // The remaining millis are treated as a time, and only the seconds field is printed;
            // for example, 45300 ms shows 45. This works because the countdown starts below one
            // minute.
            Date date = new Date(millisUntilFinished);
            SimpleDateFormat sdf = new SimpleDateFormat("剩余ss秒");
            mBtnyanzhenma.setText(sdf.format(date));
        }

        @Override
        public void onFinish() {
            mBtnyanzhenma.setText("获取验证码");
            mBtnyanzhenma.setClickable(true);
        }
    }

    /**
     * Empty or invalid aliases are skipped without a message, so no alias is registered for such a
     * username.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(CodeUtils.MSG_SET_ALIAS, alias));
    }
}
