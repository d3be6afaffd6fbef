/*
 * Runs a registration form with a phone field, a password and its confirmation. The
 * verification-code button checks the phone number and then starts a 59-second countdown that
 * disables it and shows the seconds left. The register button checks the fields in a fixed order
 * and toasts the first problem. When all checks pass it posts username, password and
 * password_Check to REGISTER_URL. The HTTP callback stores the parsed reply in registerinfo and
 * signals the handler with a code, and the handler toasts the result, closing the screen only on
 * success.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.PersonalInfoUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private LinearLayout mBack;
    private EditText mEtphone, mEtpwd, mEtsubpwd;
    private TextView mBtnyanzhenma, mTvzhuce;
    /**
     * Written by the HTTP callback before it sends its message and read by the handler for the
     * server's error text, so it holds the most recent reply.
     */
    private LoginEntry registerinfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_view);
        initview();
        initlistener();
    }

    private void initview() {
        mBack= (LinearLayout) findViewById(R.id.ln_back);
        mEtphone= (EditText) findViewById(R.id.et_regist_phone);
        mEtpwd= (EditText) findViewById(R.id.et_regist_pwd);
        mEtsubpwd= (EditText) findViewById(R.id.et_regist_pwd_sub);
        mBtnyanzhenma= (TextView) findViewById(R.id.tv_click_yanzhengma_regist);
        mTvzhuce= (TextView) findViewById(R.id.btn_zhuce);
    }
    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mBack.setOnClickListener(listener);
        mBtnyanzhenma.setOnClickListener(listener);
        mTvzhuce.setOnClickListener(listener);
    }

    /**
     * Each tick turns the remaining milliseconds into a Date and prints only its ss field, which
     * fits values under 60000: 59000 ms shows 剩余59秒, while 61000 would wrap to 01. Characters
     * outside a–z and A–Z in the pattern are printed as they stand.
     */
    private class CountDownTimerImpl extends CountDownTimer {

        public CountDownTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks stay blocked for the whole countdown; onFinish restores the label and
            // clickability.
            mBtnyanzhenma.setClickable(false);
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

    private class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ln_back:
                    finish();
                    break;
                case R.id.tv_click_yanzhengma_regist:
                    // An empty field is reported before the format check, so each tap shows one
                    // toast.
                    String strnum=mEtphone.getText().toString().trim();
                    if (strnum.equals("")){
                        ToastUtils.show(RegisterActivity.this,"请输入手机号");
                    }else if (!PersonalInfoUtils.isMobileNO(strnum)){
                        ToastUtils.show(RegisterActivity.this,"请输入正确的电话");
                    }else {
                        // 59000 ms ticking every 1000 ms, so the label counts down from about 59
                        // seconds.
                        new CountDownTimerImpl(59000, 1000).start();
                    }

                    break;
                case R.id.btn_zhuce:
                    String strnuma=mEtphone.getText().toString().trim();
                    String strnumb=mEtpwd.getText().toString().trim();
                    String strsubnum=mEtsubpwd.getText().toString().trim();
                    // Checks run in order and stop at the first failure: phone empty, password
                    // empty, confirmation empty, length below 8, length above 17, mismatch.
                    // Lengths 8 through 17 pass, measured after trimming, so a 7-character
                    // password is refused before the mismatch test. The confirmation needs no
                    // length check of its own because it must equal the password.
                    if (strnuma.equals("")){
                        ToastUtils.show(RegisterActivity.this,"请输入手机号");
                    }else if (strnumb.equals("")){
                        ToastUtils.show(RegisterActivity.this,"请输入密码");
                    }else  if (strsubnum.equals("")){
                        ToastUtils.show(RegisterActivity.this,"请输入密码");
                    }else if (strnumb.length()<8){
                        ToastUtils.show(RegisterActivity.this,"密码长度太低，请重新输入");
                    }else  if (strnumb.length()>17){
                        ToastUtils.show(RegisterActivity.this,"密码长度太长，请重新输入");
                    } else if (!strnumb.equals(strsubnum)){
                        ToastUtils.show(RegisterActivity.this,"2次密码不一致，请重新输入");
                    }else {
                        JSONObject jbody= null;
                        try {
                            jbody = new JSONObject();
                            jbody.put("username",strnuma);
                            jbody.put("password",strnumb);
                            // The confirmation is sent alongside the password under its own key.
                            jbody.put("password_Check",strsubnum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpUtils.doPostContent(UrlUtils.REGISTER_URL, jbody, new HttpUtils.CallBack() {
                            @Override
                            public void onRequestComplete(String result) {
                                // Gson gives null for an empty body, which is handled like a
                                // request error.
                                registerinfo = gson().fromJson(result, LoginEntry.class);
                                if (registerinfo == null) {
                                    handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                                } else if (registerinfo.getState() == 1) {
                                    handler.sendEmptyMessage(CodeUtils.FINISH_CODE);
                                } else {
                                    handler.sendEmptyMessage(CodeUtils.FINISH_ERROR_CODE);
                                }
                            }
                            @Override
                            public void onRequestErr(String err) {
                                handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                            }
                        });
                    }
                    break;
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CodeUtils.FINISH_CODE:
                    ToastUtils.show(RegisterActivity.this,"注册成功");
                    // Closing the form on success returns to the previous screen.
                    finish();
                    break;
                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(RegisterActivity.this,"数据异常");
                    break;
                case CodeUtils.FINISH_ERROR_CODE:
                    // The text comes from the reply the callback stored just before sending this
                    // message.
                    ToastUtils.show(RegisterActivity.this,registerinfo.getMessage());
                    break;
            }
        }
    };
}
