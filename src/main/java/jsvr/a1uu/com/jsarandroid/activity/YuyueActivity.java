/*
 * Shows the logged-in user's booked dates on a calendar and opens SelectDateActivity to add more.
 * onCreate starts the request in initdata, then binds the views in initfirstview. The reply
 * arrives through handler, and initview fills the calendar from bodyinfo only on state 1. The
 * views are bound by then, because handler messages run on the main thread only after onCreate
 * returns. When SelectDateActivity finishes with result 101, REFRESH_DATA_CODE reruns initdata,
 * which fetches again and reapplies the marked dates.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.zalrelin.calendarview.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.model.YuyueEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YuyueActivity extends BaseActivity {

    private TextView mTxtdate;
    private ImageView mImglastmonth;
    private ImageView mImgnextmonth;
    private CalendarView mCalendarView;
    private LinearLayout mback;

    private TextView mTvgoyuyue;

    private String username;

    private YuyueEntry bodyinfo;


    /**
     * Runs on the main thread, where it was created. FINISH_CODE triggers the calendar setup and
     * REFRESH_DATA_CODE a new fetch, so the first load and every refresh share the same request
     * and reply codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CodeUtils.FINISH_CODE:
                    initview();
                    break;

                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(YuyueActivity.this, "数据异常");
                    break;

                case CodeUtils.FINISH_ERROR_CODE:
                    // bodyinfo was assigned in onRequestComplete before this code was sent, so the
                    // server's message for a state other than 1 is shown.
                    ToastUtils.show(YuyueActivity.this, bodyinfo.getMessage());
                    break;
                case CodeUtils.REFRESH_DATA_CODE:
                    initdata();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_view);

        initdata();
        initfirstview();
        initlistener();
    }

    private void initfirstview() {
        mback = (LinearLayout) findViewById(R.id.ln_back);
        TextView textView = (TextView) findViewById(R.id.tv_titlea);
        textView.setText("预约查询");

        mTvgoyuyue = (TextView) findViewById(R.id.btn_go_yuyue);
        mTxtdate = (TextView) findViewById(R.id.tv_datetitle);
        mImglastmonth = (ImageView) findViewById(R.id.img_lastmonth);
        mImgnextmonth = (ImageView) findViewById(R.id.img_nextmonth);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
    }

    private void initdata() {
        // The username comes from the cached login object under "logininfo"; when nothing is
        // cached it keeps its previous value, which is null on the first load.
        if (aCacheUtils().getAsObject("logininfo") != null) {
            LoginEntry info = (LoginEntry) aCacheUtils().getAsObject("logininfo");
            username = info.getData().getUsername();
        }


        JSONObject jbody = null;
        try {
            jbody = new JSONObject();
            jbody.put("username", username);
            // An empty getdate is sent on every request; the booked dates come back in the reply's
            // data list.
            jbody.put("getdate", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.doPostContent(UrlUtils.YUYUE_URL, jbody, new HttpUtils.CallBack() {

            @Override
            public void onRequestComplete(String result) {
                bodyinfo = gson().fromJson(result, YuyueEntry.class);
                if (bodyinfo == null) {
                    handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                } else if (bodyinfo.getState() == 1) {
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

    private void initview() {
        // Relies on bodyinfo from a state-1 reply, since initDate reads its data list.
        mCalendarView.setSelectDate(initDate());

        Calendar calendar = mCalendarView.getCalendar();
        calendar.add(Calendar.MONTH, 0);
        mCalendarView.setCalendar(calendar);
        mCalendarView.setDateFormatPattern("yyyy-MM-dd");

        mCalendarView.setTypeface(Typeface.SERIF);
        mCalendarView.setChangeDateStatus(true);

        // Set not clickable here, while SelectDateActivity sets its calendar clickable; new dates
        // are chosen on that screen.
        mCalendarView.setClickable(false);

        setCurDate();
    }

    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mback.setOnClickListener(listener);
        mImglastmonth.setOnClickListener(listener);
        mImgnextmonth.setOnClickListener(listener);
        mTvgoyuyue.setOnClickListener(listener);
    }

    private List<String> initDate() {
        List<String> dates = new ArrayList<>();

        // mark the already booked dates
        if (bodyinfo.getData() != null) {
            for (int i = 0; i < bodyinfo.getData().size(); i++) {
                dates.add(bodyinfo.getData().get(i).getOrdertime());
            }
        }

        return dates;
    }

    private void setCurDate() {
        mTxtdate.setText(mCalendarView.getYear() + "年" + (mCalendarView.getMonth() + 1) + "月");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 is what SelectDateActivity sets after a successful booking. Leaving that screen by
        // back press returns RESULT_CANCELED, so no reload happens.
        if (resultCode == 101) {
            handler.sendEmptyMessage(CodeUtils.REFRESH_DATA_CODE);
        }
    }

    private class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ln_back:
                    finish();
                    break;

                case R.id.img_lastmonth:
                    mCalendarView.lastMonth();
                    setCurDate();
                    break;

                case R.id.img_nextmonth:
                    mCalendarView.nextMonth();
                    setCurDate();
                    break;

                case R.id.btn_go_yuyue:
                    Intent intentyy = new Intent(YuyueActivity.this, SelectDateActivity.class);
                    intentyy.putExtra("username", username);
                    // Request code 100 is never checked in onActivityResult; only the result code
                    // decides whether to refresh.
                    startActivityForResult(intentyy, 100);
                    break;
            }
        }
    }
}
