/*
 * Popup side menu that shows MainLeftMenuAdapter entries in a ListView, two fifths of the screen
 * wide, over a translucent dark background. The constructor inflates and configures the window.
 * showpop then anchors it below a view, and on API 23 and newer showAsDropDownss first shrinks the
 * height to the space left under the anchor. A tap outside the popup or setpopdismiss closes it.
 */
package jsvr.a1uu.com.jsarandroid.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.adapter.MainLeftMenuAdapter;

public class PopLeftMainView extends PopupWindow {

    //定义pop的高度
    private int popheight;


    public interface CallBackUi {
        void onRequestUi(int code);
    }

    public PopLeftMainView(Context mContext, WindowManager wm, int height) {
        //设置pop高度
        popheight = height;
        //1.设置View
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_main_left_menu, null);


        final ListView mlistview = (ListView) contentView.findViewById(R.id.list_slidemenu_view);
        MainLeftMenuAdapter adapter = new MainLeftMenuAdapter(mContext);
        mlistview.setAdapter(adapter);
        //设置pop的View
        this.setContentView(contentView);

        //宽为屏幕宽度的五分之二
        int w = (wm.getDefaultDisplay().getWidth() / 5) * 2;
        // 2.设置宽 高 宽 Width  W
        this.setWidth(w);

        // Starts at MATCH_PARENT; showAsDropDownss may replace this with an exact pixel height.
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        // 3.设置高  Height
        this.setHeight(h);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置pop的背景
        this.setBackgroundDrawable(dw);

        //获取popwindow焦点
        setFocusable(true);
        //设置popwindow如果点击外面区域，便关闭。
        setOutsideTouchable(true);
        this.update();

        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {

            }
        });
    }

    /**
     * On versions below 23 the height adjustment is skipped, and the window keeps its MATCH_PARENT
     * height.
     */
    public void showpop(View mParent) {
        if (Build.VERSION.SDK_INT >= 23) {
            showAsDropDownss(mParent);
        } else {
            showAsDropDown(mParent);
        }
    }

    public void setpopdismiss() {
        dismiss();
    }

    public void showAsDropDownss(View anchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Space remaining below the anchor's visible bottom edge; for example, a screen height
            // of 1920 with rect.bottom 300 gives 1620 pixels.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


}
