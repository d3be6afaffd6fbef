/*
 * Searches by title: the trimmed keyword is sent to SEARCH_BOOT with page 1 and a page size of 50,
 * and the parsed reply is kept in bodyinfo. The HTTP callback only signals the handler. The
 * handler either sets a new SearchResultAdapter built from bodyinfo or shows an error toast.
 * Tapping a row opens ExhibitionDetails, passing the row's id as the int extra "detailsid".
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.adapter.SearchResultAdapter;
import jsvr.a1uu.com.jsarandroid.model.SearchResultEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    private LinearLayout mBack;
    private EditText mEtkeyword;
    private TextView mTvsearch;
    private ListView mListview;
    /**
     * Shared between the HTTP callback, which writes it, and the handler, which reads it for the
     * adapter or the error text.
     */
    private SearchResultEntry bodyinfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        initview();
        initlistener();
    }

    private void initview() {
        mBack= (LinearLayout) findViewById(R.id.iv_back);
        mEtkeyword= (EditText) findViewById(R.id.et_search_result_keyword);
        mTvsearch= (TextView) findViewById(R.id.tv_search);
        mListview= (ListView) findViewById(R.id.list_search_view);
    }
    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mBack.setOnClickListener(listener);
        mTvsearch.setOnClickListener(listener);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intenta=new Intent(SearchActivity.this,ExhibitionDetails.class);
                // position indexes into the rows on screen, the adapter's own results, which a
                // later refused search does not replace. The id arrives as a string, and
                // Integer.parseInt throws NumberFormatException if it is not numeric.
                intenta.putExtra("detailsid",Integer.parseInt(
                        ((SearchResultEntry.DataBean) adapterView.getItemAtPosition(position)).getId()));
                startActivity(intenta);
            }
        });
    }
    private class OnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    String stra=mEtkeyword.getText().toString().trim();
                    // Text is trimmed first, so blank input is refused too; the literal word null
                    // is also refused.
                    if (stra.equals("")||stra.equals("null")){
                        ToastUtils.show(SearchActivity.this,"请输入搜索内容");
                    }else {
                        JSONObject jbody= null;
                        try {
                            jbody = new JSONObject();
                            jbody.put("title",stra);
                            jbody.put("page",1);
                            // The request always asks for page 1, so each search replaces the
                            // results instead of adding further pages.
                            jbody.put("pagesize",50);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        HttpUtils.doPostContent(UrlUtils.SEARCH_BOOT, jbody, new HttpUtils.CallBack() {
                            @Override
                            public void onRequestComplete(String result) {
                                // Each response overwrites bodyinfo, which the 100 and 102 messages
                                // read; item clicks read the adapter's rows.
                                bodyinfo = gson().fromJson(result, SearchResultEntry.class);
                                // A null parse, as Gson gives for an empty body, is reported the
                                // same way as a failed request.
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
                    // A new adapter is built and set for every successful search, so earlier
                    // results are dropped rather than merged.
                    SearchResultAdapter adapter=new SearchResultAdapter(SearchActivity.this,bodyinfo);
                    mListview.setAdapter(adapter);
                    break;
                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(SearchActivity.this,"数据异常");
                    break;
                case CodeUtils.FINISH_ERROR_CODE:
                    // The toast shows the server's message from a reply whose state is not 1.
                    ToastUtils.show(SearchActivity.this,bodyinfo.getMessage());
                    break;
            }
        }
    };
}
