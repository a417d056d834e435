/*
 * Feeds a popup list from a list of ContextMenuItem. Each row is drawn as a single TextView, with
 * the item's icon at its start and its text beside it.
 */
package app.com.asn.zapreligiao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.com.asn.zapreligiao.domain.ContextMenuItem;

/**
 * The rows of the card's popup menu, each its icon beside its text.
 */
public class ContextMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContextMenuItem> mList;

    public ContextMenuAdapter(Context context, List<ContextMenuItem> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused through a cast, which holds because every row this adapter
        // returns is a plain TextView.
        TextView tv = convertView != null ? (TextView) convertView : new TextView(mContext);
        tv.setText(mList.get(position).getText());
        // The zeros leave the top, right and bottom drawables empty.
        tv.setCompoundDrawablesWithIntrinsicBounds(mList.get(position).getDrawableId(), 0, 0, 0);
        return tv;
    }
}
