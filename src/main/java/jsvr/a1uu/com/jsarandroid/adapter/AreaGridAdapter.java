/*
 * Supplies one text cell per entry of a label array to a GridView, inflating a new cell on each
 * getView call.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jsvr.a1uu.com.jsarandroid.R;

public class AreaGridAdapter extends BaseAdapter {
    private Context mContext;
    private int gridnum;
    private String [] strcontent;

    /**
     * strcontent must be non-null because getCount reads its length; the array is kept by
     * reference.
     */
    public AreaGridAdapter(Context mContext, int type,  String [] strcontent) {
        this.mContext = mContext;
        this.strcontent=strcontent;
    }

    @Override
    public int getCount() {
        return strcontent.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_item_grid_view,null);
        TextView mTvitle= (TextView) view.findViewById(R.id.tv_item_item_title_view);
        // Every branch writes strcontent[position], so each cell shows the label at its own index
        // whatever gridnum holds; getCount keeps position between 0 and length minus 1.
        if(gridnum==0){
            mTvitle.setText(strcontent[position]);
        }else if(gridnum==1){
            mTvitle.setText(strcontent[position]);
        }else if(gridnum==2){
            mTvitle.setText(strcontent[position]);
        }else if(gridnum==3){
            mTvitle.setText(strcontent[position]);
        }
        return view;
    }
}
