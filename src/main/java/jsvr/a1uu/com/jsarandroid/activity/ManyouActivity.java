/*
 * Shows a web page in a WebView alongside a paged set of icon grids, plus a toggle for looping
 * background music. initgridview must run before initview, because the pager adapter is built on
 * mListgrid. The page listener keeps index in step with the pager, and the previous and next
 * buttons move from that index. The music player is created when music is first switched on. It is
 * released and set to null when music is switched off, when the back button is tapped, or when
 * back is pressed.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.adapter.GridVPAdapter;
import jsvr.a1uu.com.jsarandroid.adapter.ManyouViewpAdapter;
import jsvr.a1uu.com.jsarandroid.bean.IChangeManyouListener;

public class ManyouActivity extends BaseActivity implements IChangeManyouListener {
    private LinearLayout mback;
    private ViewPager mViewpager;
    private ImageView mImgBefore, mImgbottom, mImgNext;
    private List<GridView> mListgrid;
    /**
     * index is the page the pager shows. vptype is 1 while the grid area is shown and 2 while it
     * is hidden. musictype is 1 while music is off and 2 while it is on.
     */
    private int index = 0, vptype = 1, musictype = 1;
    private ManyouViewpAdapter vpadapter;
    private ImageView imgicon;
    private LinearLayout mLnmusic;
    /**
     * Null until music is first switched on, and set back to null after every release, so the next
     * play creates a new player.
     */
    private MediaPlayer micplayer;
    private WebView mWebview;
    private String strurl = "http://720yun.com/t/c7cj5Osnkm7?pano_id=8548051";
    private String baidurl = "https://www.baidu.com";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manyou_view);
        initgridview();
        initview();
        initlistener();

    }

    public void initgridview(){
        mListgrid = new ArrayList<>();
        // Three grid pages. Each adapter gets its page number i (0 to 2) and this activity as its
        // IChangeManyouListener.
        for (int i = 0; i < 3; i++) {
            GridView gv = new GridView(this);
            gv.setAdapter(new GridVPAdapter(this, i,this));
            gv.setClickable(true);
            gv.setFocusable(true);
            gv.setNumColumns(4);
            gv.setHorizontalSpacing(10);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            gv.setLayoutParams(lp);
            mListgrid.add(gv);
        }
    }
    private void initview() {
        mback = findViewById(R.id.ln_back);
        TextView mtitle = findViewById(R.id.tv_titlea);
        mtitle.setText("漫游");
        mLnmusic = findViewById(R.id.ln_title_right);
        imgicon = findViewById(R.id.img_title_right);
        imgicon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_my_music_a));
        initVrPaNormalView();
        mViewpager = findViewById(R.id.grid_viewpager);
        mImgBefore = findViewById(R.id.img_grid_before);
        mImgbottom = findViewById(R.id.img_grid_bottom);
        mImgNext = findViewById(R.id.img_grid_next);
        // The listener is registered on the pager itself, so index follows swipes as well as
        // button taps.
        mViewpager.setOnPageChangeListener(new ViewpagerOnchange());

        // mListgrid must already hold the three grids from initgridview.
        vpadapter = new ManyouViewpAdapter(this,mListgrid);
        mViewpager.setAdapter(vpadapter);
        //网页
        mWebview = findViewById(R.id.web_manyou);
        initwebview();
    }

    private void initVrPaNormalView() {
    }

    private void initlistener() {
        OnClickListenerImpl listener = new OnClickListenerImpl();
        mback.setOnClickListener(listener);
        mImgBefore.setOnClickListener(listener);
        mImgbottom.setOnClickListener(listener);
        mImgNext.setOnClickListener(listener);
        mLnmusic.setOnClickListener(listener);

    }

    @Override
    public void onChangeBgListener(ImageView mImgview) {

    }

    private class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ln_back:
                    // The player is stopped and released before leaving, so playback does not
                    // continue after the screen closes.
                    if (micplayer != null) {
                        micplayer.stop();
                        micplayer.release();
                        micplayer = null;
                    }
                    finish();
                    break;
                case R.id.img_grid_before:
                    // Clamps at the first page. At index 0 the pager stays on page 0; at index 2
                    // it moves to page 1, and the listener then sets index to 1.
                    if (index <= 0) {
                        mViewpager.setCurrentItem(0);
                        index = 0;
                    } else {
                        mViewpager.setCurrentItem(index - 1);
                    }
                    break;
                case R.id.img_grid_bottom:
                    // Toggles the grid area. The first tap hides the pager and both arrows, and
                    // the next tap shows them again; the bottom button itself stays visible.
                    if (vptype == 1) {
                        mImgBefore.setVisibility(View.GONE);
                        mImgNext.setVisibility(View.GONE);
                        mViewpager.setVisibility(View.GONE);
                        vptype = 2;
                    } else {
                        mImgBefore.setVisibility(View.VISIBLE);
                        mImgNext.setVisibility(View.VISIBLE);
                        mViewpager.setVisibility(View.VISIBLE);
                        vptype = 1;
                    }
                    break;
                case R.id.img_grid_next:
                    mViewpager.setCurrentItem(index + 1);
                    break;
                case R.id.ln_title_right:
                    // Switching on swaps the icon, creates the player if needed, and plays from
                    // the start in a loop. Switching off stops, releases and drops the player, so
                    // the next switch-on starts with a new one.
                    if (musictype == 1){
                        imgicon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_my_music_b));
                        if (micplayer == null) {
                            //播放音乐
                            micplayer = MediaPlayer.create(ManyouActivity.this, R.raw.testing);
                        }
                        // Exceptions from the player are printed, and the toggle still moves to
                        // state 2.
                        try {
                            micplayer.setLooping(true);
                            micplayer.seekTo(0);
                            micplayer.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        musictype = 2;
                    }else {
                        imgicon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_my_music_a));
                        micplayer.stop();
                        micplayer.release();
                        micplayer = null;
                        musictype = 1;
                    }
                    break;
            }
        }
    }

    private void initwebview() {
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Loading the URL in this view and returning true keeps followed links inside this
                // WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        setwebview();
        mWebview.loadUrl(strurl);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same release as the back button, for the system back key.
        if (micplayer != null) {
            micplayer.stop();
            micplayer.release();
            micplayer = null;
        }
        finish();
    }
    private void setwebview() {
        // JavaScript, DOM storage and geolocation are turned on. Wide viewport with overview mode
        // fits the page to the screen width.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setGeolocationEnabled(true);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebview.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebview.setVerticalScrollbarOverlay(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); //去除附加的skrollbar
    }

    class ViewpagerOnchange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps index in step with the shown page, so the previous and next buttons step from
            // it.
            index = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
