package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.braletor.hdvideoeditor.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tools 2, 3, 12 and 13 of the editor's grid: fast and slow motion, resize and rotate. */
@RunWith(RobolectricTestRunner.class)
public class FastMotionTest {
    @Before
    public void setUp() {
        Clips.reset();
    }

    /** Opens the tool at `position` on a clip, picks spinner `item`, taps Done and returns the output named `prefix`. */
    private static File run(int seconds, int position, int item, String prefix) {
        return run(seconds, position, item, prefix, 1f);
    }

    /** The same, after the bar's end thumb is dragged to `end` (a fraction of the bar). */
    private static File run(int seconds, int position, int item, String prefix, float end) {
        FastMotionActivity tool = Clips.tool(Clips.video("clip", seconds), position, FastMotionActivity.class);
        if (end < 1f) {
            View bar = tool.findViewById(R.id.timeLineBar);
            float y = bar.getHeight() / 2f;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() * end, y, 0));
        }
        ((Spinner) tool.findViewById(R.id.spinnerfast)).setSelection(item);
        Clips.waitFor(() -> tool.selectedIndex == item);
        tool.findViewById(R.id.btnDone).performClick();
        Clips.open(tool, MyCreationActivity1.class);
        return Clips.output(prefix);
    }

    @Test
    public void fastMotionDividesTheLength() {
        File out = run(4, 2, 1, "VidFast_"); // item 1: 2x
        assertEquals(Arrays.asList("video"), Clips.probe(out, "stream=codec_type"));
        assertEquals(2.0, Clips.duration(out), 0.2);
    }

    @Test
    public void slowMotionMultipliesTheLength() {
        File out = run(2, 3, 0, "VidSlow_"); // item 0: 1/2x
        assertEquals(4.0, Clips.duration(out), 0.3);
    }

    @Test
    public void slowMotionStretchesOnlyTheRangeOnTheBar() {
        File out = run(6, 3, 0, "VidSlow_", 0.5f); // 0 s to 3 s, twice as long
        assertEquals(6.0, Clips.duration(out), 0.3);
    }

    @Test
    public void resizeGivesTheChosenSize() {
        File out = run(2, 12, 0, "VidResize_");
        assertEquals(Arrays.asList("240", "120"), Clips.probe(out, "stream=width,height").subList(0, 2));
    }

    @Test
    public void rotate90SwapsWidthAndHeight() {
        File out = run(2, 13, 0, "VidRotate_"); // 320x240 turned by 90
        assertEquals(Arrays.asList("240", "320"), Clips.probe(out, "stream=width,height").subList(0, 2));
    }
}
