/*
 * Shows a paged list of browsing records for the logged-in user, fetched ten at a time and shown
 * in a pull-to-refresh list. initdata posts the request. Its callback reports back through the
 * handler with a message code, the requested page in arg1 and the parsed reply in obj. The handler
 * then appends rows to bodylistaa, or replaces them, and the adapter shares that list. Pull-down
 * resets to page 1 and sets refreshState, pull-up advances currentpage, and the handler steps
 * currentpage back when a later page fails. onCreate must create bodylistaa before the first
 * request, because the handler adds to it.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.adapter.LiulanAdapter;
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

public class LiulanHjActivity extends BaseActivity {
    private LinearLayout mback;
    private PullToRefreshLayout mPullLayout;
    private PullableListView mListview;
    private LiulanAdapter adapter;
    /**
     * Next page to request, starting at 1. Pull-up raises it, pull-down resets it, and the handler
     * lowers it again when that page fails.
     */
    private int currentpage = 1;
    private PushHistoryEntry bodyinfo;
    /**
     * Rows shown by the list. The adapter is built on this same list object, so it is cleared and
     * appended in place rather than replaced, and notifyDataSetChanged then shows the change.
     */
    private List<PushHistoryEntry.DataBean> bodylistaa;
    private String username;
    /**
     * Set by pull-down so that the next successful page-1 response replaces the rows instead of
     * appending to them. It is cleared as soon as that response is used.
     */
    private boolean refreshState = false;//记录

    private LinearLayout mLnNoData;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 100 means a page arrived, 101 means the request failed, and 102 means the server
            // answered with a state other than 1; each carries the page asked for in arg1 and the
            // reply in obj. 103 runs the request again with the current page number.
            switch (msg.what) {
                case CodeUtils.FINISH_CODE:
                    bodyinfo = (PushHistoryEntry) msg.obj;
                    List<PushHistoryEntry.DataBean> bodylist = bodyinfo.getData();
                    // Only a page-1 reply clears rows while a refresh is pending. For example,
                    // pull down while page 3 is in flight: the page 3 reply still appends, then
                    // the page 1 reply clears the list and refills it with its rows.
                    if (refreshState && msg.arg1 == 1) {
                        bodylistaa.clear();
                        refreshState = false;
                    }
                    bodylistaa.addAll(bodylist);

                    // The empty view appears only when no rows remain, for example when the first
                    // reply carries an empty data list.
                    if (bodylistaa.size() > 0) {
                        mLnNoData.setVisibility(View.GONE);
                    }else{
                        mLnNoData.setVisibility(View.VISIBLE);
                    }

                    // The adapter is created on the first successful page, so until then the list
                    // has no adapter.
                    if (adapter == null) {
                        adapter = new LiulanAdapter(LiulanHjActivity.this, bodylistaa);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(LiulanHjActivity.this, "数据异常");
                    // A failed pull-up gives its page back, so the next pull-up asks for it again.
                    if (msg.arg1 > 1 && msg.arg1 == currentpage) {
                        currentpage--;
                    }
                    break;
                case CodeUtils.FINISH_ERROR_CODE:
                    bodyinfo = (PushHistoryEntry) msg.obj;
                    ToastUtils.show(LiulanHjActivity.this, bodyinfo.getMessage());
                    // A failed pull-up gives its page back, so the next pull-up asks for it again.
                    if (msg.arg1 > 1 && msg.arg1 == currentpage) {
                        currentpage--;
                    }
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
        setContentView(R.layout.activity_liulanhenji_view);
        // Created before initdata because the reply handler adds to this list.
        bodylistaa = new ArrayList<>();
        initdata();
        initview();
        initlistener();

    }

    private void initdata() {
        // The username comes from the login reply that LoginActivity caches. If nothing is cached,
        // username keeps its earlier value, which is null on the first call, and JSONObject.put
        // with null leaves the key out.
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
        // The page is captured now so the reply is tagged with the page it answers, even if
        // currentpage changes before the reply arrives.
        final int page = currentpage;
        HttpUtils.doPostContent(UrlUtils.LIULNA_URL, jbody, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // Results reach the views only through the handler. This callback itself never
                // touches the UI.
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

    private void initview() {
        mback = findViewById(R.id.ln_back);
        TextView mtitle = findViewById(R.id.tv_titlea);
        mtitle.setText("浏览痕迹");
        mPullLayout = findViewById(R.id.refresh_view_list);
        mListview = findViewById(R.id.content_view);
        mLnNoData = findViewById(R.id.ly_nodata);
    }

    private void initlistener() {
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The flag and the page are set before the request is sent, so the page-1 reply
                // replaces the rows instead of appending.
                refreshState = true;
                currentpage = 1;
                initdata();
                // The spinner closes after a fixed 2000 ms, independent of when or whether the
                // reply arrives.
                Handler h = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                };
                h.sendEmptyMessageDelayed(0, 2000);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request. If this page fails, the handler lowers
                // it again; for example, page 2 failing sets currentpage back to 1.
                currentpage++;
                initdata();
                Handler h = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                };
                h.sendEmptyMessageDelayed(0, 2000);

            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
    }
}
