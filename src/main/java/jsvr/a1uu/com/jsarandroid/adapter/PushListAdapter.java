/*
 * Adapts PushHistoryEntry.DataBean records to push-history rows that show a title, a formatted add
 * time and the record's type name. Inflated rows keep their TextViews in a Holder set as the view
 * tag, and recycled rows reuse it without another findViewById. Row count and items come directly
 * from the list passed to the constructor.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.model.PushHistoryEntry;

public class PushListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read without a null check in getCount, getItem and getView, so the caller must pass a
     * non-null list.
     */
    private List<PushHistoryEntry.DataBean> bodylist;

    public PushListAdapter(Context context,List<PushHistoryEntry.DataBean> dataBeanList){
        this.mContext=context;
        this.bodylist=dataBeanList;
    }

    @Override
    public int getCount() {
        return bodylist.size();
    }

    @Override
    public Object getItem(int position) {
        return bodylist.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row: it is inflated and its Holder is created and tagged.
        // Otherwise the Holder is read back from the tag.
        if(convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_push_history_view,null);

            holder.mTitle= (TextView) convertView.findViewById(R.id.tv_item_push_title);
            holder.mTime= (TextView) convertView.findViewById(R.id.tv_item_push_time);
            holder.mContent= (TextView) convertView.findViewById(R.id.tv_item_push_content);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }


        // A field is written only when it is non-null, after a recycled row's earlier text is
        // cleared.
        holder.mTitle.setText("");
        holder.mTime.setText("");
        holder.mContent.setText("");
        if(bodylist.get(position).getTitle()!=null){
            holder.mTitle.setText(bodylist.get(position).getTitle());
        }
        if(bodylist.get(position).getAddtime()!=null&&!bodylist.get(position).getAddtime().equals("")){
            // Uses the same date handling as the browsing list: the text before the first space is
            // split at hyphens into three parts and shown with 年, 月 and 日. A date with fewer than
            // three parts throws ArrayIndexOutOfBoundsException.
            String[]stra=bodylist.get(position).getAddtime().split(" ");
            String[]strb=stra[0].split("-");
            holder.mTime.setText(strb[0]+"年"+strb[1]+"月"+strb[2]+"日");
        }
        // The third text view here shows the record's type name, not its content body.
        if(bodylist.get(position).getType_name()!=null){
            holder.mContent.setText(bodylist.get(position).getType_name());
        }

        return convertView;
    }

     /**
      * Holds one row's TextViews between recycles.
      */
     class Holder{
        TextView mTitle;
        TextView mTime;
        TextView mContent;
    }
}
