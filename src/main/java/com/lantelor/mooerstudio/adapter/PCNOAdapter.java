/*
 * Lists the numbers from 0 to one less than a given size, one row each, highlighting the row whose
 * index equals the public selected field and passing a clicked row's number to a registered
 * listener. Rows are recycled: a ViewHolder kept in each row's tag holds its text view and the
 * position it currently shows, and the click handler reads that position at click time. For a size
 * of 128 the rows read 0 to 127.
 */
package com.lantelor.mooerstudio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;

public class PCNOAdapter extends BaseAdapter {
    private Context mContext;
    private int mSize;
    private LayoutInflater inflater;
    public int selected = 0;
    private OnViewClicklistener onViewClicklistener;

    public PCNOAdapter(Context mContext, int mSize) {
        this.mContext = mContext;
        this.mSize = mSize;
        inflater = LayoutInflater.from(mContext);
    }

    public interface OnViewClicklistener {
        void onClick(int num);
    }

    public void setOnViewClicklistener(OnViewClicklistener onViewClicklistener) {

        this.onViewClicklistener = onViewClicklistener;
    }

    @Override
    public int getCount() {
        return mSize;
    }

    @Override
    public Object getItem(int pos) {
        // The item is the position itself, boxed as an Integer.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.cab_item, null);
            vh.tv = convertView.findViewById(R.id.cab_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The current position is stored in the holder because a recycled row may have shown
        // another number before; the click handler reads this value, not i.
        vh.n = i;
        vh.tv.setText(i + "");
        if (selected == i) {
            convertView.setBackgroundResource(R.drawable.selector_pre_list);
            convertView.setBackgroundResource(R.color.slidColor);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_pre_list);
            convertView.setBackgroundResource(R.color.white);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder vh = (ViewHolder) v.getTag();
                onViewClicklistener.onClick(vh.n);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv; int n;
    }
}
