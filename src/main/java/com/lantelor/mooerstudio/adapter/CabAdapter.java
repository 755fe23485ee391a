/*
 * Feeds a list view with one row per string in a given array and reports row clicks by position.
 * The public selected index decides which row gets the highlight colour, and a change takes effect
 * the next time rows are drawn.
 */
package com.lantelor.mooerstudio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;

public class CabAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mList;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted until it is
	 * changed, and a value outside the array highlights none.
	 */
	public int selected = 0;
	private OnViewClicklistener onViewClicklistener;

	public CabAdapter(Context mContext, String[] mList) {
		this.mContext = mContext;
		this.mList = mList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null array counts as empty and gives zero rows.
		return mList != null ? mList.length : 0;
	}

	@Override
	public Object getItem(int pos) {
		return mList[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and the passed-in view is ignored, so no state
		// carries over between rows.
		View convertView = inflater.inflate(R.layout.cab_item, null);
		TextView tv = convertView.findViewById(R.id.cab_name);
		tv.setText(mList[i]);
		if (selected == i) {
			//选中项背景
			convertView.setBackgroundResource(R.drawable.selector_pre_list);
			convertView.setBackgroundResource(R.color.slidColor);
		} else {
			//其他项背景
			convertView.setBackgroundResource(R.drawable.selector_pre_list);
			convertView.setBackgroundResource(R.color.white);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set before any row is clicked, since it is called without a
				// check; i is captured per row, so a click reports the position the row was built
				// for.
				onViewClicklistener.onClick(i);
			}
		});
		return convertView;
	}

	public interface OnViewClicklistener {
		void onClick(int position);
	}

	public void setOnViewClicklistener(OnViewClicklistener onViewClicklistener) {

		this.onViewClicklistener = onViewClicklistener;
	}
}
