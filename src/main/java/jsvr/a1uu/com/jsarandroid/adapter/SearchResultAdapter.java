/*
 * Shows search hits as rows of title and content, reading each row directly from the data list of
 * the SearchResultEntry passed in. The entry is held by reference, so its current list size gives
 * the row count, and a new row view is inflated on each getView call.
 */
package jsvr.a1uu.com.jsarandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.model.SearchResultEntry;

public class SearchResultAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Both the entry and its getData() result must be non-null, since each adapter method calls
     * them without a check.
     */
    private SearchResultEntry bodyinfo;


    public SearchResultAdapter(Context context, SearchResultEntry bodyinfo) {
        this.mContext = context;
        this.bodyinfo=bodyinfo;
    }

    @Override
    public int getCount() {
        return bodyinfo.getData().size() ;
    }

    @Override
    public Object getItem(int position) {
        return bodyinfo.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is built on every call. Text is set only when the field is non-null, so a
        // null title or content leaves the layout's default text.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_search_view,null);
        TextView mTitle= (TextView) view.findViewById(R.id.tv_item_search_title);
        TextView mTvcontent= (TextView) view.findViewById(R.id.tv_item_search_content);

        if(bodyinfo.getData().get(position).getTitle()!=null){
            mTitle.setText(bodyinfo.getData().get(position).getTitle());
        }
        if(bodyinfo.getData().get(position).getContent()!=null){
            mTvcontent.setText(bodyinfo.getData().get(position).getContent());
        }
        return view;
    }
}
