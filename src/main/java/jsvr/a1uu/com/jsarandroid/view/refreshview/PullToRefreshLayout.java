package jsvr.a1uu.com.jsarandroid.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one Pullable content view (its first child). Dragging the content down past a threshold
 * while it can be pulled down calls onRefresh; dragging it up while it can be pulled up calls
 * onLoadMore. The content then stays shifted under a "正在刷新..." header or above a "正在加载..."
 * footer until refreshFinish or loadmoreFinish puts it back.
 */
public class PullToRefreshLayout extends RelativeLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private OnRefreshListener mListener;
    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    private int mState = IDLE;
    // Distance the content has been dragged: positive down, negative up. It moves by half of it.
    private float mPull;
    private float mLastY;
    private final int mThreshold;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThreshold = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mHeader = addBar("正在刷新...", ALIGN_PARENT_TOP);
        mFooter = addBar("正在加载...", ALIGN_PARENT_BOTTOM);
    }

    private TextView addBar(String text, int rule) {
        TextView bar = new TextView(getContext());
        bar.setText(text);
        bar.setTextColor(0xFF666666);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold);
        lp.addRule(rule);
        addView(bar, lp);
        return bar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (mState != IDLE) {
                    break;
                }
                Pullable pullable = (Pullable) mContent;
                if (mPull > 0 || (mPull == 0 && dy > 0 && pullable.canPullDown())) {
                    mPull = Math.max(0, mPull + dy);
                } else if (mPull < 0 || (mPull == 0 && dy < 0 && pullable.canPullUp())) {
                    mPull = Math.min(0, mPull + dy);
                }
                if (mPull != 0) {
                    mContent.setTranslationY(mPull / 2);
                    // While the layout drags the content, the content itself must not scroll.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == IDLE) {
                    if (mPull / 2 >= mThreshold) {
                        start(REFRESHING, mHeader, mThreshold);
                        if (mListener != null) mListener.onRefresh(this);
                    } else if (-mPull / 2 >= mThreshold) {
                        start(LOADING, mFooter, -mThreshold);
                        if (mListener != null) mListener.onLoadMore(this);
                    } else {
                        mContent.setTranslationY(0);
                    }
                }
                mPull = 0;
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void start(int state, TextView bar, int offset) {
        mState = state;
        bar.setVisibility(VISIBLE);
        mContent.setTranslationY(offset);
    }

    /** Ends a refresh. The result code (0 for success) is not shown. */
    public void refreshFinish(int result) {
        finish(mHeader);
    }

    /** Ends a load-more. The result code (0 for success) is not shown. */
    public void loadmoreFinish(int result) {
        finish(mFooter);
    }

    private void finish(TextView bar) {
        mState = IDLE;
        bar.setVisibility(GONE);
        mContent.setTranslationY(0);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
