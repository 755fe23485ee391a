/*
 * Builds a popup as wide as the screen holding a keypad of twelve TextViews: ten digits, a C key
 * and an OK key. The text of whichever key is tapped goes to one OnSetValueClickListener. The
 * caller shows mPopupWindow itself. Every key arrives the same way, as its displayed text, so the
 * listener tells digits, clear and OK apart by that string.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;

public class InputNumPopupWindow implements View.OnClickListener {
    
    private OnSetValueClickListener onSetValueClickListener;

    public PopupWindow mPopupWindow;
    private Context mContext;
    public TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv0,tvc,tvOk;
    public InputNumPopupWindow(Context context){
        mContext=context;
        mPopupWindow=new PopupWindow(mContext);

        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics=new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // The width is the display's pixel width, read once here at construction.
        mPopupWindow.setWidth(outMetrics.widthPixels);

        View mView= LayoutInflater.from(mContext).inflate(R.layout.channel_number_input,null);
        tv1=mView.findViewById(R.id.tv_1_channel);
        tv2=mView.findViewById(R.id.tv_2_channel);
        tv3=mView.findViewById(R.id.tv_3_channel);
        tv4=mView.findViewById(R.id.tv_4_channel);
        tv5=mView.findViewById(R.id.tv_5_channel);
        tv6=mView.findViewById(R.id.tv_6_channel);
        tv7=mView.findViewById(R.id.tv_7_channel);
        tv8=mView.findViewById(R.id.tv_8_channel);
        tv9=mView.findViewById(R.id.tv_9_channel);
        tv0=mView.findViewById(R.id.tv_0_channel);
        tvc=mView.findViewById(R.id.tv_c_channel);
        tvOk=mView.findViewById(R.id.tv_ok_channel);
        // All twelve keys share this one handler.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv0.setOnClickListener(this);
        tvc.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        mPopupWindow.setContentView(mView);
    }

    /**
     * 点击之后回调接口
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The cast holds because only the keypad TextViews are registered. The listener gets the
        // key's label, not a parsed number, and must be set before any tap since it is called
        // without a null check.
        onSetValueClickListener.onSetValue(((TextView)v).getText().toString());
    }

    public void setOnSetValueClickListener(OnSetValueClickListener onSetValueClickListener){
        this.onSetValueClickListener=onSetValueClickListener;
    }

    public interface OnSetValueClickListener{
        public void onSetValue(String value);
    }
}
