/*
 * Inflates the seeksliding layout and adds it as the only child, but only in the two-argument
 * constructor used for XML inflation; the other two constructors leave the view empty.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantelor.mooerstudio.R;

public class SeekSlidingBar extends RelativeLayout {
    Context mContext;
    View view;

    public SeekSlidingBar(Context context) {
        super(context);
    }

    public SeekSlidingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SeekSlidingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(){
        // With a null parent the layout root's own layout params are not applied, so addView gives
        // it RelativeLayout defaults.
        view = LayoutInflater.from(mContext).inflate(R.layout.seeksliding,null);
        addView(view);
    }
}
