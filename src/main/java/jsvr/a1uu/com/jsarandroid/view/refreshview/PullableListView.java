package jsvr.a1uu.com.jsarandroid.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that can be pulled down when empty or scrolled to its top, and pulled up when its
 * last row is fully shown.
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        View last = getChildAt(getChildCount() - 1);
        return getCount() > 0 && getLastVisiblePosition() == getCount() - 1
                && last != null && last.getBottom() <= getHeight();
    }
}
