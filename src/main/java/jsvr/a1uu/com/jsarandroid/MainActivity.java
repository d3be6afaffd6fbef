/*
 * Runs the app's home screen. It shows a two-floor venue map as a background image with exhibit
 * markers and facility markers placed over it, along with floor tabs, a search bar, a sliding left
 * menu and bottom icons that open other screens or choice dialogs. onCreate measures the screen
 * width, places every marker from 1920-unit design coordinates, attaches listeners and posts one
 * data request per floor. Marker visibility follows shared int flags: floortype picks the floor,
 * the facility flags record categories chosen in the sofa dialog, and the route flags pick the
 * plain or route background, and the floor-tab handlers reread all of them to redraw. Scan and
 * area-screen results return through onActivityResult and either open an exhibit's details or,
 * through the Handler, show one chosen exhibit marker.
 */
package jsvr.a1uu.com.jsarandroid;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtanex.cartoonmaplibrary.map.MapController;
import com.galtanex.cartoonmaplibrary.map.entity.MapDrawableSelector;
import com.galtanex.cartoonmaplibrary.map.impl.MapButtonTouchHandler;
import com.galtanex.cartoonmaplibrary.map.view.MapButton;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import jsvr.a1uu.com.jsarandroid.activity.AreaActivity;
import jsvr.a1uu.com.jsarandroid.activity.BaseActivity;
import jsvr.a1uu.com.jsarandroid.activity.CaptureActivity;
import jsvr.a1uu.com.jsarandroid.activity.CustomCarema;
import jsvr.a1uu.com.jsarandroid.activity.ExhibitionDetails;
import jsvr.a1uu.com.jsarandroid.activity.LiulanHjActivity;
import jsvr.a1uu.com.jsarandroid.activity.LoginActivity;
import jsvr.a1uu.com.jsarandroid.activity.ManyouActivity;
import jsvr.a1uu.com.jsarandroid.activity.PersnalActivity;
import jsvr.a1uu.com.jsarandroid.activity.PushHistoryActivity;
import jsvr.a1uu.com.jsarandroid.activity.SearchActivity;
import jsvr.a1uu.com.jsarandroid.activity.YuyueActivity;
import jsvr.a1uu.com.jsarandroid.adapter.GridMarkeraAdapter;
import jsvr.a1uu.com.jsarandroid.adapter.ListMarkercAdapter;
import jsvr.a1uu.com.jsarandroid.adapter.MainLeftMenuAdapter;
import jsvr.a1uu.com.jsarandroid.model.FirstFloorEntry;
import jsvr.a1uu.com.jsarandroid.model.SecondFloorEntry;
import jsvr.a1uu.com.jsarandroid.utils.CodeUtils;
import jsvr.a1uu.com.jsarandroid.utils.DoubleClickExitHelper;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.PermissionUtils;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;
import jsvr.a1uu.com.jsarandroid.view.PopLeftMainView;

import org.json.JSONException;
import org.json.JSONObject;

//主界面
public class MainActivity extends BaseActivity implements MapButtonTouchHandler{
    //拍照
    protected static final  int TAKE_PICTURE = 1;

    // 首页左侧视图
    private SlidingMenu menu;

    //一楼底图A区标签
    private MapButton mapButtona;
    //一楼底图B区标签
    private MapButton mapButtonb;
    //一楼底图C区标签
    private MapButton mapButtonc;
    //一楼底图D区标签
    private MapButton mapButtond;
    //一楼底图E区标签
    private MapButton mapButtone;

    //一楼底图F区标签
    private MapButton mapButtonf;
    //一楼底图G区标签
    private MapButton mapButtong;
    //一楼底图H区标签
    private MapButton mapButtonh;
    //一楼底图I区标签
    private MapButton mapButtoni;
    //一楼底图J区标签
    private MapButton mapButtonj;

    //一楼底图K区标签
    private MapButton mapButtonk;
    //一楼底图L区标签
    private MapButton mapButtonl;

    //二楼底图o区标签
    private MapButton mapButtono;
    //二楼底图p区标签
    private MapButton mapButtonp;
    //二楼底图q区标签
    private MapButton mapButtonq;
    //二楼底图r区标签
    private MapButton mapButtonr;
    //二楼底图s区标签
    private MapButton mapButtons;
    //二楼底图t区标签
    private MapButton mapButtont;
    //二楼底图u区标签
    private MapButton mapButtonu;

    //一楼底图AA区标签
    private MapButton mapButtonaa;
    //一楼底图BB区标签
    private MapButton mapButtonbb;
    //二楼底图CC区标签
    private MapButton mapButtoncc;
    //二楼底图DD区标签
    private MapButton mapButtondd;
    //一楼底图EE区标签
    private MapButton mapButtonee;
    //一楼底图FF区标签
    private MapButton mapButtonff;
    //一楼底图GG区标签
    private MapButton mapButtongg;
    //二楼底图HH区标签
    private MapButton mapButtonhh;
    //一楼底图II区标签
    private MapButton mapButtonii;

    //二楼底图JJ区标签
    private MapButton mapButtonjj;
    //二楼底图KK区标签
    private MapButton mapButtonkk;
    //一楼底图LL区标签
    private MapButton mapButtonll;
    //一楼底图MM区标签
    private MapButton mapButtonmm;

    // 底图
    private View mapView;

    //地图控制类
    private MapController mapController;


    //弹窗视图
    private PopLeftMainView popLeftMainView;

    //短信
    private int poptype=1;
    //呼叫
    private int calltype=1;

    //侧滑
    private int showdrawertype=1;

    //楼层 一楼 1 二楼 2
    private int floortype=1;

    //楼梯
    private  int loutitype=0;
    //出口
    private  int chukoutype=0;
    //卫生间
    private  int toliettype=0;
    //休闲区
    private int xiuxiantype=0;
    //上网
    private int internettype=0;
    //阅读
    private int readtype=0;

    //1 楼 线路显示
    private int firstfloorlinetype=-1;

    //2 楼线路显示
    private int secondfloorlinetype=-1;

