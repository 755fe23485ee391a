/*
 * A touch-driven fill bar. A press starts a background thread that keeps asking the UI thread to
 * redraw. Each draw paints vertical lines from x 0 to the current width, shaped to a pill with
 * round ends of radius half the height and a 10 px inset at top and bottom. Growth happens only
 * inside draw, so the fill speed depends on how often the view redraws; a new press restarts the
 * fill from zero.
 */
package com.lantelor.mooerstudio.customeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lantelor.mooerstudio.R;

/**
 * Fills a pill shape from the left while pressed; each draw widens the filled part by 20 px, up
 * to the view's width.
 */
public class ProgressTextView extends View {
    private Context mContext;
    private MyThread thread;
    private int y;

    /**
     * isAdd keeps MyThread looping; isDraw decides whether draw paints the fill at all.
     */
    boolean isAdd = false;
    boolean isDraw = false;

    /**
     * width is the filled extent in pixels, reset to 0 on each press.
     */
    private int width = 0;
    private int height = 0;
    private int HEIGHT = 0;
    private int WIDTH = 0;
    private int r = 0;
    private Paint cacheLine = null;


    public ProgressTextView(Context context) {
        this(context, null);
    }

    /**
     * This constructor, which the one-argument one calls, creates the paint.
     */
    public ProgressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        cacheLine = new Paint();
        cacheLine.setStyle(Paint.Style.FILL_AND_STROKE);
        cacheLine.setStrokeWidth(5);
        cacheLine.setAntiAlias(true);
        cacheLine.setColor(getResources().getColor(R.color.slidColor));
        cacheLine.setStrokeJoin(Paint.Join.ROUND);
        cacheLine.setStrokeCap(Paint.Cap.ROUND);

    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The size is read on every draw; r is half the height, the radius of the round ends.
        HEIGHT = this.getHeight();
        WIDTH = this.getWidth();
        y = HEIGHT / 2;
        r = y;
        Log.e("---Textdraw", "--Textdraw");


        if (isDraw) {
            // One vertical line per pixel column, from 0 to width inclusive.
            for (int i = 0; i <= width; i++) {
                if (i < r) {
                    // Left end: the chord of a circle of radius r centred at x = r, inset by 10
                    // px. With HEIGHT 100 (r 50) and i 10, sqrt(900) = 30, so height is 60 and the
                    // line runs from y 30 to 70.
                    height = (int) Math.sqrt(r * r - (r - i) * (r - i)) * 2;
                    canvas.drawLine(i, (HEIGHT - height) / 2 + 10, i, HEIGHT / 2 - 10 + height / 2, cacheLine);
                } else if (i < WIDTH - r) {
                    Log.e("---HEIGHT", "--HEIGHT---" + HEIGHT);
                    canvas.drawLine(i, 10, i, HEIGHT - 10, cacheLine);
                } else {
                    // The right end mirrors the left one around x = WIDTH - r.
                    height = ((int) Math.sqrt(r * r - (r + i - WIDTH) * (r + i - WIDTH))) * 2;
                    canvas.drawLine(i, (HEIGHT - height) / 2 + 10, i, HEIGHT / 2 - 10 + height / 2, cacheLine);
                }
            }

            Log.e("---width", "--width" + width);

            // Growth is capped at the view width; for example, width 290 in a 300 px view becomes
            // 300 and then stays there.
            width = Math.min(width + 20, WIDTH);
        }
    }

    /**
     * Returning true keeps MOVE and UP events coming. DOWN starts the fill afresh with a redraw
     * thread; UP or CANCEL clears isAdd, which ends its loop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("---onTouchEvent", "--onTouchEvent");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isAdd = true;
                isDraw = true;
                width = 0;
                thread = new MyThread();//启动线程，不断刷新view
                thread.start();

                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.e("---isAdd", "--false");
                // This only ends the redraw loop; isDraw stays true, so the reached fill is kept.
                isAdd = false;
                break;
        }
        return true;

    }

    /**
     * Posts invalidate to the UI thread for as long as isAdd is true; the context must be an
     * Activity for the cast to succeed.
     */
    private class MyThread extends Thread {//线程
        @Override
        public void run() {
            //create a loop
            while (isAdd) {//简单线程的死循环
                //刷新改变后view
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        }
    }

}
