// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
// serves: only the members the app calls. A left menu behind the activity's content; toggle()
// slides the content aside to show it. No swiping, shadow or fade is drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private View menu;
    private View content;
    private int behindOffset;
    private boolean open;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Only LEFT is supported. */
    public void setMode(int mode) {
    }

    /** Only TOUCHMODE_NONE is supported: the menu opens by toggle() alone. */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** Puts this menu in place of the activity's content view, the content above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        menu.setVisibility(INVISIBLE);
        addView(menu, 0);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        open = !open;
        int width = getWidth() - behindOffset;
        if (open) {
            menu.getLayoutParams().width = width;
            menu.requestLayout();
        }
        // A closed menu is hidden, so touches beside the content never reach it.
        menu.setVisibility(open ? VISIBLE : INVISIBLE);
        if (animate) {
            content.animate().translationX(open ? width : 0).setDuration(250);
        } else {
            content.setTranslationX(open ? width : 0);
        }
        if (open && onOpenListener != null) {
            onOpenListener.onOpen();
        } else if (!open && onCloseListener != null) {
            onCloseListener.onClose();
        }
    }
}
