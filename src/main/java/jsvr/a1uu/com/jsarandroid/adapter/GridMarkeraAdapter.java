/*
 * Fills a grid of map legend cells, each with an icon and a caption, using fixed pairs of caption
 * and mipmap drawable chosen by position. getView inflates a new cell on every call and does not
 * reuse convertView.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jsvr.a1uu.com.jsarandroid.R;

public class GridMarkeraAdapter extends BaseAdapter {
    private Context mContext;
    public GridMarkeraAdapter(Context context){
        this.mContext=context;
    }
    @Override
    public int getCount() {
        // The grid requests nine cells, but getView fills only positions 0 to 5, so cells 6 to 8
        // show whatever the inflated layout holds.
        return 9;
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
        View itemView= LayoutInflater.from(mContext).inflate(R.layout.item_grid_markera_view,null);
        ImageView mImga= (ImageView) itemView.findViewById(R.id.img_markera);
        TextView mTva= (TextView) itemView.findViewById(R.id.tv_markera);

        // Each position maps to one caption and one icon. A new legend entry needs a branch here
        // and a matching getCount.
        if(position==0){
            mTva.setText("楼梯");
            mImga.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_louti));
        }else if(position==1){
            mTva.setText("卫生间");
            mImga.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_wc));
        }else if(position==2){
            mTva.setText("出口");
            mImga.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_chukou));

        }else if(position==3){
            mTva.setText("休闲区");
            mImga.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_xiuxianqu));
        }else if(position==4){
            mTva.setText("上网区");
            mImga.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_shangwangqu));
        }else if(position==5){
            mTva.setText("书屋");
            mImga.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_shuwu));
        }

        return itemView;
    }
}
