/*
 * Robolectric tests run the text (position 9) and emoji (position 10) overlay tools, both
 * TouchDragActivity, on generated clips. A test adds an overlay through btnadd's dialog, may drag
 * it with touch events, and taps Done via done(), which first waits for the overlay's layout.
 * Outputs are checked for size and length with ffprobe, and difference() compares first frames
 * pixel by pixel to show where the emoji landed. The last two tests cover Done before the overlay
 * has a size and Done with no overlay at all.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.braletor.hdvideoeditor.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tools 9 and 10 of the editor's grid: a text or an emoji laid over the clip. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {
    @Before
    public void setUp() {
        Clips.reset();
    }

    /** Waits for the overlay's layout, as a user would, then taps Done. */
    private static void done(TouchDragActivity tool) {
        // The overlay is the first child of the surface layout, the view added from the dialog.
        View overlay = ((ViewGroup) tool.findViewById(R.id.layout_surface_view)).getChildAt(0);
        // Done before the overlay has a width fails, as doneBeforeTheEmojiIsLaidOutExportsNothing
        // shows, so this waits for layout.
        Clips.waitFor(() -> overlay.getWidth() > 0);
        tool.findViewById(R.id.btnDone).performClick();
        Clips.open(tool, MyCreationActivity1.class);
    }

    @Test
    public void textWatermark() {
        TouchDragActivity tool = Clips.tool(Clips.video("clip", 2), 9, TouchDragActivity.class);
        tool.findViewById(R.id.btnadd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtAddText)).setText("Hello");
        // The OK button uses the preview text view, so it must be laid out first.
        Clips.waitFor(() -> dialog.findViewById(R.id.txtTextView).getWidth() > 0);
        dialog.findViewById(R.id.btnokDone).performClick();
        assertFalse(dialog.isShowing());
        done(tool);
        File out = Clips.output("VidWatermark_");
        // Only the first two values, the video stream's size, are compared; the overlay keeps the
        // clip's 320x240.
        assertEquals(Arrays.asList("320", "240"), Clips.probe(out, "stream=width,height").subList(0, 2));
        assertEquals(2.0, Clips.duration(out), 0.2);
    }

    /** The mean difference per colour channel of the 48x48 boxes at x, y of two first frames. */
    private static double difference(File a, File b, int x, int y) throws IOException {
        BufferedImage[] frames = new BufferedImage[2];
        for (int n = 0; n < 2; n++) {
            File png = File.createTempFile("frame", ".png");
            // Saves the first video frame of a, then of b, as a PNG that ImageIO can read.
            Clips.run("ffmpeg", "-v", "error", "-y", "-i", (n == 0 ? a : b).getPath(), "-frames:v", "1", png.getPath());
            frames[n] = ImageIO.read(png);
        }
        long sum = 0;
        for (int i = x; i < x + 48; i++) {
            for (int j = y; j < y + 48; j++) {
                // Shifts 0, 8 and 16 pick blue, green and red from the packed RGB value; alpha is
                // left out.
                for (int shift = 0; shift < 24; shift += 8) {
                    sum += Math.abs((frames[0].getRGB(i, j) >> shift & 255) - (frames[1].getRGB(i, j) >> shift & 255));
                }
            }
        }
        // Dividing by 48 * 48 pixels * 3 channels gives a mean from 0 to 255; a box turned from
        // black to white scores 255.
        return sum / (48.0 * 48 * 3);
    }

    @Test
    public void emojiWatermarkLandsWhereItIsDragged() throws IOException {
        File clip = Clips.video("clip", 2);
        TouchDragActivity tool = Clips.tool(clip, 10, TouchDragActivity.class);
        tool.findViewById(R.id.btnadd).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridSmiley);
        Clips.waitFor(() -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        View overlay = ((ViewGroup) tool.findViewById(R.id.layout_surface_view)).getChildAt(0);
        // Down at (10, 10) and up at (210, 110) drag the overlay by (200, 100), the offset the
        // assertions below rely on.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 110, 60, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 210, 110, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 210, 110, 0));
        done(tool);
        File out = Clips.output("VidEmoji_");
        assertEquals(Arrays.asList("320", "240"), Clips.probe(out, "stream=width,height").subList(0, 2));
        assertEquals(2.0, Clips.duration(out), 0.2);
        // Dragged by (200, 100): the 64 px emoji covers the box at (208, 108), no longer the one at (8, 8).
        assertTrue(difference(clip, out, 208, 108) > 40);
        // The starting corner must be back to the source's pixels, within 5 of 255.
        assertTrue(difference(clip, out, 8, 8) < 5);
    }

    @Test
    public void doneBeforeTheEmojiIsLaidOutExportsNothing() {
        TouchDragActivity tool = Clips.tool(Clips.video("clip", 2), 10, TouchDragActivity.class);
        tool.findViewById(R.id.btnadd).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridSmiley);
        Clips.waitFor(() -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tool.findViewById(R.id.btnDone).performClick(); // before the emoji's view has a size
        shadowOf(Looper.getMainLooper()).idle();
        // Done fails with the error toast, hides the progress dialog and starts no screen.
        assertEquals(tool.getString(R.string.error_something_goes_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(tool.progressDialog.isShowing());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }

    @Test
    public void doneWithoutAnOverlayOnlyToasts() {
        TouchDragActivity tool = Clips.tool(Clips.video("clip", 2), 9, TouchDragActivity.class);
        tool.findViewById(R.id.btnDone).performClick();
        // The text tool with nothing added asks for an overlay first and starts no screen.
        assertEquals(tool.getString(R.string.toast_first_add_emoji), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }
}
