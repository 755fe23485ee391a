/*
 * A single-row selector. Tapping the row toggles a PopMenu drop-down anchored under the row's
 * label. Choosing an entry copies that entry's text into the label and closes the menu. The four
 * choices are fixed in init.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;

public class PopListView extends LinearLayout {
    private PopMenu popMenu;
    private TextView tv;
    private Context mContext;

    public PopListView(Context context) {
        super(context);
    }

    public PopListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PopListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        popMenu = new PopMenu(mContext, R.layout.popmenu_layout1);
        // 为弹出窗口实现监听类
        popMenu.addItems(new String[]{"BASSESNAN", "MID", "GAIN", "BOOST"});

        // The item listener is set before tv is assigned, which works because it only runs on a
        // click, after init has finished.
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label takes the entry at position in popMenu.itemList.
                tv.setText(popMenu.itemList.get(position));
                popMenu.dismiss();
            }
        });

        View mView = LayoutInflater.from(mContext).inflate(R.layout.preamplist, null);
        tv = mView.findViewById(R.id.tv_prelist);
        RelativeLayout rel = mView.findViewById(R.id.rel_prelist);
        rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap on the row closes the menu when its isShowing flag is set.
                if (popMenu.isShowing == false) {
                    popMenu.showAsDropDown(tv, 0, 0);
                } else {
                    popMenu.dismiss();
                }
            }
        });
        addView(mView);
    }
}