    //标注右边的文字
    private TextView mTverlou;
    /**
     * Floor-1 tab. Tapping it or mTverlou swaps the two tabs' colours and backgrounds, sets
     * floortype and redraws markers for that floor.
     */
    private TextView mTvyilou;
    //标注中间的布局
    private LinearLayout mLnmenulayout;
    /**
     * Tapping the search bar opens SearchActivity, and nothing comes back from it.
     */
    private LinearLayout mLnsearchlayout;
    //标题渐变的布局
    private RelativeLayout mRltitlelayout;

    //标注底部的icon
    private ImageView mImgmenu;
    /**
     * Bottom icons are dispatched by view id in OnClickListenerImpl. This one opens the code
     * scanner, whose answer returns in onActivityResult under CAMERA_CODE.
     */
    private ImageView mImgcamera;
    /**
     * Opens CustomCarema with plain startActivity, so no result is read back.
     */
    private ImageView mImgtakephoto;
    /**
     * Opens AreaActivity with the current floortype, using the same request code as the scanner.
     */
    private ImageView mImgbuild;
    /**
     * The sofa icon opens the facility grid dialog, and the line icon opens the route list dialog.
     */
    private ImageView mImgsofa;
    private ImageView mImgline;
    /**
     * Opens ManyouActivity with no extras.
     */
    private ImageView mImgthreed;

    /**
     * Created in onCreate and given every Back key press in onKeyDown.
     */
    private DoubleClickExitHelper backpress;
    //竖屏下的宽度
    private int phonewidth;

    //左侧列表
    private ListView mlistview;

    //第一个层数据
    private FirstFloorEntry firstinfo;

    //第二层数据
    private SecondFloorEntry secondinfo;
    /**
     * Copied from the result's "nfloortype" and "nposition" extras in onActivityResult just before
     * REFRESH_DATA_CODE is sent. They exist only to carry those two values across to
     * handleMessage.
     */
    private int refreshfloortype;
    private int floorposition;


