/*
 * Builds the two rows shown for one floor: each row gets a title and a GridView whose cells
 * AreaGridAdapter fills from one of the four label arrays. floortype picks which pair of arrays is
 * used, and tapping a cell passes an index and floortype to the IShowMarkerListener. Each grid is
 * passed to MeasureViewHeight.setGridviewheight after its adapter is attached.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.bean.IShowMarkerListener;
import jsvr.a1uu.com.jsarandroid.view.MeasureViewHeight;

/**
 *  Description:每一楼层分类的ListView
 */

public class AreaAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A value of 1 selects the stra/strb sections; every other value selects strc/strd.
     */
    private int floortype;
    /**
     * Labels for the first section of floor type 1; an array index equals the GridView position a
     * tap reports, before any offset is added.
     */
    private String [] stra={"旅馆寄递", "防盗防抢", "电信诈骗", "危险物品", "食品药品安全", "锁具安全", "邻里守望"};
    private String [] strb={"警示在身边", "荣辱两世界", "失足之憾", "心中有戒", "信仰之魂"};
    private String [] strc={"打击犯罪", "交通安全", "消防安全", "经济犯罪", "见义勇为"};
    private String [] strd={"远离毒品", "反对恐怖主义"};
    /**
     * The click handlers call this without a null check, so it must be set before any cell is
     * tapped.
     */
    private IShowMarkerListener showMarkerListener;

    public AreaAdapter(Context context,int floortype,IShowMarkerListener listener){
        this.mContext=context;
        this.floortype=floortype;
        this.showMarkerListener=listener;
    }

    @Override
    public int getCount() {
        // Fixed at two rows to match the two position branches in getView; a third row would keep
        // the layout's default title and get a grid with no adapter.
        return 2;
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
        // A new row is inflated on every call and convertView is ignored, so each call builds a
        // fresh grid and fresh click handlers.
        View itemview= LayoutInflater.from(mContext).inflate(R.layout.item_area_view,null);
        TextView mTitle= (TextView) itemview.findViewById(R.id.tv_area_title);
        GridView mGridview= (GridView) itemview.findViewById(R.id.grid_area_view);
        if(floortype==1){
            if(position==0){
                mTitle.setText("家园篇");
                AreaGridAdapter adaptera = new AreaGridAdapter(mContext, 0,stra);
                mGridview.setAdapter(adaptera);
                MeasureViewHeight.setGridviewheight(mGridview);
                mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The index is shifted by 5: tapping the third cell (position 2) reports 7
                        // with floortype 1, and the seven cells report 5 to 11.
                        showMarkerListener.onShowMarkerListener(position+5,floortype);
                    }
                });
            }else if(position==1){
                AreaGridAdapter adaptera = new AreaGridAdapter(mContext, 1,strb);
                mGridview.setAdapter(adaptera);
                MeasureViewHeight.setGridviewheight(mGridview);

                mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Not shifted, so these five cells report 0 to 4; that range does not
                        // overlap the 5 to 11 range reported by the section above.
                        showMarkerListener.onShowMarkerListener(position,floortype);
                    }
                });

                mTitle.setText("廉政篇");
            }
        }else{
            if(position==0){
                AreaGridAdapter adaptera = new AreaGridAdapter(mContext, 2,strc);
                mGridview.setAdapter(adaptera);
                MeasureViewHeight.setGridviewheight(mGridview);
                mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Not shifted: the five cells on this floor report 0 to 4.
                        showMarkerListener.onShowMarkerListener(position,floortype);
                    }
                });
                mTitle.setText("城市篇");
            }else if(position==1){
                AreaGridAdapter adaptera = new AreaGridAdapter(mContext, 3,strd);
                mGridview.setAdapter(adaptera);
                MeasureViewHeight.setGridviewheight(mGridview);
                mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Shifted by 5, so the two cells report 5 and 6, which sit after the 0 to
                        // 4 range of the section above.
                        showMarkerListener.onShowMarkerListener(position+5,floortype);
                    }
                });
                mTitle.setText("国家篇");
            }
        }
        return itemview;
    }
}
