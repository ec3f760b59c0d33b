/*
 * A custom View that holds the selection as two fractions from 0 to 1. It converts them into the
 * numeric type of the min value only when it reports them. On touch down it picks the nearer
 * thumb. On move and up it moves that thumb, keeping the start no greater than the end, then
 * redraws and sends both values to the single listener. Drawing, touch handling and reporting all
 * share normalizedMin and normalizedMax, and touch positions are divided by the view's laid-out
 * width.
 */
package com.braletor.hdvideoeditor.ffmpeg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that selects a range between min and max, reported in min's number type.
 */
public class RangeSeekBarAudio<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener2<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, T minValue, T maxValue);
    }

    /**
     * These are the range ends in the caller's units. Only their doubleValue is used in the
     * arithmetic, and the runtime class of absoluteMin decides the type returned.
     */
    private final T absoluteMin;
    private final T absoluteMax;
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    /**
     * -1 while no thumb is held, 0 for the start thumb, 1 for the end thumb.
     */
    private int currentThumb = -1;
    private OnRangeSeekBarChangeListener2<T> listener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final int defaultWidth;
    private final int defaultHeight;

    public RangeSeekBarAudio(T min, T max, Context context) {
        super(context);
        absoluteMin = min;
        absoluteMax = max;
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        defaultWidth = (int) (200 * density);
        defaultHeight = (int) (40 * density);
        trackPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.rgb(255, 193, 7));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener2<T> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Linear interpolation between the ends. With Integer min 0 and max 60, a fraction of 0.25
        // gives 15.0, returned as 15, and 0.51 gives 30.6, rounded to 31. Any type other than
        // Double, Integer or Long is returned as a Float.
        double min = absoluteMin.doubleValue();
        double v = min + normalized * (absoluteMax.doubleValue() - min);
        if (absoluteMin instanceof Double) {
            return (T) Double.valueOf(v);
        } else if (absoluteMin instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        } else if (absoluteMin instanceof Long) {
            return (T) Long.valueOf(Math.round(v));
        }
        return (T) Float.valueOf((float) v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = defaultWidth;
        // The width fills whatever the parent offers, and falls back to 200 dp only when the spec
        // is UNSPECIFIED. The height defaults to 40 dp, but resolveSize lets an exact or smaller
        // limit win.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(defaultHeight, heightMeasureSpec));
    }

    private float normalizedToX(double normalized) {
        float x = (float) (normalized * getWidth());
        // The result is clamped so a thumb at either end stays fully inside the view. On a 400 px
        // bar with a 20 px radius, 0 draws at x=20 and 1 draws at x=380.
        return Math.min(Math.max(x, thumbRadius), getWidth() - thumbRadius);
    }

    private double xToNormalized(float x) {
        // This is the inverse of normalizedToX without the inset, clamped to 0..1. A finger
        // dragged past either edge therefore pins the thumb at that end.
        return Math.min(Math.max(x / getWidth(), 0d), 1d);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // The track is one fifth of the view's height thick and centred vertically.
        float lineHalf = getHeight() / 10f;
        float startX = normalizedToX(normalizedMin);
        float endX = normalizedToX(normalizedMax);
        canvas.drawRect(thumbRadius, centerY - lineHalf, getWidth() - thumbRadius, centerY + lineHalf, trackPaint);
        canvas.drawRect(startX, centerY - lineHalf, endX, centerY + lineHalf, rangePaint);
        // The thumbs are drawn after the track and the range so they sit on top of both.
        canvas.drawCircle(startX, centerY, thumbRadius, thumbPaint);
        canvas.drawCircle(endX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double value = xToNormalized(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                double toMin = Math.abs(value - normalizedMin);
                double toMax = Math.abs(value - normalizedMax);
                // On a tie, the start thumb is taken only when the touch lies left of it. For
                // example, with both thumbs at 0.5, a touch at 0.4 takes the start thumb and a
                // touch at 0.6 takes the end thumb, so overlapping thumbs can still be pulled
                // apart in either direction.
                if (toMin < toMax || (toMin == toMax && value < normalizedMin)) {
                    currentThumb = 0;
                } else {
                    currentThumb = 1;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the gesture over in the middle of a
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentThumb == -1) {
                    return false;
                }
                if (currentThumb == 0) {
                    // A thumb cannot pass the other one. Dragging the start thumb beyond the end
                    // stops it at the end's value, and the same holds the other way round.
                    normalizedMin = Math.min(value, normalizedMax);
                } else {
                    normalizedMax = Math.max(value, normalizedMin);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    currentThumb = -1;
                }
                invalidate();
                if (listener != null) {
                    // The listener is called on every move as well as on release, so it sees
                    // intermediate values.
                    listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMin), toValue(normalizedMax));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases the thumb without applying the position or calling the listener.
                currentThumb = -1;
                return true;
        }
        return false;
    }
}
