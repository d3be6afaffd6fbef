/*
 * Lets the user pick one or more dates on a calendar and submits them as a booking for the
 * username passed in the launching intent. onCreate reads that extra, binds the views and attaches
 * one shared click listener. The submit click joins the calendar's selected dates into a
 * comma-separated string and posts it with the username. The request callback parses the reply
 * into bodyinfo and sends only a what-code to handler, which shows a toast and, on success, sets
 * result code 101 and finishes so the caller can reload.
 */
package jsvr.a1uu.com.jsarandroid.activity;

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
import jsvr.a1uu.com.jsarandroid.model.GetMessageEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectDateActivity extends BaseActivity {

    private TextView mTxtdate;
    private ImageView mImglastmonth;
    private ImageView mImgnextmonth;
    private CalendarView mCalendarView;
    private LinearLayout mback;

    private TextView mTvsubyuyue;

    private String username;

    private GetMessageEntry bodyinfo;


    /**
     * Created during field initialization on the main thread, so codes posted from the request
     * callbacks are handled there, where toasts and finish() are called; the parsed reply itself
     * is shared through the bodyinfo field, not the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CodeUtils.FINISH_CODE:
                    ToastUtils.show(SelectDateActivity.this, "预约成功");
                    // YuyueActivity checks for exactly 101 in onActivityResult before re-fetching
                    // its bookings, so a different code here would skip that reload.
                    setResult(101);
                    finish();
                    break;

                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(SelectDateActivity.this, "数据异常");
                    break;

                case CodeUtils.FINISH_ERROR_CODE:
                    // bodyinfo was assigned in onRequestComplete before this code was sent, so the
                    // toast shows the server's own message for a state other than 1.
                    ToastUtils.show(SelectDateActivity.this, bodyinfo.getMessage());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectdate_view);

        // The username must be read before any submit can happen, and initlistener needs the views
        // that initview finds.
        getintentdata();
        initview();
        initlistener();
    }

    private void getintentdata() {
        username = getIntent().getStringExtra("username");
    }

    private void initview() {
        mback = (LinearLayout) findViewById(R.id.ln_back);
        TextView textView = (TextView) findViewById(R.id.tv_titlea);
        textView.setText("预约查询");

        mTvsubyuyue = (TextView) findViewById(R.id.btn_sub_yuyue);
        mTxtdate = (TextView) findViewById(R.id.tv_datetitle_a);
        mImglastmonth = (ImageView) findViewById(R.id.img_lastmonth_a);
        mImgnextmonth = (ImageView) findViewById(R.id.img_nextmonth_a);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView_a);

        // Starts with an empty preselection, so nothing is marked until the user taps dates;
        // unlike YuyueActivity, this calendar is set clickable below.
        mCalendarView.setSelectDate(initDate());

        Calendar calendar = mCalendarView.getCalendar();
        calendar.add(Calendar.MONTH, 0);
        mCalendarView.setCalendar(calendar);
        mCalendarView.setDateFormatPattern("yyyy-MM-dd");

        mCalendarView.setTypeface(Typeface.SERIF);
        mCalendarView.setChangeDateStatus(true);

        mCalendarView.setClickable(true);

        setCurDate();
    }

    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mback.setOnClickListener(listener);
        mImglastmonth.setOnClickListener(listener);
        mImgnextmonth.setOnClickListener(listener);
        mTvsubyuyue.setOnClickListener(listener);
    }

    private List<String> initDate() {
        List<String> dates = new ArrayList<>();

        return dates;
    }

    private void setCurDate() {
        // One is added to getMonth(), so a zero-based month index is assumed: month 0 is shown as
        // 1月.
        mTxtdate.setText(mCalendarView.getYear() + "年" + (mCalendarView.getMonth() + 1) + "月");
    }

    private class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ln_back:
                    finish();
                    break;

                case R.id.img_lastmonth_a:
                    mCalendarView.lastMonth();
                    // Called after each month step so the header label follows the calendar's
                    // current month.
                    setCurDate();
                    break;

                case R.id.img_nextmonth_a:
                    mCalendarView.nextMonth();
                    setCurDate();
                    break;

                case R.id.btn_sub_yuyue:
                    // With nothing selected no request is sent; the user is only asked to pick a
                    // date.
                    if (mCalendarView.getSelectDate().size() > 0) {

                        // join the selected dates with commas
                        String strordertime = "";
                        for (int i = 0; i < mCalendarView.getSelectDate().size(); i++) {
                            strordertime += mCalendarView.getSelectDate().get(i) + ",";
                        }
                        // Cuts the trailing comma the loop leaves, e.g. dates A and B give "A,B,"
                        // and then "A,B"; the list is non-empty here, so lastIndexOf finds a
                        // comma.
                        strordertime = strordertime.substring(0, strordertime.lastIndexOf(','));




                        JSONObject jbody = null;
                        try {
                            jbody = new JSONObject();
                            jbody.put("username", username);
                            jbody.put("ordertime", strordertime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A null parse maps to ERROR_CODE, state 1 to FINISH_CODE, and any other
                        // state to FINISH_ERROR_CODE.
                        HttpUtils.doPostContent(UrlUtils.SUB_YUYUE_URL, jbody, new HttpUtils.CallBack() {

                            @Override
                            public void onRequestComplete(String result) {
                                bodyinfo = gson().fromJson(result, GetMessageEntry.class);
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
                                // Transport failures show the same generic toast as an unparseable
                                // reply and leave the screen open for another try.
                                handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                            }
                        });


                    } else {
                        ToastUtils.show(SelectDateActivity.this, "请选择预约的日期");
                    }
                    break;
            }
        }
    }
}
