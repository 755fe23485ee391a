/*
 * Shows twelve channel cells, A1 to C4, from R.layout.channelview. After each tap or setChannel
 * call, at most one cell is highlighted in slidColor and the rest are in main_color. A tap
 * highlights that cell and reports its index to the registered OnChannelClickListener; setChannel
 * highlights a cell from code without notifying the listener. Indices run row by row: A1 to A4 are
 * 0 to 3, B1 to B4 are 4 to 7, and C1 to C4 are 8 to 11.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;

public class ChannelView extends LinearLayout implements View.OnClickListener {
    /**
     * Receives the 0-based index of the tapped cell, from 0 for A1 through 11 for C4.
     */
    public  interface OnChannelClickListener{
        public void onChannelClick(int n);
    }
    private OnChannelClickListener onChannelClickListener;
    /**
     * Cell views from the inflated layout, assigned only in init.
     */
    private TextView tvA1,tvA2,tvA3,tvA4,tvB1,tvB2,tvB3,tvB4,tvC1,tvC2,tvC3,tvC4;
    private Context mContext;
    /**
     * Only the two-argument constructor, which this one calls, runs init. With the three-argument
     * one, all cell fields stay null.
     */
    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stored before init, because init inflates through it.
        mContext=context;
        init();
    }

    public ChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        // Inflating with a null root drops the layout_ attributes of the layout's root; addView
        // below then attaches it with the default params of this LinearLayout.
        View channelview = LayoutInflater.from(mContext).inflate(R.layout.channelview, null);
        tvA1 = channelview.findViewById(R.id.tv_a1_channel);
        tvA2 = channelview.findViewById(R.id.tv_a2_channel);
        tvA3 = channelview.findViewById(R.id.tv_a3_channel);
        tvA4 = channelview.findViewById(R.id.tv_a4_channel);
        tvB1 = channelview.findViewById(R.id.tv_b1_channel);
        tvB2 = channelview.findViewById(R.id.tv_b2_channel);
        tvB3 = channelview.findViewById(R.id.tv_b3_channel);
        tvB4 = channelview.findViewById(R.id.tv_b4_channel);
        tvC1 = channelview.findViewById(R.id.tv_c1_channel);
        tvC2 = channelview.findViewById(R.id.tv_c2_channel);
        tvC3 = channelview.findViewById(R.id.tv_c3_channel);
        tvC4 = channelview.findViewById(R.id.tv_c4_channel);
        // All twelve cells share this view as click handler, so onClick tells them apart by view
        // id.
        tvA1.setOnClickListener(this);
        tvA2.setOnClickListener(this);
        tvA3.setOnClickListener(this);
        tvA4.setOnClickListener(this);
        tvB1.setOnClickListener(this);
        tvB2.setOnClickListener(this);
        tvB3.setOnClickListener(this);
        tvB4.setOnClickListener(this);
        tvC1.setOnClickListener(this);
        tvC2.setOnClickListener(this);
        tvC3.setOnClickListener(this);
        tvC4.setOnClickListener(this);
        addView(channelview);
    }
/**
 * Paints every cell main_color, so the cell painted next is the only highlighted one.
 */
private void reset(){
    tvA1.setBackgroundResource(R.color.main_color);
    tvA2.setBackgroundResource(R.color.main_color);
    tvA3.setBackgroundResource(R.color.main_color);
    tvA4.setBackgroundResource(R.color.main_color);
    tvB1.setBackgroundResource(R.color.main_color);
    tvB2.setBackgroundResource(R.color.main_color);
    tvB3.setBackgroundResource(R.color.main_color);
    tvB4.setBackgroundResource(R.color.main_color);
    tvC1.setBackgroundResource(R.color.main_color);
    tvC2.setBackgroundResource(R.color.main_color);
    tvC3.setBackgroundResource(R.color.main_color);
    tvC4.setBackgroundResource(R.color.main_color);
}
    @Override
    public void onClick(View view) {
     // The cell is highlighted before the listener runs. Without a listener, only the cell
     // changes.
     reset();
     view.setBackgroundResource(R.color.slidColor);
     if (onChannelClickListener == null) return;
     // Maps the id to an index as row*4 + column-1; for example, tv_b3_channel gives 4 + 2 = 6.
     switch (view.getId()){
         case  R.id.tv_a1_channel:
             onChannelClickListener.onChannelClick(0);
             break;
         case  R.id.tv_a2_channel:
             onChannelClickListener.onChannelClick(1);
             break;
         case  R.id.tv_a3_channel:
             onChannelClickListener.onChannelClick(2);
             break;
         case  R.id.tv_a4_channel:
             onChannelClickListener.onChannelClick(3);
             break;
         case  R.id.tv_b1_channel:
             onChannelClickListener.onChannelClick(4);
             break;
         case  R.id.tv_b2_channel:
             onChannelClickListener.onChannelClick(5);
             break;
         case R.id.tv_b3_channel:
             onChannelClickListener.onChannelClick(6);
             break;
         case  R.id.tv_b4_channel:
             onChannelClickListener.onChannelClick(7);
             break;
         case  R.id.tv_c1_channel:
             onChannelClickListener.onChannelClick(8);
             break;
         case R.id.tv_c2_channel:
             onChannelClickListener.onChannelClick(9);
             break;
         case  R.id.tv_c3_channel:
             onChannelClickListener.onChannelClick(10);
             break;
         case  R.id.tv_c4_channel:
             onChannelClickListener.onChannelClick(11);
             break;
     }
    }

   /**
    * n follows the same mapping as onClick, and any n outside 0 to 11 matches no case and leaves
    * every cell unhighlighted. The listener is not called, so setting the channel from code does
    * not trigger onChannelClick.
    */
   public void setChannel(int n){
        reset();
        switch (n){
            case 0:
                tvA1.setBackgroundResource(R.color.slidColor);
                break;
            case 1:
                tvA2.setBackgroundResource(R.color.slidColor);
                break;
            case 2:
                tvA3.setBackgroundResource(R.color.slidColor);
                break;
            case 3:
                tvA4.setBackgroundResource(R.color.slidColor);
                break;
            case 4:
                tvB1.setBackgroundResource(R.color.slidColor);
                break;
            case  5:
                tvB2.setBackgroundResource(R.color.slidColor);
                break;
            case  6:
                tvB3.setBackgroundResource(R.color.slidColor);
                break;
            case  7:
                tvB4.setBackgroundResource(R.color.slidColor);
                break;
            case  8:
                tvC1.setBackgroundResource(R.color.slidColor);
                break;
            case  9:
                tvC2.setBackgroundResource(R.color.slidColor);
                break;
            case  10:
                tvC3.setBackgroundResource(R.color.slidColor);
                break;
            case  11:
                tvC4.setBackgroundResource(R.color.slidColor);
                break;
        }
    }
    /**
     * Replaces any previous listener; passing null stops reporting, while taps still change the
     * highlight.
     */
    public void setOnChannelClickListener(OnChannelClickListener onChannelClickListener){
        this.onChannelClickListener=onChannelClickListener;
    }
}
