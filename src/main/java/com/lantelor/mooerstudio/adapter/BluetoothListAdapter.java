package com.lantelor.mooerstudio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.lantelor.mooerstudio.R;

import java.util.ArrayList;

/**
 * The device dialog's list: one row per scan result, with its name and address. It shows the
 * caller's list as it is, so the caller calls notifyDataSetChanged after changing it.
 */
public class BluetoothListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SearchResult> mList;
    private LayoutInflater inflater;

    public BluetoothListAdapter(Context mContext, ArrayList<SearchResult> mList) {
        this.mContext = mContext;
        this.mList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bluetooth_item, null);
        }
        SearchResult result = mList.get(i);
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(result.getName());
        ((TextView) convertView.findViewById(R.id.tv_device_address)).setText(result.getAddress());
        return convertView;
    }
}
