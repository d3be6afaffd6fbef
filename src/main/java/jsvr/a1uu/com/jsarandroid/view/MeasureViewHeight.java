package jsvr.a1uu.com.jsarandroid.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 计算GridView的高度，让它在ListView里整体显示.
 */
public class MeasureViewHeight {

    /**
     * Sets the grid's height to the sum of its rows (one measured cell per row) plus the spacing
     * between rows and the grid's padding. Call it after setAdapter.
     */
    public static void setGridviewheight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        // The column count is known only once the grid has been measured; the screen width
        // stands in for the row it will get.
        int screenwidth = gridView.getResources().getDisplayMetrics().widthPixels;
        gridView.measure(View.MeasureSpec.makeMeasureSpec(screenwidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int columns = gridView.getNumColumns();
        int totalheight = 0;
        int rows = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            totalheight += item.getMeasuredHeight();
            rows++;
        }
        if (rows > 1) {
            totalheight += gridView.getVerticalSpacing() * (rows - 1);
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalheight + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
