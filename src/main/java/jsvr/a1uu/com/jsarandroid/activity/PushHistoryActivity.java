/*
 * Shows the logged-in user's push history as a paged list with pull-to-refresh and load-more.
 * initdata posts one request for currentpage with a page size of 10, and its callback only
 * forwards the parsed reply to the handler, tagged with that page. The handler appends rows to
 * bodylistaa, clearing it first for a refresh's page 1, toggles the empty-state view, and creates
 * the adapter once or notifies it. Pulling down sets refreshState and page 1, pulling up
 * increments the page. Both close their indicator after a fixed 2 seconds, whether or not the
 * reply has arrived.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.adapter.PushListAdapter;
import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.model.PushHistoryEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;
import jsvr.a1uu.com.jsarandroid.view.refreshview.PullToRefreshLayout;
import jsvr.a1uu.com.jsarandroid.view.refreshview.PullableListView;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHistoryActivity extends BaseActivity {
    private LinearLayout mback;
    private PullToRefreshLayout mPullLayout;
    private PullableListView mListview;
    private PushListAdapter adapter;
    /**
     * Rows from every page loaded so far, in arrival order; it is handed to the adapter when the
     * first successful reply is handled, and later changes are announced with
     * notifyDataSetChanged.
     */
    private List<PushHistoryEntry.DataBean> bodylistaa;
    private PushHistoryEntry bodyinfo;
    private String username;
    private LinearLayout mLnNoData;
    /**
     * Pages start at 1. When refreshState is true, the next successful page-1 result replaces the
     * list instead of appending to it.
     */
    private int currentpage = 1;
    private boolean refreshState = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_history_view);
        bodylistaa = new ArrayList<>();
        // initdata runs before initview, yet the handler, bound to this thread's looper, can only
        // process the reply after onCreate returns, by which point the views are bound.
        initdata();
        initview();
        initlistener();
    }


    private void initdata() {
        // With no cached login, username stays null, and org.json's put with a null value removes
        // the key, so the request then carries no username field.
        if (aCacheUtils().getAsObject("logininfo") != null) {
            LoginEntry info = (LoginEntry) aCacheUtils().getAsObject("logininfo");
            username = info.getData().getUsername();
        }
        JSONObject jbody = null;
        try {
            jbody = new JSONObject();
            jbody.put("username", username);
            jbody.put("page", currentpage);
            jbody.put("pagesize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Results are handed to the handler with the page asked for and the reply: 100 for state 1,
        // 102 for any other state, 101 for a request error. All view changes happen in the
        // handler, not in this callback.
        final int page = currentpage;
        HttpUtils.doPostContent(UrlUtils.HISTORY_URL, jbody, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // Gson returns null for an empty body, which is reported like a network error;
                // malformed JSON throws from fromJson instead.
                PushHistoryEntry info = gson().fromJson(result, PushHistoryEntry.class);
                if (info == null) {
                    handler.obtainMessage(CodeUtils.ERROR_CODE, page, 0).sendToTarget();
                } else if (info.getState() == 1) {
                    handler.obtainMessage(CodeUtils.FINISH_CODE, page, 0, info).sendToTarget();
                } else {
                    handler.obtainMessage(CodeUtils.FINISH_ERROR_CODE, page, 0, info).sendToTarget();
                }
            }

            @Override
            public void onRequestErr(String err) {
                handler.obtainMessage(CodeUtils.ERROR_CODE, page, 0).sendToTarget();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CodeUtils.FINISH_CODE:
                    bodyinfo = (PushHistoryEntry) msg.obj;
                    List<PushHistoryEntry.DataBean> bodylist = bodyinfo.getData();
                    // The list is cleared only by the refresh's own page 1, and the flag is reset.
                    // Load-more results are appended.
                    if (refreshState && msg.arg1 == 1) {
                        bodylistaa.clear();
                        refreshState = false;
                    }
                    bodylistaa.addAll(bodylist);
                    // Visibility follows the accumulated list, not the page: an empty later page
                    // keeps the earlier rows shown, while an empty page 1 after a refresh shows
                    // the no-data view.
                    if (bodylistaa.size() > 0) {
                        mLnNoData.setVisibility(View.GONE);
                    } else {
                        mLnNoData.setVisibility(View.VISIBLE);
                    }
                    if (adapter == null) {
                        adapter = new PushListAdapter(PushHistoryActivity.this, bodylistaa);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(PushHistoryActivity.this, "数据异常");
                    // A failed pull-up gives its page back, so the next pull-up asks for it again.
                    if (msg.arg1 > 1 && msg.arg1 == currentpage) {
                        // Example: currentpage is 3 and the page-3 request fails, so it drops to 2
                        // and the next pull-up asks for 3 again; page 1 is never rolled back,
                        // since arg1 > 1 excludes it.
                        currentpage--;
                    }
                    break;
                case CodeUtils.FINISH_ERROR_CODE:
                    bodyinfo = (PushHistoryEntry) msg.obj;
                    ToastUtils.show(PushHistoryActivity.this, bodyinfo.getMessage());
                    // A failed pull-up gives its page back, so the next pull-up asks for it again.
                    if (msg.arg1 > 1 && msg.arg1 == currentpage) {
                        currentpage--;
                    }
                    break;
                case CodeUtils.REFRESH_DATA_CODE:
                    // Runs initdata again with whatever currentpage and refreshState hold at that
                    // moment.
                    initdata();
                    break;
            }
        }
    };

    private void initview() {
        mback = (LinearLayout) findViewById(R.id.ln_back);
        TextView titlea = (TextView) findViewById(R.id.tv_titlea);
        titlea.setText("推送历史");
        mPullLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view_list);
        mListview = (PullableListView) findViewById(R.id.content_view);
        mLnNoData = (LinearLayout) findViewById(R.id.ly_nodata);
    }

    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mback.setOnClickListener(listener);
        mPullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Both fields are set before initdata so the request asks for page 1 and its
                // success clears the old rows.
                refreshState = true;
                currentpage = 1;
                initdata();
                // A throwaway Handler on this thread closes the indicator after 2000 ms; its
                // timing does not depend on the request, which may still be pending.
                new Handler() {
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request is built; the handler lowers it again if
                // that page fails.
                currentpage++;
                initdata();
                new Handler() {
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                }.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    private class OnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ln_back:
                    finish();
                    break;
            }
        }
    }

}
