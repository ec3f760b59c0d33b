/*
 * A custom View that keeps the start and end as percents from 0 to 100 in values[0] and values[1].
 * Touch down picks the nearer thumb and raises onSeekStart, moves update that thumb and raise
 * onSeek, and up applies the release point and raises onSeekStop. Cancel raises onSeekStop without
 * moving the thumb. Each listener receives the thumb index and its current percent in the order it
 * was added, and only resetThumbs raises onCreate.
 */
package com.braletor.hdvideoeditor.trimvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braletor.hdvideoeditor.trimvideo.interfaces.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs, start (0) and end (1), whose values are percents of its width.
 */
public class RangeSeekBarView extends View {

    /**
     * Listeners are never removed. A listener added twice receives every event twice.
     */
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    /**
     * The array index matches the thumb index passed to listeners. moveThumb keeps values[0] no
     * greater than values[1].
     */
    private final float[] values = {0f, 100f};
    private int currentThumb = -1;

    private final Paint trackPaint = new Paint();
    private final Paint rangePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    private final float thumbWidth;
    private final int defaultHeight;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = 12 * density;
        defaultHeight = (int) (40 * density);
        trackPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.rgb(255, 193, 7));
        thumbPaint.setColor(Color.rgb(48, 63, 159));
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
    }

    /**
     * Puts the start thumb at 0 and the end thumb at 100 and raises onCreate for both.
     */
    public void resetThumbs() {
        values[0] = 0f;
        values[1] = 100f;
        for (OnRangeSeekBarListener listener : listeners) {
            listener.onCreate(this, 0, values[0]);
            listener.onCreate(this, 1, values[1]);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec. The height defaults to 40 dp unless the parent's
        // spec restricts it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    private float valueToX(float value) {
        float x = getWidth() * value / 100f;
        // The result is clamped so thumbs at 0 or 100 stay whole on screen. On a 300 px bar with
        // 12 px thumbs, 0 draws at 6 and 100 at 294, so percents very near an end share one drawn
        // spot.
        return Math.min(Math.max(x, thumbWidth / 2), getWidth() - thumbWidth / 2);
    }

    private float xToValue(float x) {
        // This conversion has no inset. A tap at x=150 on a 300 px bar reads 50, and a touch at or
        // beyond an edge reads 0 or 100.
        return Math.min(Math.max(x * 100f / getWidth(), 0f), 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() / 4f;
        float bottom = getHeight() * 3 / 4f;
        canvas.drawRect(0, top, getWidth(), bottom, trackPaint);
        float startX = valueToX(values[0]);
        float endX = valueToX(values[1]);
        canvas.drawRect(startX, top, endX, bottom, rangePaint);
        // The thumbs are drawn last, full height and centred on their x, so they cover the ends of
        // the range.
        canvas.drawRect(startX - thumbWidth / 2, 0, startX + thumbWidth / 2, getHeight(), thumbPaint);
        canvas.drawRect(endX - thumbWidth / 2, 0, endX + thumbWidth / 2, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(value - values[0]);
                float toEnd = Math.abs(value - values[1]);
                // On a tie, the start thumb is taken only when the touch lies left of it. With
                // both thumbs at 50, a touch at 40 takes the start thumb and a touch at 60 takes
                // the end thumb.
                if (toStart < toEnd || (toStart == toEnd && value < values[0])) {
                    currentThumb = 0;
                } else {
                    currentThumb = 1;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (OnRangeSeekBarListener listener : listeners) {
                    // onSeekStart reports the thumb's old value. The touch point itself is applied
                    // only on the next move or on up.
                    listener.onSeekStart(this, currentThumb, values[currentThumb]);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb == -1) {
                    return false;
                }
                moveThumb(value);
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeek(this, currentThumb, values[currentThumb]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb == -1) {
                    return false;
                }
                // Up applies the release point, while cancel keeps the value from the last move.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveThumb(value);
                }
                // The index is saved before currentThumb is cleared, so listeners still learn
                // which thumb was released.
                int index = currentThumb;
                currentThumb = -1;
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeekStop(this, index, values[index]);
                }
                return true;
        }
        return false;
    }

    private void moveThumb(float value) {
        if (currentThumb == 0) {
            // A thumb stops at the other thumb's value instead of crossing it. Dragging the start
            // thumb to 80 while the end thumb is at 60 leaves both at 60.
            values[0] = Math.min(value, values[1]);
        } else {
            values[1] = Math.max(value, values[0]);
        }
        invalidate();
    }
}
