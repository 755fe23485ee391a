/*
 * A two-position slide switch made of a thumb image and a status label inside an inflated layout.
 * Touch events only record the target side and the thumb's edges (mLeft, mRight) and then request
 * a layout. onLayout is where the thumb and label are actually placed and the background is
 * chosen. A press flips the side at once. The release fixes value to 0 (left) or 1 (right) and
 * reports it through SendDataListener. setValue drives the same fields from code without calling
 * the listener.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;

public class CustomeSwich extends RelativeLayout implements View.OnTouchListener {
    private Context mContext;
    private View mView;
    private ImageView ivSlid;
    private TextView tvStatu;
    /**
     * lastX and mLeft start at -1, meaning not yet placed; onLayout replaces -1 with the inflated
     * view's left edge.
     */
    int lastX = -1;
    int mLeft = -1;
    int mRight = 0;

    /**
     * isToRight and isToLeft are always written as opposites; onLayout looks only at isToRight to
     * pick the side.
     */
    private boolean isToRight = false;
    private boolean isToLeft = true;
    private String leftText = "";
    private String rightText = "";
    public int value=0;
    private SendDataListener sendDataListener;
    /**
     * right caches the inflated view's right edge from the last layout, for use by setValue.
     */
    private int left = 0;
    private int right = 0;


    public CustomeSwich(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout, so the thumb and label exist only for views built
     * with attributes, as from XML.
     */
    public CustomeSwich(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomeSwich(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isYelloBg=false;

    public void setYelloBg(boolean yelloBg) {
        isYelloBg = yelloBg;
    }

    private void init() {
        // Inflating with a null root drops the XML root's layout params; addView then gives it
        // default ones.
        mView = LayoutInflater.from(mContext).inflate(R.layout.costumeswich, null);
        ivSlid = mView.findViewById(R.id.iv_slid);
        tvStatu = mView.findViewById(R.id.tv_statu);
        // Both the thumb and the whole track get this listener, so a press anywhere on the switch
        // toggles it.
        ivSlid.setOnTouchListener(this);
        mView.setOnTouchListener(this);
        addView(mView);


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        right = mView.getRight();
        // First layout: park the thumb at the left edge, with its width taken from the
        // now-measured image.
        if (mLeft == -1) {
            mLeft = mView.getLeft();
            mRight = mLeft + ivSlid.getWidth();
        }
        // On the right side, both edges are recomputed from the current right edge on every pass,
        // so a resize keeps the thumb flush right.
        if (isToRight) {
            mRight = mView.getRight();
            mLeft = mView.getRight() - ivSlid.getWidth();
        }

        if (lastX == -1) {
            lastX = mLeft;
        }


        ivSlid.layout(mLeft,
                ivSlid.getTop(),
                mRight,
                ivSlid.getBottom());
        // Thumb on the left: plain track, and the label sits 20 px in from the right edge showing
        // rightText. For example, with the track's right at 300 and a label 80 wide, the label
        // spans 200 to 280.
        if (mLeft == mView.getLeft()) {
            mView.setBackgroundResource(R.mipmap.swich);
            tvStatu.layout(mView.getRight()-20-tvStatu.getWidth(),
                    tvStatu.getTop(),
                    mView.getRight()-20,
                    tvStatu.getBottom());
            tvStatu.setText(rightText);
        }
        // Thumb on the right: orange track, and the label sits 20 px from the left showing
        // leftText. If both tests hold, this later block wins.
        if (mRight == mView.getRight()) {
            mView.setBackgroundResource(R.mipmap.swich_bg_orange);

            tvStatu.layout(20,
                    tvStatu.getTop(),
                    20 + tvStatu.getWidth(),
                    tvStatu.getBottom());
            tvStatu.setText(leftText);

        }

        // The yellow flag overrides either background above, keeping the track orange in both
        // positions.
        if (isYelloBg){
            mView.setBackgroundResource(R.mipmap.swich_bg_orange);
        }


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                tvStatu.setVisibility(View.GONE);
                // dx is only logged; the toggle does not depend on how far the finger moved.
                int dx = (int) event.getRawX() - lastX;
                Log.e("dx---", "--dx--" + dx);

                // The side flips on press, not on release, so the thumb jumps before the finger
                // lifts; the label stays hidden until UP.
                if (isToRight) {
                    isToRight = false;
                    isToLeft = true;
                    mLeft = mView.getLeft();
                    mRight = mLeft + ivSlid.getWidth();

                } else {
                    isToLeft = false;
                    isToRight = true;
                    mRight = mView.getRight();
                    mLeft = mRight - ivSlid.getWidth();
                }
                lastX = (int) event.getRawX();


                requestLayout();


                break;
            // Re-pin the thumb from the flags set at DOWN and map the side to value: right is 1,
            // left is 0.
            case MotionEvent.ACTION_UP:
                tvStatu.setVisibility(View.VISIBLE);
                if (isToRight) {
                    mRight = mView.getRight();
                    mLeft = mRight - ivSlid.getWidth();
                    value=1;

                }
                if (isToLeft) {
                    mLeft = mView.getLeft();
                    mRight = mLeft + ivSlid.getWidth();
                    value=0;
                }

                requestLayout();

                // The listener is optional and is told the new value after each release.
                if (sendDataListener != null) {
                    sendDataListener.onSend(value);
                }


                break;
        }
        // Consuming every event keeps MOVE and UP coming to this listener after DOWN.
        return true;
    }


    public void setLeftText(String leftText)

    {
        // Unlike setRightText this requests no layout, so the new text appears at the next layout
        // pass.
        this.leftText = leftText;

    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        requestLayout();

    }

    /**
     * Sets the side from code; the listener is not called.
     */
    public void setValue(int value) {
        this.value = value;
        if (value == 0) {

            isToRight = false;
            isToLeft = true;
            // A value of -1 makes onLayout re-anchor the thumb to the track's left edge, and
            // mRight is recomputed there too.
            mLeft =-1;
            mRight = mLeft + ivSlid.getWidth();
        } else {
            isToLeft = false;
            isToRight = true;
            // Uses the right edge cached by the last onLayout; onLayout recomputes both edges
            // anyway because isToRight is set.
            mRight = right;
            mLeft = mRight - ivSlid.getWidth();

        }

        requestLayout();
    }

    /**
     * @param starX 起点坐标X
     * @param endX  终点坐标X
     */
    private void testTranslateAnimation(View view, float starX, float endX) {
        AnimationSet set = new AnimationSet(true);
        // Offsets are absolute pixels on x only; y stays at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, starX, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, 0F, Animation.ABSOLUTE, 0F);
        animation.setDuration(1000);
        animation.setFillAfter(true);//动画终止时停留在最后一帧~不然会回到没有执行前的状态
        set.addAnimation(animation);
        view.startAnimation(animation);
    }


    public void setSendDataListener(SendDataListener sendDataListener) {
        this.sendDataListener = sendDataListener;
    }

    public interface SendDataListener {
        public void onSend(int value);
    }
}
