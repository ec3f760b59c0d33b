/*
 * Keeps the bitmap's draw offset as a running sum of finger movement. Touch down records the touch
 * point, and each move adds the change since the previous event and redraws. Returning true for
 * every event keeps the whole gesture in this view.
 */
package com.braletor.hdvideoeditor.gestures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap, starting at the top-left corner, wherever a one-finger drag moves it.
 */
public class SandboxView extends View {

    private final Bitmap bitmap;
    private float offsetX, offsetY;
    private float lastX, lastY;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each change is measured from the previous event, not from the down point. A drag
                // from x=100 to 130 and then to 150 adds 30 and then 20. Only the first pointer's
                // coordinates are read.
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
        }
        return true;
    }
}
