/*
 * Provides the cells for one page of a paged grid. The page index passed to the constructor fixes
 * how many cells the page has, and each cell is an image view that shows the launcher icon and has
 * a click listener attached.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.bean.IChangeManyouListener;

/**
 *  Description:自定义ViewPager每一页的宫格列表
 */

public class GridVPAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Cell count for this page; it is set once in the constructor from the page index.
     */
    private int num;
    private IChangeManyouListener iChangeManyouListener;

    /**
     * Pages 0 and 1 get four cells and page 2 gets two. Any other index leaves num at Java's
     * default of 0, which gives an empty page.
     */
    public GridVPAdapter(Context context,int position,IChangeManyouListener changeManyouListener) {
        this.mContext = context;
        this.iChangeManyouListener=changeManyouListener;
        if(position==0){
            this.num=4;
        }else if(position==1){
            this.num=4;
        }else if(position==2){
            this.num=2;
        }
    }
   @Override
    public int getCount() {
        return num;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself as the id, while getItem returns null for every position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell, and convertView is not reused.
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.activity_gridvp_item_view,null);
        ImageView mImgview= (ImageView) itemView.findViewById(R.id.img_item_gird_view);
        mImgview.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_launcher));
        mImgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return itemView;
    }
}
