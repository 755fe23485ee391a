/*
 * Draws a string as one centred column, one character per font line, in white at 12sp. setText
 * asks for both a new measure and a redraw, since the height and the picture both depend on the
 * text.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lantelor.mooerstudio.R;

/**
 * Shows its text running down, one character under the other.
 */
public class TextViewVertical extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextViewVertical(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float line = mPaint.getFontSpacing();
        // resolveSize keeps these sizes unless the parent's spec caps them: a font spacing of 16
        // with four characters asks for 24 by 64.
        setMeasuredDimension(resolveSize((int) (line * 1.5f), widthMeasureSpec),
                resolveSize((int) (line * text.length()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = mPaint.getFontSpacing();
        for (int i = 0; i < text.length(); i++) {
            // The baseline is lifted by the descent so each character's lowest part ends on the
            // bottom edge of its own line, not below it.
            canvas.drawText(String.valueOf(text.charAt(i)), getWidth() / 2f, line * (i + 1) - mPaint.descent(), mPaint);
        }
    }
}
