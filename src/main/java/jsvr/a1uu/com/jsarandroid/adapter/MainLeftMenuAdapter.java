/*
 * Feeds the four entries of the main screen's left menu, each an icon with a title. Titles come
 * from strcontent by index, and icons come from a fixed mipmap chosen by position. A new row view
 * is inflated on every getView call.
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

/**
 *  Description:主界面左侧菜单栏
 */

public class MainLeftMenuAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Menu titles in display order. getCount follows this length, so an added title produces a
     * row, but that row shows no icon or text until getView has a matching branch.
     */
    private String []strcontent={"预约查询","推送历史","浏览痕迹","账号设置"};
    public MainLeftMenuAdapter(Context mContext) {
        this.mContext = mContext;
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
        // The id is the position, so a click handler can read the chosen entry straight from the
        // id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.activity_main_left_item_view,null);
        ImageView mImgicon= (ImageView) view.findViewById(R.id.img_item_icon);
        TextView mTvtitle= (TextView) view.findViewById(R.id.tv_left_item_title);
        // Positions 0 to 3 each set their own icon and the title at the same index of strcontent.
        // The branch order must match the array order.
        if(position==0){
            mImgicon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_yuyuexhaxun));
            mTvtitle.setText(strcontent[0]);
        }else if(position==1){
            mImgicon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_tuisonglishi));
            mTvtitle.setText(strcontent[1]);
        }else if(position==2){
            mImgicon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_liulanhenji));
            mTvtitle.setText(strcontent[2]);
        }else if(position==3){
            mImgicon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_setttings));
            mTvtitle.setText(strcontent[3]);
        }
        return view;
    }
}
