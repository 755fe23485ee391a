/*
 * Wraps a PopupWindow around a list inflated from a caller's layout. The ArrayAdapter holds the
 * same itemList object, so addItems only appends and notifies. Callers wire clicks, open the menu
 * with showAsDropDown and close it with dismiss, and the dismiss listener clears isShowing however
 * the window closes.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lantelor.mooerstudio.R;

import java.util.ArrayList;

/**
 * A dropdown list in a PopupWindow, built from the list of the given layout. isShowing follows the
 * window, also when an outside touch closes it.
 */
public class PopMenu {
    public ArrayList<String> itemList = new ArrayList<>();
    public boolean isShowing = false;
    private PopupWindow popupWindow;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    public PopMenu(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // The given layout must contain a ListView with id popmenu_list, or setAdapter below fails
        // on a null view.
        listView = view.findViewById(R.id.popmenu_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, itemList);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so outside touches reach the window and setOutsideTouchable
        // can close it; on older platforms a window without a background ignores such touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
            }
        });
    }

    public void addItems(String[] items) {
        for (String item : items) {
            itemList.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        isShowing = true;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
