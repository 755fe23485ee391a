/*
 * Fills its bounds with two triangles split along the diagonal from the top right to the bottom
 * left corner. Each setter repaints at once, and both colours start at 0, fully transparent, until
 * set.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The joint between two tabs, cut on the diagonal: the upper left half takes the left tab's
 * colour, the lower right half the right tab's.
 */
public class TriangleView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private int leftColor;
    private int rightColor;

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
        invalidate();
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The one Path is reset before each triangle and reused, so no Path is made on each draw.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(0, h);
        mPath.close();
        mPaint.setColor(leftColor);
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
        mPath.moveTo(w, 0);
        mPath.lineTo(w, h);
        mPath.lineTo(0, h);
        mPath.close();
        // The second triangle shares the diagonal edge, so the halves meet with no gap: on a 40 by
        // 20 view that edge runs from (40,0) to (0,20).
        mPaint.setColor(rightColor);
        canvas.drawPath(mPath, mPaint);
    }
}
