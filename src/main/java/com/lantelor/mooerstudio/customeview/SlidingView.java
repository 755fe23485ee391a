/*
 * A horizontal slider: a thumb image dragged over a track image inside a frame, with the value
 * shown as text and a filled bitmap painted left of the thumb. onTouch passes each touch to
 * requeLayout, which turns finger movement into a pixel offset mLeft and a value currentValue,
 * then requests layout. onLayout clamps mLeft to the frame, repaints the fill and places the thumb
 * by hand. While dragging, a single-thread executor runs MyTask, which waits 300 ms and then sends
 * the value on the UI thread if it changed. On release the value is sent and the thumb snapped to
 * it through setmLeft, which also turns values set from outside into pixels, deferring until the
 * frame width is known.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.activity.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SlidingView extends RelativeLayout implements View.OnTouchListener {
    private static final String TAG = SlidingView.class.getSimpleName();
    private Context mContext;
    private ImageView ivSlid;
    private ImageView ivCav;
    private FrameLayout frame;
    public TextView tvValue;
    private TextView tvName;
    /**
     * Widths from the last onLayout. frameWidth can also be seeded through setFrameWidth so
     * setmLeft can convert before this view is laid out.
     */
    int ivSlidWidth = 0;
    int frameWidth = 0;
    int screenWidth;
    int screenHeight;
    int sideMargin;
    /**
     * Last touch x used to compute drag deltas; 0 means unset and makes the next ACTION_DOWN
     * reload it from mLeft.
     */
    int lastX = 0;
    /**
     * Thumb left edge in pixels; starts at -1 and is raised to 0 in onLayout. While isLeft is set
     * it holds a raw value, not pixels.
     */
    int mLeft = -1;
    int mRight = 0;

    private Bitmap cacheBitmap = null;
    private Canvas cacheCanvas = null;
    private Paint cachePaint = null;
    private String textName = "";
    private int minValue = 0;
    private int maxValue = 0;
    /**
     * Pending flag: setmLeft got a value before any frame width was known, so onLayout must replay
     * it.
     */
    boolean isLeft = false;
    /**
     * Time of the last ACTION_DOWN; moves within 50 ms after a press skip the relayout.
     */
    long time = 0;
    private long currentValue = 0;
    /**
     * Last value handed to the listener, so delayed MyTask runs do not resend an unchanged value.
     */
    private long sentValue = 0;
    private boolean isSingTAG;

    public SlidingView(Context context) {
        this(context, null);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        // Each ACTION_MOVE queues a run on this one thread, so runs execute one after another,
        // each reading the value at the moment it wakes.
        executor = Executors.newSingleThreadExecutor();
        // A single MyTask is reused; it is only ever passed to the executor as a Runnable and
        // never started as a thread itself.
        myTask = new MyTask();
    }

    public void setTextName(String textName) {
        this.textName = textName;
        tvName.setText(textName);
    }

    /**
     * Stays 0 unless set; values are clamped up to it.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * Must be set to a nonzero value before setmLeft runs with a known frame width, because
     * setmLeft divides by it.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Places the thumb for a value. Example: frame 500 px, thumb 40 px, maxValue 31, value 10
     * gives 460 * 10 / 31 = 148 px. Until a frame width is known, mLeft keeps the raw value, isLeft
     * stays set and onLayout places it. Resetting lastX makes the next press reload it from mLeft.
     */
    public void setmLeft(int mLeft) {
        isLeft = true;
        this.mLeft = mLeft;
        lastX = 0;
        if (frameWidth != 0) {
            isLeft = false;
            this.mLeft = (frameWidth - ivSlidWidth) * mLeft / maxValue;
            requestLayout();
            // Here mLeft is the parameter, the raw value; the text shows it clamped to the value
            // range, while the pixel offset above uses it unclamped.
            tvValue.setText(mLeft + "");
            if (mLeft <= minValue) {
                tvValue.setText(minValue + "");
            }
            if (mLeft >= maxValue) {
                tvValue.setText(maxValue + "");
            }
        }
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    /**
     * Lets a caller seed a width taken from another slider; the next onLayout overwrites it with
     * this frame's measured width.
     */
    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.slidingview, null);
        frame = view.findViewById(R.id.frame_sliding);
        tvValue = view.findViewById(R.id.tv_sliding_value);
        tvName = view.findViewById(R.id.tv_sliding_name);
        tvValue.setText(minValue + "");
        // Before layout the text view's width is 0, so this only starts mRight at 0; onLayout
        // recomputes it.
        mRight = tvValue.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // screenHeight is only used as the bottom of the fill rectangle, which the bitmap clips to
        // its own height.
        screenHeight = dm.heightPixels - 50;
        ivCav = view.findViewById(R.id.image_cav);
        ivSlid = view.findViewById(R.id.image_sliding);
        // Both thumb and track share this listener; requeLayout tells them apart by view id.
        ivSlid.setOnTouchListener(this);
        ivCav.setOnTouchListener(this);
        cachePaint = new Paint();
        cachePaint.setStyle(Paint.Style.FILL);
        cachePaint.setStrokeWidth(5f);
        cachePaint.setColor(getResources().getColor(R.color.select_on));
        //设置线条之间接口处更加平滑
        cachePaint.setStrokeJoin(Paint.Join.ROUND);
        //设置画笔为圆形笔帽
        cachePaint.setStrokeCap(Paint.Cap.ROUND);
        addView(view);
    }

    private MyTask myTask;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (ivSlid != null) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    isMoving = true;
                    if (System.currentTimeMillis() - time > 50) {
                        // Even when the relayout is skipped a MyTask run is still queued below.
                        requeLayout(v, event);
                    }
                    executor.execute(myTask);
                    break;
                case MotionEvent.ACTION_DOWN:
                    ivSlid.setBackgroundResource(R.color.slidColor);
                    isSingTAG = false;
                    // After setmLeft resets lastX, the drag restarts from the thumb's known
                    // offset.
                    if (lastX == 0) {
                        lastX = mLeft;
                    }
                    requeLayout(v, event);
                    // Recomputed on each press from the current frame width.
                    sideMargin = (screenWidth - frame.getWidth()) / 2;
                    if (event.getX() > 0) {
                        isMoving = true;
                    }
                    time = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    isMoving = false;
                    ivSlid.setBackgroundColor(Color.WHITE);
                    // On release the value is sent at once, whether or not it changed, and
                    // setmLeft snaps the thumb onto that value: 230 px gives 15, which maps back
                    // to 460 * 15 / 31 = 222 px.
                    if (sendDataListener != null) {
                        if (currentValue % 1 == 0) {
                            sentValue = currentValue;
                            setmLeft((int) currentValue);
                            sendDataListener.onSend((int) sentValue);
                        }
                    }
                    break;
            }
        }
        return false;
    }

    private boolean isMoving;

    // 拖动中延迟后在主线程发送变化了的值
    class MyTask extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(300l);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ((MainActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isMoving is cleared on release, so runs that wake after the finger is lifted
                    // send nothing; the release handler has already sent.
                    if (sendDataListener != null && isMoving) {
                        if (currentValue % 1 == 0) {
                            if (sentValue != currentValue){
                                sentValue = currentValue;
                                sendDataListener.onSend((int) sentValue);
                            }

                        }
                    }
                }
            });
        }
    }

    private ExecutorService executor;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (ivSlid == null || frame == null) return;
        ivSlidWidth = ivSlid.getWidth();
        frameWidth = frame.getWidth();
        // Replays a value given before the frame was measured; setmLeft clears isLeft and requests
        // another layout.
        if (isLeft && frameWidth != 0) setmLeft(mLeft);
        // Side margin, assuming the frame is centred on screen. The right limit screenWidth - 2 *
        // sideMargin then equals the frame width: screen 1080, frame 1000 gives margin 40 and limit
        // 1000.
        sideMargin = (screenWidth - frame.getWidth()) / 2;
        if (mLeft < 0) mLeft = 0;
        mRight = mLeft + ivSlidWidth;
        // Keeps the thumb inside the frame: limit 1000, thumb 40, mLeft 990 gives mRight 1030,
        // past the limit, so mRight becomes 1000 and mLeft 960.
        if (mRight  + sideMargin> screenWidth - sideMargin) {
            mRight = screenWidth - sideMargin - sideMargin;
            mLeft = mRight - ivSlidWidth;
        }
        if (ivCav == null || ivCav.getWidth() == 0 || ivCav.getHeight() == 0) return;

        // A new bitmap the size of the track is made on each layout pass; only the part left of
        // the thumb is filled, the rest stays transparent.
        cacheBitmap = Bitmap.createBitmap(ivCav.getWidth(), ivCav.getHeight(), Bitmap.Config.ARGB_4444);
        cacheCanvas = new Canvas();
        if (cacheBitmap == null) return;
        cacheCanvas.setBitmap(cacheBitmap);
        cacheCanvas.drawRect(0, 0, mLeft, screenHeight, cachePaint);
        ivCav.setImageBitmap(cacheBitmap);
        // Done after super.onLayout so this placement replaces the one from the inflated layout in
        // this pass; top and bottom follow the track.
        if (frameWidth > 0) {
            ivSlid.layout(mLeft, ivCav.getTop(), mRight, ivCav.getBottom());
        }
    }

    private void requeLayout(View v, MotionEvent event) {
        if (ivSlid == null || tvValue == null || frame == null) return;
        if (v.getId() == R.id.image_sliding) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press on the thumb only records where it is; onTouch has already set lastX to
                // mLeft if it was unset.
                mLeft = ivSlid.getLeft();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Thumb touches are in thumb coordinates, so adding its left edge gives frame
                // coordinates: left 100, lastX 120, touch x 30 gives frame x 130, dx 10, mLeft
                // 110, lastX 130.
                int dx = (int) event.getX() + ivSlid.getLeft() - lastX;
                mLeft = ivSlid.getLeft() + dx;
                lastX = (int) event.getX() + ivSlid.getLeft();
                requestLayout();
                Log.i("", "mLeft---------" + mLeft + "===================left" + ivSlid.getLeft());
                // Pixel offset back to a value by integer division: 230 px on a 460 px track with
                // maxValue 31 gives 15. mLeft itself is clamped later in onLayout, and currentValue
                // is clamped to the value range below.
                currentValue = mLeft * maxValue / (frame.getWidth() - ivSlid.getWidth());
                if (currentValue < minValue) currentValue = minValue;
                if (currentValue > maxValue) currentValue = maxValue;
                tvValue.setText(currentValue + "");
            }
        } else if (v.getId() == R.id.image_cav) {
            // Track touches are already in track coordinates. Just after a reset, lastX equals the
            // thumb's left, so a tap at x 300 with the thumb at 100 gives dx 200 and moves the
            // thumb to 300.
            int dx = (int) event.getX() - lastX;
            mLeft = ivSlid.getLeft() + dx;
            lastX = (int) event.getX();
            requestLayout();
            currentValue = mLeft * maxValue / (frame.getWidth() - ivSlid.getWidth());
            if (currentValue < minValue) currentValue = minValue;
            if (currentValue > maxValue) currentValue = maxValue;
            tvValue.setText(currentValue + "");
        }
    }

    /**
     * Receives the integer value, already clamped to the slider's range.
     */
    public interface SendDataListener {
        void onSend(int value);
    }

    SendDataListener sendDataListener;

    public void setSendDataListener(SendDataListener sendDataListener) {
        this.sendDataListener = sendDataListener;
    }
}
