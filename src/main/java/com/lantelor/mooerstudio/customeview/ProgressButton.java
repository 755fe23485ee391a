/*
 * A RelativeLayout that inflates a button layout and, in onDraw, traces a pill-shaped outline of
 * black dots around its own bounds. The radius is half the view height. Each x from 0 to the
 * width, in 0.2 px steps, gets one top and one bottom point. On the rounded ends these come from a
 * circle; in the middle they lie on straight rows 5 px inside the edges.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lantelor.mooerstudio.R;

public class ProgressButton extends RelativeLayout {
    /**
     * Only the two-argument constructor creates this paint; the one-argument constructor chains to
     * it.
     */
    private Paint cachPoint = null;
    float width = 0;
    private int y;
    private int height = 0;
    private int WIDTH = 0;
    private int HEIGHT = 0;
    private int r = 0;


    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cachPoint = new Paint();
        cachPoint.setStyle(Paint.Style.FILL_AND_STROKE);
        cachPoint.setStrokeWidth(5);
        cachPoint.setColor(getResources().getColor(R.color.black));
        cachPoint.setStrokeJoin(Paint.Join.ROUND);
        cachPoint.setStrokeCap(Paint.Cap.ROUND);

        View mView = LayoutInflater.from(context).inflate(R.layout.progressbutton, null);
        addView(mView);

    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is read on every draw, so the outline follows the current bounds.
        HEIGHT = this.getHeight();
        WIDTH = this.getWidth();
        y = HEIGHT / 2;
        r = y;
        
        Log.e("---onDraw", "--onDraw");
        for (width = 0; width <= WIDTH; width += 0.2) {
            Log.e("---width", "--width" + width);
            Log.e("---WIDTH", "--WIDTH" + WIDTH);
            // Left cap: the chord of a circle of radius r centred at x = r. With HEIGHT 100 (r 50)
            // and width 10, sqrt(2500 - 1600) = 30, so height is 60 and the points fall at y 25
            // and 75.
            if (width < r) {
                height = ((int) Math.sqrt(r * r - (r - width) * (r - width))) * 2;
                canvas.drawPoint(width, (HEIGHT - height) / 2 + 5, cachPoint);
                canvas.drawPoint(width, HEIGHT / 2 + height / 2 - 5, cachPoint);
            } else if (width < WIDTH - r) {
                height = ((int) Math.sqrt(r * r - (r - width) * (r - width))) * 2;
                canvas.drawPoint(width, 5, cachPoint);
                canvas.drawPoint(width, HEIGHT - 5, cachPoint);
            } else {
                // The right cap mirrors the left one around x = WIDTH - r.
                height = ((int) Math.sqrt(r * r - (r + width - WIDTH) * (r + width - WIDTH))) * 2;
                canvas.drawPoint(width, (HEIGHT - height) / 2 + 5, cachPoint);
                canvas.drawPoint(width, HEIGHT / 2 + height / 2 - 5, cachPoint);
            }
        }


    }

}
