/*
 * Shows one exhibition entry, fetched by the id passed in the launch intent, and plays its audio
 * through MusicService. onCreate sets up the title bar and player widgets, then posts the id if
 * the device is online. The parsed reply goes to the handler, which on state 1 fills the page,
 * starts and binds the service, and begins a 100 ms loop that mirrors MusicService.mp into the
 * seek bar, time labels and play icon. The static MusicService.mp is the player state shared by
 * that loop, onResume, the click listener and the seek bar. Back navigation stops and unbinds the
 * service only if musicService was set.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.model.ExhibitionEntry;
import jsvr.a1uu.com.jsarandroid.model.GetMessageEntry;
import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.service.MusicService;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.EmptyUtils;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览详情.
 */
public class ExhibitionDetails extends BaseActivity{

    private LinearLayout mback, mLnshare;

    private TextView mTvtitle, mTvcontenttitle, mTvtimeview, mTvcontentdetails;

    private ImageView mImgtopview;

    /**
     * Parsed details reply. It is set on the network callback before FINISH_CODE or
     * FINISH_ERROR_CODE is posted, then read by the handler, initview and initdata.
     */
    private ExhibitionEntry bodyinfo;

    /**
     * Reply to the browse-record post; only its state decides which code is posted.
     */
    private GetMessageEntry messageinfo;

    /**
     * Formatter for the mm:ss player labels, created in initdata; the runnable uses it, so it
     * exists only after the details load.
     */
    private SimpleDateFormat time;

    private TextView musicTimea,musicTimeb;
    private ImageView btnPlayOrPause;
    private SeekBar seekBar;

    /**
     * Set directly in initdata and again from the binder in sc. It is null until the details load
     * with state 1, and is reset to null when the service disconnects.
     */
    private MusicService musicService;

    /**
     * Entry id from the launch intent; 0 if the extra is missing, and that 0 is still posted.
     */
    private int detailsid;

    private String username;

    private Intent intentservice;

    /**
     * 100 means details loaded with state 1; 101 means a request failed or an empty reply; 102
     * means a state other than 1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Order matters here. initview and initdata need bodyinfo, initdata starts
                // playback before the seek bar reads position and duration, and initlistener needs
                // mLnshare, which initview sets.
                case CodeUtils.FINISH_CODE:
                    initview();
                    initdata();
                    // Seek bar units are the same as MusicService.mp position and duration, so
                    // both can be written into it directly.
                    seekBar.setProgress(MusicService.mp.getCurrentPosition());
                    seekBar.setMax(MusicService.mp.getDuration());
                    // Starts the self-reposting refresh loop; onDestroy removes it.
                    handler.post(runnable);
                    initlistener();
                    break;

                // Posted on a network error or an empty details reply, and also by initpostdata on
                // a network error.
                case CodeUtils.ERROR_CODE:
                    ToastUtils.show(ExhibitionDetails.this,"数据异常");
                    break;
                // Shows the server's own message when the state is not 1.
                case CodeUtils.FINISH_ERROR_CODE:
                    ToastUtils.show(ExhibitionDetails.this,bodyinfo.getMessage());
                    break;
            }
        }
    };

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (MusicService.mp.isPlaying()){
                btnPlayOrPause.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_stop));
            }else {
                btnPlayOrPause.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_play));
            }

            // With mm:ss in UTC, a millisecond count formats as elapsed time, e.g. 125000 gives
            // 02:05. Hours are not shown, so 3725000 also gives 02:05.
            musicTimea.setText(time.format(MusicService.mp.getCurrentPosition()));
            musicTimeb.setText(time.format(MusicService.mp.getDuration()));
            seekBar.setProgress(MusicService.mp.getCurrentPosition());
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek. The loop's own setProgress calls report fromUser as
                    // false, so they do not move playback back.
                    if (fromUser) {
                        MusicService.mp.seekTo(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Reposts itself every 100 ms until onDestroy removes it.
            handler.postDelayed(runnable, 100);
        }
    };

    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Replaces the instance created in initdata with the one the bound service returns.
            musicService = ((MusicService.MyBinder)iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            musicService = null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_view);
        getintentdata();
        // When offline no request is made, so the handler never receives FINISH_CODE and the
        // player is never started.
        if (isNetworkConnected()){
            initdetailsdata();
        }else {
            ToastUtils.show(ExhibitionDetails.this,"网络已断开，请重新连接！");
        }

        // Runs in both branches. Replies are handled on the main looper only after onCreate
        // returns, and by then the seek bar, labels and play button that the handler uses are
        // found.
        initfirstview();
    }

    private void getintentdata() {
        detailsid = getIntent().getIntExtra("detailsid",0);
    }

    /**
     * 展览详情加载
     */
    private void initdetailsdata() {
        // put with an int under a fixed name cannot throw, so jbody is always set.
        JSONObject jbody = null;
        try {
            jbody = new JSONObject();
            jbody.put("id",detailsid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.doPostContent(UrlUtils.BOOT_DETAILS, jbody, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                if (!result.equals("")) {
                    bodyinfo = gson().fromJson(result, ExhibitionEntry.class);
                    if (bodyinfo.getState()==1) {
                        handler.sendEmptyMessage(CodeUtils.FINISH_CODE);
                    } else {
                        handler.sendEmptyMessage(CodeUtils.FINISH_ERROR_CODE);
                    }
                } else {
                    handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                }
            }

            @Override
            public void onRequestErr(String err) {
                handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
            }
        });
    }