    /**
     * Moves request outcomes onto the UI. The HttpUtils callbacks and onActivityResult only send a
     * what code here, and the toast or marker work runs in handleMessage on the thread whose
     * Looper this no-argument Handler captured when the activity was built. Only the four codes
     * below act, and any other what value is ignored here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                switch (msg.what) {
                    case CodeUtils.ERROR_CODE:
                        ToastUtils.show(MainActivity.this, "数据异常");
                        break;
                    // Clears all facility markers and resets their flags first, so the single
                    // exhibit marker that setfloormarker picks is the only marker it adds. For
                    // example, position 3 with floor type 1 leaves mapButtond as the one floor-1
                    // exhibit marker.
                    case CodeUtils.REFRESH_DATA_CODE:
                        setfunctionmarkergone();
                        setfunctiontypeempty();
                        setfloormarker(floorposition,refreshfloortype);
                        break;
                    // firstinfo is assigned in the callback before this code is sent, so the toast
                    // shows the server's own message for a state other than 1. The same ordering
                    // holds for secondinfo below.
                    case CodeUtils.FIRST_FLOOR_ERROR_CODE:
                        ToastUtils.show(MainActivity.this,firstinfo.getMessage());
                        break;
                    case CodeUtils.SECOND_FLOOR_ERROR_CODE:
                        ToastUtils.show(MainActivity.this,secondinfo.getMessage());
                        break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);

        // The width is read before initview because every marker size and margin there is scaled
        // from phonewidth.
        DisplayMetrics dm = new DisplayMetrics();
        //获取宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        phonewidth = dm.widthPixels;

        // 动态申请权限
        PermissionUtils.requestMultiPermissions(MainActivity.this, new PermissionUtils.PermissionGrant(){
            @Override
            public void onPermissionGranted(int requestCode) {
            }
        });

        backpress = new DoubleClickExitHelper(this);

        //初始化视图
        initview();
        //初始化多个监听
        initlistener();
        initfirstdata();
        initseconddata();

    }


    /**
     * 初始化视图
     */
    private void initview() {
        mapView = findViewById(R.id.map_container);
        RelativeLayout.LayoutParams rllayoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Multiplying by 1920 and dividing by 1920 leaves the height equal to the screen width. A
        // 1080 px wide screen gets a 1080 by 1080 map area, matching the 1920 design units that
        // scale marker positions on both axes.
        int mapheight=phonewidth*1920/1920;
        rllayoutparams.height=mapheight;
        mapView.setLayoutParams(rllayoutparams);
        mapController = new MapController(this);
        // Binds the controller to the map container. Touches then reach it through onTouchEvent,
        // and map buttons reach it through handleMapButton.
        mapController.bindMapView(mapView, 2, 1, 1);

        mapButtona = (MapButton) findViewById(R.id.mapbutton_a);
        mapButtonb = (MapButton) findViewById(R.id.mapbutton_b);
        mapButtonc = (MapButton) findViewById(R.id.mapbutton_c);
        mapButtond = (MapButton) findViewById(R.id.mapbutton_d);
        mapButtone = (MapButton) findViewById(R.id.mapbutton_e);
        mapButtonf = (MapButton) findViewById(R.id.mapbutton_f);
        mapButtong = (MapButton) findViewById(R.id.mapbutton_g);
        mapButtonh = (MapButton) findViewById(R.id.mapbutton_h);
        mapButtoni = (MapButton) findViewById(R.id.mapbutton_i);
        mapButtonj = (MapButton) findViewById(R.id.mapbutton_j);
        mapButtonk = (MapButton) findViewById(R.id.mapbutton_k);
        mapButtonl = (MapButton) findViewById(R.id.mapbutton_l);
        mapButtono=(MapButton)findViewById(R.id.mapbutton_o);
        mapButtonp=(MapButton)findViewById(R.id.mapbutton_p);
        mapButtonq=(MapButton)findViewById(R.id.mapbutton_q);
        mapButtonr=(MapButton)findViewById(R.id.mapbutton_r);
        mapButtons=(MapButton)findViewById(R.id.mapbutton_s);
        mapButtont=(MapButton)findViewById(R.id.mapbutton_t);
        mapButtonu=(MapButton)findViewById(R.id.mapbutton_u);


        mapButtonaa=(MapButton)findViewById(R.id.mapbutton_aa);
        mapButtonbb=(MapButton)findViewById(R.id.mapbutton_bb);
        mapButtoncc=(MapButton)findViewById(R.id.mapbutton_cc);
        mapButtondd=(MapButton)findViewById(R.id.mapbutton_dd);
        mapButtonee=(MapButton)findViewById(R.id.mapbutton_ee);
        mapButtonff=(MapButton)findViewById(R.id.mapbutton_ff);
        mapButtongg=(MapButton)findViewById(R.id.mapbutton_gg);
        mapButtonhh=(MapButton)findViewById(R.id.mapbutton_hh);
        mapButtonii=(MapButton)findViewById(R.id.mapbutton_ii);
        mapButtonjj=(MapButton)findViewById(R.id.mapbutton_jj);
        mapButtonkk=(MapButton)findViewById(R.id.mapbutton_kk);
        mapButtonll=(MapButton)findViewById(R.id.mapbutton_ll);
        mapButtonmm=(MapButton)findViewById(R.id.mapbutton_mm);


        // Every marker starts hidden, so the map first appears bare. Exhibit markers are later
        // shown by setfloormarker, and facility markers by the sofa dialog or by a floor switch
        // that rereads the flags.
        setfirstflootmarkergone();
        setsecondflootmarkergone();
        setfunctionmarkergone();



        // Each exhibit marker gets its design-space position and the exhibit id its tap opens. The
        // ids do not follow letter order (a opens 3, c opens 2, d opens 1), so this pairing is
        // kept here by hand, separately from the position order used in setfloormarker.
        setmapbuttonlayout(mapButtona,520,830,30,20);
        setmapbuttonclickevent(mapButtona,3);


        setmapbuttonlayout(mapButtonb,590,680,30,20);
        setmapbuttonclickevent(mapButtonb,5);

        setmapbuttonlayout(mapButtonc,430,730,30,20);
        setmapbuttonclickevent(mapButtonc,2);

        setmapbuttonlayout(mapButtond,400,850,30,20);
        setmapbuttonclickevent(mapButtond,1);

        setmapbuttonlayout(mapButtone,520,870,30,20);
        setmapbuttonclickevent(mapButtone,4);

        setmapbuttonlayout(mapButtonf,1260,880,30,20);
        setmapbuttonclickevent(mapButtonf,7);

        setmapbuttonlayout(mapButtong,1320,860,30,20);
        setmapbuttonclickevent(mapButtong,9);


        setmapbuttonlayout(mapButtonh,1330,920,30,20);
        setmapbuttonclickevent(mapButtonh,10);



        setmapbuttonlayout(mapButtoni,1380,1020,30,20);
        setmapbuttonclickevent(mapButtoni,12);

        setmapbuttonlayout(mapButtonj,1420,860,30,20);
        setmapbuttonclickevent(mapButtonj,11);

        setmapbuttonlayout(mapButtonk,1300,790,30,20);
        setmapbuttonclickevent(mapButtonk,8);

        setmapbuttonlayout(mapButtonl,1135,810,30,20);
        setmapbuttonclickevent(mapButtonl,6);

        // Markers o to u are the second-floor exhibits, and they open ids 13 to 19.
        setmapbuttonlayout(mapButtono,1020,780,30,20);
        setmapbuttonclickevent(mapButtono,17);

        setmapbuttonlayout(mapButtonp,490,790,30,20);
        setmapbuttonclickevent(mapButtonp,16);

        setmapbuttonlayout(mapButtonq,380,970,30,20);
        setmapbuttonclickevent(mapButtonq,15);

        setmapbuttonlayout(mapButtonr,1080,840,30,20);
        setmapbuttonclickevent(mapButtonr,18);

        setmapbuttonlayout(mapButtons,1300,890,30,20);
        setmapbuttonclickevent(mapButtons,19);


        setmapbuttonlayout(mapButtont,1020,710,30,20);
        setmapbuttonclickevent(mapButtont,14);

        setmapbuttonlayout(mapButtonu,765,745,30,20);
        setmapbuttonclickevent(mapButtonu,13);

        // Facility markers go through setfunctionarea, which sets no icon, so each call is
        // followed by its own drawable selector built from one image passed twice. aa and bb are
        // floor-1 stairs and cc and dd floor-2 stairs; ee and ff are exits; gg and hh are toilets;
        // ii and jj/kk are rest areas; ll is internet and mm is reading.
        setfunctionarea(mapButtonaa,1230,910,30,20);
        mapButtonaa.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_dianti,R.mipmap.icon_dianti));
        setfunctionarea(mapButtonbb,600,880,30,20);
        mapButtonbb.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_dianti,R.mipmap.icon_dianti));
        setfunctionarea(mapButtonee,910,680,30,20);
        mapButtonee.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_marker_chukou,R.mipmap.icon_marker_chukou));

        setfunctionarea(mapButtonff,910,890,30,20);
        mapButtonff.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_marker_chukou,R.mipmap.icon_marker_chukou));

        setfunctionarea(mapButtongg,1530,950,30,20);
        mapButtongg.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_weishengjian,R.mipmap.icon_weishengjian));

        setfunctionarea(mapButtonii,1240,670,30,20);
        mapButtonii.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_free_area,R.mipmap.icon_free_area));

        setfunctionarea(mapButtonll,1400,750,30,20);
        mapButtonll.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_computer,R.mipmap.icon_computer));

        setfunctionarea(mapButtonmm,1560,840,30,20);
        mapButtonmm.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_read_area,R.mipmap.icon_read_area));

        setfunctionarea(mapButtoncc,1290,940,30,20);
        mapButtoncc.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_dianti,R.mipmap.icon_dianti));

        setfunctionarea(mapButtondd,510,930,30,20);
        mapButtondd.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_dianti,R.mipmap.icon_dianti));

        setfunctionarea(mapButtonhh,1550,960,30,20);
        mapButtonhh.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_weishengjian,R.mipmap.icon_weishengjian));

        setfunctionarea(mapButtonjj,1340,850,30,20);
        mapButtonjj.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_free_area,R.mipmap.icon_free_area));

        setfunctionarea(mapButtonkk,1410,995,30,20);
        mapButtonkk.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_free_area,R.mipmap.icon_free_area));



        mLnmenulayout=(LinearLayout)findViewById(R.id.ln_main_menu_layout);
        mLnsearchlayout=(LinearLayout)findViewById(R.id.ln_main_search_layout);
        mTvyilou=(TextView)findViewById(R.id.tv_main_yilou);
        mTverlou=(TextView)findViewById(R.id.tv_main_erlou);
        mImgmenu=(ImageView)findViewById(R.id.img_left_menu);
        mRltitlelayout=(RelativeLayout)findViewById(R.id.rl_title_layout);
        mImgcamera=(ImageView)findViewById(R.id.img_camera_ar);
        mImgtakephoto=(ImageView)findViewById(R.id.img_camrea);
        mImgbuild=(ImageView)findViewById(R.id.img_build);
        mImgsofa=(ImageView)findViewById(R.id.img_sofa);
        mImgline=(ImageView)findViewById(R.id.img_line);
        mImgthreed=(ImageView)findViewById(R.id.img_threed);

        //初始化侧滑菜单
        menu=new SlidingMenu(this);
        // With touch mode none, swiping over the content does not open the menu. It opens and
        // closes through menu.toggle from the menu-bar tap, or closes when a list item is chosen.
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        // 设置渐入渐出效果的值
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        //设置左菜单
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.activity_main_left_view);
        // The list is looked up through the menu because it belongs to the layout that setMenu
        // inflated, not to the activity's content view.
        mlistview=(ListView)menu.findViewById(R.id.list_slidemenu_view);
        MainLeftMenuAdapter adapter=new MainLeftMenuAdapter(this);
        mlistview.setAdapter(adapter);
    }

    /**
     * 设置一楼阅读区显示
     */
    private void setfirstfloorreadvisiable(){
        setvisiablemapbtn(mapButtonmm);
    }

    /**
     * 设置一楼阅读区隐藏
     */
    private void setfirstfloorreadgone(){
        setgonemapbtn(mapButtonmm);
    }
    /**
     * 设置一楼网络区显示
     */
    private void setfirstfloorinternetvisiable(){
        setvisiablemapbtn(mapButtonll);
    }

    /**
     *设置一楼网络区隐藏
     */

    private void setfirstfloorinternetgone(){
        setgonemapbtn(mapButtonll);
    }

    /**
     * 设置一楼休闲区显示
     */
    private void setfirstfloorxiuxianvisiable(){
        setvisiablemapbtn(mapButtonii);
    }

    /**
     * 设置一楼休闲区隐藏
     */
    private void setfirstfloorxiuxiangone(){
        setgonemapbtn(mapButtonii);
    }

    /**
     * 设置二楼休闲区显示
     */
    private void setsecondfloorxiuxianvisiable(){
        // The second-floor rest area has two markers, jj and kk, which are always switched
        // together.
        setvisiablemapbtn(mapButtonjj);
        setvisiablemapbtn(mapButtonkk);
    }

    /**
     * 设置二楼休闲区隐藏
     */
    private void setsecondfloorxiuxiangone(){
        setgonemapbtn(mapButtonjj);
        setgonemapbtn(mapButtonkk);
    }

    /**
     * 设置一楼和二楼出口显示
     */
    private void setchukouvisiable(){
        // One exit pair serves both floors. On floor 2 the code hides it through setchukougone
        // whatever chukoutype holds.
        setvisiablemapbtn(mapButtonee);
        setvisiablemapbtn(mapButtonff);
    }

    /**
     * 设置一楼和二楼出口隐藏
     */
    private void setchukougone(){
        setgonemapbtn(mapButtonee);
        setgonemapbtn(mapButtonff);
    }

    /**
     * 设置一楼卫生间显示
     */
    private void setfirstfloortoulietvisiable(){
        setvisiablemapbtn(mapButtongg);
    }

    /**
     * 设置一楼卫生间隐藏
     */
    private void setfirstfloortoulietgone(){
        setgonemapbtn(mapButtongg);
    }

    /**
     * 设置二楼卫生间显示
     */
    private void setsecondfloortoulietvisiable(){
        setvisiablemapbtn(mapButtonhh);
    }

    /**
     * 设置二楼卫生间隐藏
     */
    private void setsecondfloortoulietgone(){
        setgonemapbtn(mapButtonhh);
    }

    /**
     * 设置一楼楼梯显示
     */
    private void setfirstfloorloutivisiable(){
        // aa and bb are the floor-1 stair markers, and the floor-2 pair cc and dd is switched by
        // the matching second-floor helpers.
        setvisiablemapbtn(mapButtonaa);
        setvisiablemapbtn(mapButtonbb);
    }

    /**
     * 设置一楼楼梯隐藏
     */
    private void setfirstfloorloutigone(){
        setgonemapbtn(mapButtonaa);
        setgonemapbtn(mapButtonbb);
    }
    /**
     * 设置二楼楼梯显示
     */
    private void setsecondfloorloutivisiable(){
        setvisiablemapbtn(mapButtoncc);
        setvisiablemapbtn(mapButtondd);
    }

    /**
     * 设置二楼楼梯隐藏
     */
    private void setsecondfloorloutigone(){
        setgonemapbtn(mapButtoncc);
        setgonemapbtn(mapButtondd);
    }

    /**
     * 显示一楼底图所有标签
     */

    private  void setfirstfloormarkervisiable(){
        setvisiablemapbtn(mapButtona);
        setvisiablemapbtn(mapButtonb);
        setvisiablemapbtn(mapButtonc);
        setvisiablemapbtn(mapButtond);
        setvisiablemapbtn(mapButtone);
        setvisiablemapbtn(mapButtonf);
        setvisiablemapbtn(mapButtong);
        setvisiablemapbtn(mapButtonh);
        setvisiablemapbtn(mapButtoni);
        setvisiablemapbtn(mapButtonj);
        setvisiablemapbtn(mapButtonk);
        setvisiablemapbtn(mapButtonl);
    }

    /**
     * 关闭一楼底图标签
     */
    private  void setfirstflootmarkergone(){
        setgonemapbtn(mapButtona);
        setgonemapbtn(mapButtonb);
        setgonemapbtn(mapButtonc);
        setgonemapbtn(mapButtond);
        setgonemapbtn(mapButtone);
        setgonemapbtn(mapButtonf);
        setgonemapbtn(mapButtong);
        setgonemapbtn(mapButtonh);
        setgonemapbtn(mapButtoni);
        setgonemapbtn(mapButtonj);
        setgonemapbtn(mapButtonk);
        setgonemapbtn(mapButtonl);
    }

    /**
     * 显示二楼底图标签
     */
    private void setsecondflootmarkervisiable(){
        setvisiablemapbtn(mapButtono);
        setvisiablemapbtn(mapButtonp);
        setvisiablemapbtn(mapButtonq);
        setvisiablemapbtn(mapButtonr);
        setvisiablemapbtn(mapButtons);
        setvisiablemapbtn(mapButtont);
        setvisiablemapbtn(mapButtonu);
    }

    /**
     * 关闭二楼底图标签
     */
    private void setsecondflootmarkergone(){
        setgonemapbtn(mapButtono);
        setgonemapbtn(mapButtonp);
        setgonemapbtn(mapButtonq);
        setgonemapbtn(mapButtonr);
        setgonemapbtn(mapButtons);
        setgonemapbtn(mapButtont);
        setgonemapbtn(mapButtonu);
    }

    /**
     * 显示功能区
     */
    private  void setfunctionmarkervisiable(){
        // Covers all 13 facility markers, aa through mm, on both floors at once.
        setvisiablemapbtn(mapButtonaa);
        setvisiablemapbtn(mapButtonbb);
        setvisiablemapbtn(mapButtoncc);
        setvisiablemapbtn(mapButtondd);
        setvisiablemapbtn(mapButtonee);
        setvisiablemapbtn(mapButtonff);
        setvisiablemapbtn(mapButtongg);
        setvisiablemapbtn(mapButtonhh);
        setvisiablemapbtn(mapButtonii);
        setvisiablemapbtn(mapButtonjj);
        setvisiablemapbtn(mapButtonkk);
        setvisiablemapbtn(mapButtonll);
        setvisiablemapbtn(mapButtonmm);
    }

    /**
     * 隐藏功能区
     */
    private void setfunctionmarkergone(){
        // Also called on REFRESH_DATA_CODE, together with setfunctiontypeempty, so the flags and
        // the markers are cleared together.
        setgonemapbtn(mapButtonaa);
        setgonemapbtn(mapButtonbb);
        setgonemapbtn(mapButtoncc);
        setgonemapbtn(mapButtondd);
        setgonemapbtn(mapButtonee);
        setgonemapbtn(mapButtonff);
        setgonemapbtn(mapButtongg);
        setgonemapbtn(mapButtonhh);
        setgonemapbtn(mapButtonii);
        setgonemapbtn(mapButtonjj);
        setgonemapbtn(mapButtonkk);
        setgonemapbtn(mapButtonll);
        setgonemapbtn(mapButtonmm);
    }

    /**
     * 显示标签具体方法
     * @param mbtn
     */
    private void setvisiablemapbtn(MapButton mbtn){
        mbtn.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏标签具体方法
     * @param mbtn
     */

    private void setgonemapbtn(MapButton mbtn){
        // GONE also removes the marker from layout, so hidden markers take no space and get no
        // taps.
        mbtn.setVisibility(View.GONE);
    }

    private void initlistener(){
        // One listener instance serves every clickable view and dispatches on the view id.
        OnClickListenerImpl listener=new OnClickListenerImpl();
        mLnmenulayout.setOnClickListener(listener);
        mLnsearchlayout.setOnClickListener(listener);
        mTverlou.setOnClickListener(listener);
        mTvyilou.setOnClickListener(listener);
        mImgcamera.setOnClickListener(listener);
        mImgtakephoto.setOnClickListener(listener);
        mImgbuild.setOnClickListener(listener);
        mImgsofa.setOnClickListener(listener);
        mImgline.setOnClickListener(listener);
        mImgthreed.setOnClickListener(listener);

        //打开侧边栏后监听
        menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // The menu icon follows the menu's state through these callbacks, so it updates
                // the same way whether the menu was toggled from the bar or closed by a list item.
                mImgmenu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_main_menu_close));
            }
        });
        //关闭侧边栏后监听
        menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                mImgmenu.setImageDrawable(getResources().getDrawable(R.mipmap.icon_main_menu_a));
            }
        });
        //侧边栏点击事件
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A cached "logininfo" object counts as logged in. Without one, LoginActivity
                // opens, the menu stays open and the chosen item is not acted on. With a login,
                // positions above 3 do nothing.
                if (aCacheUtils().getAsObject("logininfo")!=null){
                    if (position==0){
                        // toggle(false) closes the menu without animation before the next screen
                        // starts.
                        menu.toggle(false);
                        Intent intentyy=new Intent(MainActivity.this,YuyueActivity.class);
                        startActivity(intentyy);
                    }else if (position==1){
                        menu.toggle(false);
                        Intent intentph=new Intent(MainActivity.this,PushHistoryActivity.class);
                        startActivity(intentph);
                    }else if (position==2){
                        menu.toggle(false);
                        Intent intenthj=new Intent(MainActivity.this,LiulanHjActivity.class);
                        startActivity(intenthj);
                    }else if (position==3){
                        menu.toggle(false);
                        Intent intent=new Intent(MainActivity.this,PersnalActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Intent intentlogin=new Intent(MainActivity.this,LoginActivity.class);
                    startActivity(intentlogin);
                }

            }
        });

    }
    private class OnClickListenerImpl implements View.OnClickListener {

        /**
         * View.setBackground, used in the floor cases, needs API 16, which is what this annotation
         * declares.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                //侧边栏
                case R.id.ln_main_menu_layout:
                   menu.toggle();
                    break;
                case R.id.ln_main_search_layout:
                    Intent intentsearch=new Intent(MainActivity.this,SearchActivity.class);
                    startActivity(intentsearch);
                    break;
                case R.id.tv_main_yilou:
                    mTvyilou.setTextColor(getResources().getColor(R.color.white));
                    mTvyilou.setBackground(getResources().getDrawable(R.drawable.main_title_yilou_shape));
                    mTverlou.setTextColor(getResources().getColor(R.color.dark_6));
                    mTverlou.setBackground(getResources().getDrawable(R.drawable.main_title_erlou_white_shape));
                    // A route flag of -1 means no route, so the plain floor image is used; any
                    // other value shows the route image. The floor-2 case and the route dialog use
                    // the same rule.
                    if (firstfloorlinetype==-1){
                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_first_floor_change));
                    }else {
                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_first_floor_line));
                    }
                    // Only the other floor's exhibit markers are hidden, and this floor's markers
                    // keep whatever visibility they had.
                    setsecondflootmarkergone();
                    floortype=1;
                    // Redraws from the flags. Stairs, toilets and rest areas are switched only
                    // when their flag is 1 and are otherwise left as they are, while exits,
                    // internet and reading are also hidden when their flag is 0. For example,
                    // after stairs were picked on floor 2 (loutitype 1), tapping this tab shows aa
                    // and bb and hides cc and dd.
                    if (loutitype==1){
                        setfirstfloorloutivisiable();
                        setsecondfloorloutigone();
                    }
                    if (chukoutype==1){
                        setchukouvisiable();
                    }else {
                        setchukougone();
                    }
                    if (toliettype==1){
                        setfirstfloortoulietvisiable();
                        setsecondfloortoulietgone();
                    }
                    if (xiuxiantype==1){
                        setfirstfloorxiuxianvisiable();
                        setsecondfloorxiuxiangone();
                    }
                    if (internettype==1){
                        setfirstfloorinternetvisiable();
                    }else {
                        setfirstfloorinternetgone();
                    }
                    if (readtype==1){
                        setfirstfloorreadvisiable();
                    }else {
                      setfirstfloorreadgone();
                    }

                    break;
                case R.id.tv_main_erlou:
                    mTvyilou.setTextColor(getResources().getColor(R.color.dark_6));
                    mTvyilou.setBackground(getResources().getDrawable(R.drawable.main_title_yilou_white_shape));
                    mTverlou.setTextColor(getResources().getColor(R.color.white));
                    mTverlou.setBackground(getResources().getDrawable(R.drawable.main_title_erlou_red_shape));
                    if (secondfloorlinetype==-1){
                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_second_floor_change));
                    }else {
                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_second_floor_line));
                    }
                    setfirstflootmarkergone();
                    floortype=2;

                    if (loutitype==1){
                        setfirstfloorloutigone();
                        setsecondfloorloutivisiable();
                    }
                         // Exits, internet and reading have floor-1 markers only, so floor 2 hides
                         // them regardless of the flags. The flags stay set, so returning to floor
                         // 1 restores these markers.
                         setchukougone();
                    if (toliettype==1){
                        setfirstfloortoulietgone();
                        setsecondfloortoulietvisiable();
                    }
                    if (xiuxiantype==1){
                        setsecondfloorxiuxianvisiable();
                        setfirstfloorxiuxiangone();
                    }
                       setfirstfloorinternetgone();
                       setfirstfloorreadgone();

                    break;
                //拍照
                case R.id.img_camrea:
                    Intent intentphoto=new Intent(MainActivity.this,CustomCarema.class);
                    startActivity(intentphoto);
                    break;
                //小区图
                case R.id.img_build:
                    Intent intentbuild=new Intent(MainActivity.this,AreaActivity.class);
                    // The current floor is passed so AreaActivity knows which floor is shown. Its
                    // result shares CAMERA_CODE with the scanner, and onActivityResult separates
                    // the two by the extras and resultCode.
                    intentbuild.putExtra("floortype",floortype);
                    startActivityForResult(intentbuild,CodeUtils.CAMERA_CODE);
                    break;
                    //弹出对话框
                case R.id.img_sofa:
                     showdialogmarkb();
                    break;
                    //线路
                case R.id.img_line:
                    showdialogmarkc();
                    break;
                case R.id.img_threed:
                    Intent intentmanyou=new Intent(MainActivity.this,ManyouActivity.class);
                    startActivity(intentmanyou);
                    break;
                    //扫一扫
                case R.id.img_camera_ar:
                    Intent intent1 = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivityForResult(intent1, CodeUtils.CAMERA_CODE);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch that reaches the activity goes to the map controller first, then to the
        // default handling, whose result is returned.
        mapController.bindEvent(event);

        return super.onTouchEvent(event);
    }

    @Override
    public void handleMapButton(MapButton button) {
        // Called back through MapButtonTouchHandler, and simply hands the button to the
        // controller.
        mapController.bindMapButton(button);
    }
    /**
     * 设置标签位置
     * @param mapbtn
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void setmapbuttonlayout(MapButton mapbtn,int left,int top,int right,int bottom){
        // Size and margins are scaled from the 1920-unit design to phonewidth, multiplying before
        // dividing so that truncation happens once. On a 1080 px screen the marker is 1080*95/1920
        // = 53 by 1080*120/1920 = 67 px, and left 520 and top 830 become 292 and 466 px.
        int markerwidth=phonewidth*95/1920;
        int markerheight=phonewidth*120/1920;
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(markerwidth,markerheight);
        int topa=phonewidth*top/1920;
        int lefta=phonewidth*left/1920;
        int righta=phonewidth*right/1920;
        int bottoma=phonewidth*bottom/1920;

        layoutParams.setMargins(lefta,topa,righta,bottoma);
        mapbtn.setLayoutParams(layoutParams);
        // Unlike setfunctionarea, this method also gives the marker the standard exhibit icon.
        mapbtn.setDrawableSelector(new MapDrawableSelector(R.mipmap.icon_maker, R.mipmap.icon_maker));
    }

    /**
     * 设置功能区的位置
     * @param mapbtn
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void setfunctionarea(MapButton mapbtn,int left,int top,int right,int bottom){
        // Uses the same scaling as setmapbuttonlayout. For example, mapButtonmm at left 1560 and
        // top 840 lands at 877 and 472 px on a 1080 px screen.
        int markerwidth=phonewidth*95/1920;
        int markerheight=phonewidth*120/1920;
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(markerwidth,markerheight);
        int topa=phonewidth*top/1920;
        int lefta=phonewidth*left/1920;
        int righta=phonewidth*right/1920;
        int bottoma=phonewidth*bottom/1920;
        layoutParams.setMargins(lefta,topa,righta,bottoma);
        mapbtn.setLayoutParams(layoutParams);

    }

    /**
     * 添加每一个标签的点击事件的跳转
     * @param mapbtn
     * @param id
     */
    private void setmapbuttonclickevent(MapButton mapbtn, final int id){
        // The id is captured per marker, so each tap opens ExhibitionDetails with that marker's
        // own "detailsid".
        mapbtn.setOnMapButtonClickListener(new MapButton.OnMapButtonClickListener() {
            @Override
            public void onClick(View view) {
                Intent intenta=new Intent(MainActivity.this,ExhibitionDetails.class);
                intenta.putExtra("detailsid",id);
                startActivity(intenta);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanner and AreaActivity both use CAMERA_CODE. This block reacts only to result_type
        // 1 (decoded) or 2 (failed). A missing key reads as 0 from getInt, so such a result falls
        // through silently.
        if (requestCode == CodeUtils.CAMERA_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                // "result_string" is split on "-" and only the second piece is used as the exhibit
                // id. For example, "x-12" opens detailsid 12, and any further pieces are ignored; a
                // code with no numeric second piece is no exhibit's and fails like a bad decode.
                String[] stra=bundle.getString("result_string").split("-");
                // One to nine digits keeps Integer.valueOf within int range, since 999999999 is
                // below 2147483647. "x-0012" opens id 12, while "x-a1" or "x" shows the
                // decode-failure toast.
                if (stra.length < 2 || !stra[1].matches("\\d{1,9}")) {
                    ToastUtils.show(this, "解析二维码失败");
                    return;
                }
                Intent intent=new Intent(this,ExhibitionDetails.class);
                intent.putExtra("detailsid",Integer.valueOf(stra[1]));
                startActivity(intent);
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.show(this, "解析二维码失败");
            }
        }

        // This check runs independently of requestCode and of the block above. Missing extras
        // default to 0, so an absent "nfloortype" reaches setfloormarker as 0, which it treats as
        // the second floor.
        if (resultCode==CodeUtils.MARKER_CODE){
            floorposition= data.getIntExtra("nposition", 0);
            refreshfloortype=data.getIntExtra("nfloortype",0);
            handler.sendEmptyMessage(CodeUtils.REFRESH_DATA_CODE);
        }
    }
    /**
     * 一楼的数据
     */
    private void initfirstdata(){
        // The request body is {"floor_num":1}. jbody is created before put, so if the catch runs,
        // the object sent is the one already created.
        JSONObject jbody = null;
        try {
            jbody = new JSONObject();
            jbody.put("floor_num",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post goes to BOOT_LIST, and the callback only stores the parsed entry and sends a
        // what code, leaving the UI work to the handler.
        HttpUtils.doPostContent(UrlUtils.BOOT_LIST,jbody, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                 // Gson returns null for an empty body, which sends ERROR_CODE. State 1 sends
                 // FIRST_FLOOR_CODE, and any other state sends FIRST_FLOOR_ERROR_CODE so the
                 // handler toasts the server message.
                 firstinfo=gson().fromJson(result,FirstFloorEntry.class);
                if (firstinfo == null) {
                    handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                } else if (firstinfo.getState()==1){
                    handler.sendEmptyMessage(CodeUtils.FIRST_FLOOR_CODE);
                }else {
                    handler.sendEmptyMessage(CodeUtils.FIRST_FLOOR_ERROR_CODE);
                }
            }

            @Override
            public void onRequestErr(String err) {
                // A failed request shows the same generic toast as an empty reply.
                handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
            }
        });

    }

    /**
     * Mirrors initfirstdata with floor_num 2, storing the reply in secondinfo and using the
     * second-floor codes.
     */
    private void initseconddata(){
        JSONObject jbodyb = null;
        try {
            jbodyb = new JSONObject();
            jbodyb.put("floor_num",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.doPostContent(UrlUtils.BOOT_LIST,jbodyb, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                secondinfo=gson().fromJson(result,SecondFloorEntry.class);
                if (secondinfo == null) {
                    handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
                } else if (secondinfo.getState()==1){
                    handler.sendEmptyMessage(CodeUtils.SECOND_FLOOR_CODE);
                }else {
                    handler.sendEmptyMessage(CodeUtils.SECOND_FLOOR_ERROR_CODE);
                }
            }

            @Override
            public void onRequestErr(String err) {
                handler.sendEmptyMessage(CodeUtils.ERROR_CODE);
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to DoubleClickExitHelper, and its answer becomes the result. Every other
        // key gets the default handling.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK ? backpress.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    /**
     * After this reset, a floor switch leaves the stair, toilet and rest markers as they are and
     * hides exit, internet and reading markers on floor 1.
     */
    private void setfunctiontypeempty(){
        toliettype=0;
        loutitype=0;
        chukoutype=0;
        xiuxiantype=0;
        internettype=0;
        readtype=0;
    }

    /**
     * 弹出选择A 或者B 的对话框
     */
    private void showdialogmarkb(){
        // Grid positions 0 to 5 are stairs, toilets, exits, rest area, internet and reading. A tap
        // applies the choice for the floor currently shown and closes the dialog.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View view=View.inflate(this,R.layout.alertdialog_marka_view,null);
        builder.setView(view);
        // The dialog is final so the item listener below can dismiss it.
        final  AlertDialog dialoga=builder.create();
        dialoga.show();
        setAlertdialogwidth(dialoga);
        GridView mGridviewa=(GridView)view.findViewById(R.id.grid_marka_view);
        GridMarkeraAdapter adaptera=new GridMarkeraAdapter(this);
        mGridviewa.setAdapter(adaptera);
        //item点击事件
        mGridviewa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing any grid item hides every exhibit marker on both floors, so the map
                // shows facilities alone. A tap outside positions 0 to 5 still does this and
                // closes the dialog.
                setfirstflootmarkergone();
                setsecondflootmarkergone();
                //在1楼
                if (floortype==1){

                    if (position==0){

                        setfirstfloorloutivisiable();
                        setsecondfloorloutigone();

                        loutitype=1;
                    }else if (position==1){
                        setfirstfloortoulietvisiable();
                        setsecondfloortoulietgone();
                        toliettype=1;
                    }else if (position==2){
                        setchukouvisiable();
                        chukoutype=1;
                    }else if (position==3){
                        setfirstfloorxiuxianvisiable();
                        setsecondfloorxiuxiangone();
                        xiuxiantype=1;
                    }else if (position==4){
                        setfirstfloorinternetvisiable();
                        internettype=1;
                    }else if (position==5){
                        setfirstfloorreadvisiable();
                        readtype=1;
                    }
                }else {
                    if (position==0){
                        setfirstfloorloutigone();
                        setsecondfloorloutivisiable();
                        loutitype=1;
                    }else if (position==1){
                        setfirstfloortoulietgone();
                        setsecondfloortoulietvisiable();
                        toliettype=1;
                    }else if (position==2){
                        // Exits exist only as floor-1 markers, so on floor 2 this hides them but
                        // still sets chukoutype. Switching to floor 1 afterwards shows them.
                        setchukougone();
                        chukoutype=1;
                    }else if (position==3){
                        setfirstfloorxiuxiangone();
                        setsecondfloorxiuxianvisiable();
                        xiuxiantype=1;
                    }else if (position==4){
                        setfirstfloorinternetgone();
                        internettype=1;
                    }else if (position==5){
                        setfirstfloorreadgone();
                        readtype=1;
                    }
                }


                dialoga.dismiss();
            }
        });
    }

    /**
     * 弹出选择线路 C对话框
     */
    private void showdialogmarkc(){
        // List positions are: 0 for the floor-1 route, 1 for the floor-2 route and 2 to clear both
        // routes.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View view=View.inflate(this,R.layout.alertdialog_markc_view,null);
        builder.setView(view);
        final  AlertDialog dialogc=builder.create();
        dialogc.show();
        setAlertdialogwidth(dialogc);
        ListView mListviewc=(ListView)view.findViewById(R.id.list_markc_view);
        ListMarkercAdapter listMarkercAdapter=new ListMarkercAdapter(this);
        mListviewc.setAdapter(listMarkercAdapter);
        mListviewc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing a route changes the image only when that floor is shown. Otherwise the
                // flag waits until the floor tab handler reads it, for example picking the floor-2
                // route while on floor 1 changes nothing until the second-floor tab is tapped.
                if (position==0){
                    firstfloorlinetype=1;
                    if (floortype==1){
                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_first_floor_line));
                    }
                }else if (position==1){
                    secondfloorlinetype=1;
                    if (floortype==2){

                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_second_floor_line));
                    }
                }else if (position==2){
                    // Clearing sets both flags back to -1 and redraws the plain image for
                    // whichever floor is shown.
                    firstfloorlinetype=-1;
                    secondfloorlinetype=-1;
                    if (floortype==1){
                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_first_floor_change));
                    }else {
                        mapView.setBackground(getResources().getDrawable(R.mipmap.icon_second_floor_change));
                    }
                }
                //关闭对话框
                dialogc.dismiss();
            }
        });
    }


    /**
     * Both dialogs call this after show().
     */
    private void setAlertdialogwidth(AlertDialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽、高用
        WindowManager w = getWindowManager();
        Display dw = w.getDefaultDisplay();
        // The division happens first in integer math, so a 1080 px display gives 1080/3*2 = 720,
        // while 1000 px gives 333*2 = 666 rather than 667.
        lp.width = dw.getWidth() / 3 * 2; // 宽度为屏幕宽度的2/3
        dialogWindow.setAttributes(lp);
    }

    /**
     * @param position 底图标签位置
     * @param type 楼层数
     */
    private void setfloormarker(int position,int type){
        // Type 1 means floor 1, and any other value means floor 2. The method hides that floor's
        // exhibit markers and shows one by position in letter order, leaving the other floor
        // untouched. Position 3 on floor 1 shows mapButtond, whose tap opens id 1. Positions past
        // the end (12 and up on floor 1, 7 and up on floor 2) leave all of that floor's markers
        // hidden.
        if (type==1){
            setfirstflootmarkergone();
            if (position==0){
                mapButtona.setVisibility(View.VISIBLE);
            }else if (position==1){
                mapButtonb.setVisibility(View.VISIBLE);
            }
            else if (position==2){
                mapButtonc.setVisibility(View.VISIBLE);
            }
            else if (position==3){
                mapButtond.setVisibility(View.VISIBLE);
            }else if (position==4){
                mapButtone.setVisibility(View.VISIBLE);
            }
            else if (position==5){
                mapButtonf.setVisibility(View.VISIBLE);
            }
            else if (position==6){
                mapButtong.setVisibility(View.VISIBLE);
            }
            else if (position==7){
                mapButtonh.setVisibility(View.VISIBLE);
            }
            else if (position==8){
                mapButtoni.setVisibility(View.VISIBLE);
            }
            else if (position==9){
                mapButtonj.setVisibility(View.VISIBLE);
            }
            else if (position==10){
                mapButtonk.setVisibility(View.VISIBLE);
            }
            else if (position==11){
                mapButtonl.setVisibility(View.VISIBLE);
            }
        }else {
            setsecondflootmarkergone();
            if (position==0){
                mapButtono.setVisibility(View.VISIBLE);
            }else if (position==1){
                mapButtonp.setVisibility(View.VISIBLE);
            }
            else if (position==2){
                mapButtonq.setVisibility(View.VISIBLE);
            }
            else if (position==3){
                mapButtonr.setVisibility(View.VISIBLE);
            }
            else if (position==4){
                mapButtons.setVisibility(View.VISIBLE);
            }
            else if (position==5){
                mapButtont.setVisibility(View.VISIBLE);
            }
            else if (position==6){
                mapButtonu.setVisibility(View.VISIBLE);
            }

        }




    }


}
