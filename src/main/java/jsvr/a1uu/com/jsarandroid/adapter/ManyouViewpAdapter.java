/*
 * Pages a fixed list of prebuilt GridViews. Each page is the GridView at that position, added to
 * the pager when shown and removed when dropped.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 *  Description:漫游页的ViewPager，每一页是一个宫格列表
 */

public class ManyouViewpAdapter extends PagerAdapter {
    private Context mContext;
    private List<GridView> mListgrid;

    public ManyouViewpAdapter(Context context, List<GridView> listgrid) {
        this.mContext = context;
        this.mListgrid = listgrid;
    }

    @Override
    public int getCount() {
        return mListgrid.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = mListgrid.get(position);
        // A GridView that still has a parent cannot be added again. The removeView in destroyItem
        // frees each one for its next turn.
        container.addView(gv);
        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
