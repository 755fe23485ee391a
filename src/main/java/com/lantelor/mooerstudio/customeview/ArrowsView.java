/*
 * Custom view that draws an arrow-like connector in the select_on colour. It draws a vertical
 * stroke at x=10, a dotted quarter arc, then a horizontal line at mid-height to the right edge,
 * all recomputed from the current size on each draw.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lantelor.mooerstudio.R;

public class ArrowsView extends View {

    private Paint mPaint;

    public ArrowsView(Context context) {
        this(context, null);
    }

    public ArrowsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This constructor, which the one-argument one calls, creates mPaint.
        mPaint = new Paint();
        mPaint.setStrokeWidth(5f);
        mPaint.setColor(getResources().getColor(R.color.select_on));
    }

    public ArrowsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x runs from 10 to 19. At x=10 it draws the vertical stroke from y=10 down to height/2-5;
        // each x from 11 to 19 adds a single 5-px-wide point.
        for (int i =10;i<20;i++){
            if(i==10){
                canvas.drawLine(i,i,i,getHeight()/2-5,mPaint);
            }else if(i<20) {
                // quarter arc of radius 10 joining the vertical stroke to the horizontal line
                float y =(float) (getHeight() / 2 +Math.sqrt((i - 10) * 20 - (i - 10) * (i - 10))-10);
                // For height 100 and i=15, y = 50 + sqrt(75) - 10 ≈ 48.66, and y nears 50 as i
                // nears 20. height/2 uses integer division, so height 101 also gives 50.
                canvas.drawPoint(i,y,mPaint);
            }
        }
        // Starts at x=20, where the arc ends at height/2.
        canvas.drawLine(20,getHeight()/2,getWidth(),getHeight()/2,mPaint);
    }
}
