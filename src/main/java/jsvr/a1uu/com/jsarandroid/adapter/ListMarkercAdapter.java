/*
 * Lists three fixed route options for the venue map, each row pairing a heading with a one-line
 * description. Positions 0 and 1 describe the first-floor and second-floor routes, and position 2
 * is the entry that resets the map and hides all routes.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jsvr.a1uu.com.jsarandroid.R;

/**
 *  Description:楼层线路的ListView
 */

public class ListMarkercAdapter extends BaseAdapter {
    private Context mContext;
    public ListMarkercAdapter(Context context){
        this.mContext=context;
    }
    @Override
    public int getCount() {
        // Must stay at 3 to match the three position branches in getView; any further row would
        // keep the layout's default text.
        return 3;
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
        // A new row is inflated on every call; convertView is not reused.
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.item_list_markerc_view,null);
        TextView mTvlinenum= (TextView) itemView.findViewById(R.id.tv_item_line_num);
        TextView mTvlinecontent= (TextView) itemView.findViewById(R.id.tv_item_line_content);
        if(position==0){
            mTvlinenum.setText("一楼线路");
            mTvlinecontent.setText("经过大厅、我们的家园、廉政展厅、放映厅等几大板块");
        }else if(position==1){
            mTvlinenum.setText("二楼线路");
            mTvlinecontent.setText("经过我们的国家、我们的城市两大板块");

        }else if(position==2){
            mTvlinenum.setText("初始化场馆地图");
            mTvlinecontent.setText("隐藏所有线路");
        }
        return itemView;
    }
}