    /**
     * json数据加载.
     */
    private void initdata() {
        // The browse record is posted only when a login entry is cached; its username goes into
        // the post.
        if (aCacheUtils().getAsObject("logininfo") != null) {
            LoginEntry info = (LoginEntry) aCacheUtils().getAsObject("logininfo");
            username = info.getData().getUsername();

            initpostdata(EmptyUtils.getStrcontent(bodyinfo.getData().getTitle()),
                    EmptyUtils.getStrcontent(bodyinfo.getData().getContent()));
        }

        // UTC keeps the local offset out of the millisecond counts that are formatted as mm:ss.
        time = new SimpleDateFormat("mm:ss");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Playback starts on this directly built instance using the entry's video_url; the service
        // is then started and bound, and sc swaps in the bound instance.
        musicService = new MusicService();
        musicService.MusicServiceplay(bodyinfo.getData().getVideo_url());
        bindServiceConnection();
        seekBar.setProgress(MusicService.mp.getCurrentPosition());
        seekBar.setMax(MusicService.mp.getDuration());
    }

    private void initfirstview() {
        mback = (LinearLayout) findViewById(R.id.ln_back);

        mTvtitle = (TextView) findViewById(R.id.tv_titlea);
        mTvtitle.setText("展厅");

        // Unbinding is tied to musicService because the service is bound only after details load
        // with state 1 (never when offline or refused); unbindService on a connection that was
        // never bound throws IllegalArgumentException.
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicService != null){
                    musicService.stop();
                    unbindService(sc);
                    musicService.resetSource();
                }
                finish();
            }
        });

        seekBar = (SeekBar) findViewById(R.id.MusicSeekBar);
        musicTimea = (TextView) findViewById(R.id.MusicTimea);
        musicTimeb = (TextView) findViewById(R.id.MusicTimeb);
        btnPlayOrPause = (ImageView) findViewById(R.id.img_music_play);
    }

    private void initview() {
        // Replaces the fixed 展厅 title with the entry's category name via EmptyUtils.
        EmptyUtils.setTextviewEmpty(bodyinfo.getData().getCatname(), mTvtitle);

        mLnshare = (LinearLayout) findViewById(R.id.ln_title_right);
        // The share row is hidden, though its icon is still set and initlistener still attaches a
        // listener to it.
        mLnshare.setVisibility(View.GONE);

        ImageView imgicon = (ImageView) findViewById(R.id.img_title_right);
        imgicon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_share));

        mImgtopview = (ImageView) findViewById(R.id.img_top_view);
        if (bodyinfo.getData().getBanner_url()!=null &&
                !bodyinfo.getData().getBanner_url().equals("")){
            Glide.with(this).load(bodyinfo.getData().getBanner_url()).into(mImgtopview);
        }

        mTvcontenttitle = (TextView) findViewById(R.id.tv_content_title);
        EmptyUtils.setTextviewEmpty(bodyinfo.getData().getTitle(), mTvcontenttitle);

        mTvtimeview = (TextView) findViewById(R.id.tv_content_time);
        if (bodyinfo.getData().getCreate_time()!=null &&
                !bodyinfo.getData().getCreate_time().equals("")){
            // Only the text before the first space of create_time is shown, e.g. "A B" shows "A";
            // a null counts shows as an empty reader count.
            String[] stra = bodyinfo.getData().getCreate_time().split(" ");
            String strb = "";
            if (bodyinfo.getData().getCounts()!=null){
                strb = bodyinfo.getData().getCounts();
            }
            mTvtimeview.setText(stra[0] + "  阅读人数:" + strb);
        }

        mTvcontentdetails = (TextView) findViewById(R.id.tv_content_details);
        if (bodyinfo.getData().getContent()!=null &&
                !bodyinfo.getData().getContent().equals("")){
            mTvcontentdetails.setText(Html.fromHtml(bodyinfo.getData().getContent()));
        }
    }

    /**
     * json数据加载.
     */
    private void initpostdata(String topic,String body) {
        JSONObject jbody = null;
        try {
            jbody = new JSONObject();
            jbody.put("username",username);
            jbody.put("title",topic);
            jbody.put("content",body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.doPostContent(UrlUtils.ADD_LIULAN_HJ, jbody, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // Gson returns null for an empty reply, so the null check sends that case to the
                // error code.
                messageinfo = gson().fromJson(result, GetMessageEntry.class);
                if (messageinfo != null && messageinfo.getState() == 1) {
                    // The handler has no case for FINISH_SECOND_CODE or FINISH_SECOND_ERROR_CODE,
                    // so these messages change nothing on screen.
                    handler.sendEmptyMessage(CodeUtils.FINISH_SECOND_CODE);
                } else {
                    handler.sendEmptyMessage(CodeUtils.FINISH_SECOND_ERROR_CODE);
                }
            }

            @Override
            public void onRequestErr(String err) {
                handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
            }
        });
    }

    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mLnshare.setOnClickListener(listener);
        btnPlayOrPause.setOnClickListener(listener);

    }

    private class OnClickListenerImpl implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the play button has a case; clicks on the share row reach this listener and
            // match none.
            switch (view.getId()) {
                case R.id.img_music_play:
                    // Uses musicService, which initdata sets before this listener is attached.
                    musicService.playOrPause();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same cleanup as the title-bar back button, under the same check.
        super.onBackPressed();
        if (musicService != null){
            musicService.stop();
            unbindService(sc);
            musicService.resetSource();
        }
        finish();
    }

    private void bindServiceConnection() {
        intentservice = new Intent(this, MusicService.class);
        // startService before bindService keeps the service running after unbindService;
        // BIND_AUTO_CREATE creates it if it is not yet running.
        startService(intentservice);
        bindService(intentservice, sc, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        // Sets the icon from MusicService.mp at every resume, including the first one right after
        // onCreate.
        if (MusicService.mp.isPlaying()){
            btnPlayOrPause.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_stop));
        }else {
            btnPlayOrPause.setImageDrawable(getResources().getDrawable(R.mipmap.icon_music_play));
        }
        super.onResume();
        Log.d("hint", "handler post runnable");
    }

    @Override
    protected void onDestroy() {
        // Stops the 100 ms loop, which would otherwise keep reposting itself and touching this
        // activity's views after it is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
