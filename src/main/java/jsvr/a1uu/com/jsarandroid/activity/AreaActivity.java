/*
 * Lists exhibition areas for one floor and returns the user's pick to the caller as an activity
 * result. The floor number comes from the launch extra floortype and is passed to AreaAdapter,
 * together with this activity as its IShowMarkerListener. When the adapter reports a choice, the
 * position and floor are stored in fields and a message is posted. The handler then returns both
 * values under MARKER_CODE and closes the activity.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.adapter.AreaAdapter;
import jsvr.a1uu.com.jsarandroid.bean.IShowMarkerListener;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;

/**
 * 园区首页.
 */
public class AreaActivity extends BaseActivity implements IShowMarkerListener{

    private LinearLayout mback;

    private ListView mListview;

    /**
     * Floor from the launch intent; 0 when the extra is absent.
     */
    private int floortype;

    /**
     * Last choice reported by the adapter. The handler reads these fields only when the message is
     * handled, so if two reports arrive before it runs, the latest values are the ones sent.
     */
    private int nposition,nfloortype;

    /**
     * Created on the main thread during construction, so setResult and finish run on the main
     * looper whatever thread onShowMarkerListener is called on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //进入地图
                case CodeUtils.REFRESH_DATA_CODE:
                    Intent intent = new Intent();
                    intent.putExtra("nfloortype",nfloortype);
                    intent.putExtra("nposition",nposition);
                    setResult(CodeUtils.MARKER_CODE,intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_view);
        getintentdata();
        initview();
        initlistener();
    }

    private void getintentdata(){
        floortype = getIntent().getIntExtra("floortype",0);
    }

    private void initview() {
        mback = (LinearLayout) findViewById(R.id.ln_back);

        final TextView mTitle = (TextView) findViewById(R.id.tv_titlea);
        mTitle.setText("公安展馆");

        mListview = (ListView) findViewById(R.id.list_area_view);
        AreaAdapter mareaadapter = new AreaAdapter(this, floortype, this);
        mListview.setAdapter(mareaadapter);
    }

    private void initlistener() {
        // Closes without calling setResult, so the caller receives no MARKER_CODE result.
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onShowMarkerListener(int position,int floortype) {
        nposition = position;
        nfloortype = floortype;
        handler.sendEmptyMessage(CodeUtils.REFRESH_DATA_CODE);
    }
}
