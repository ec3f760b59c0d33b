/*
 * Tests three tools that work inside the editor itself: convert format, snapshot and split. `tap`
 * opens the editor on an ffmpeg clip, waits for the ffmpeg file in the app's data folder to be
 * executable, then taps the tool in the grid. For the tools that show a dialog, it also sets the
 * dialog's spinner and idles the looper so the choice takes effect. Each test then checks the
 * output with ffprobe, or checks the toast and the absence of output.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;
import com.braletor.hdvideoeditor.R;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's own tools: convert format (5), snapshot (6) and split (8). */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {
    /**
     * Set by `tap` and read by the tests afterwards.
     */
    EditorActivity editor;

    @Before public void setUp() { Clips.reset(); }

    /** Opens the editor on `clip`, taps the grid's tool and, for a dialog, picks `choice` in its spinner. */
    private Dialog tap(File clip, int position, int spinner, int choice) {
        editor = Clips.editor(clip);
        // Holds the tap until that file can be executed; waitFor fails the test after two minutes.
        Clips.waitFor(() -> new File("/data/data/com.braletor.hdvideoeditor/ffmpeg").canExecute());
        ((GridView) editor.findViewById(R.id.gvDrawable)).performItemClick(null, position, position);
        // 0 means the tool shows no dialog (snapshot), so null is returned.
        if (spinner == 0) {
            return null;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(spinner)).setSelection(choice);
        // Idling the looper runs the spinner's selection listener before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test public void convertFormatWritesTheChosenType() {
        Dialog dialog = tap(Clips.video("clip", 2), 5, R.id.spinnerFormat, 2); // mkv
        dialog.findViewById(R.id.btnDone).performClick();
        Clips.open(editor, MyCreationActivity1.class);
        File out = Clips.output("VidFormat_");
        assertTrue(out.getName(), out.getName().endsWith(".mkv"));
        // ffprobe names the Matroska container "matroska,webm".
        assertEquals("matroska,webm", Clips.probe(out, "format=format_name").get(0));
        assertEquals(Arrays.asList("video", "audio"), Clips.probe(out, "stream=codec_type"));
        // Converting keeps the clip's 2 s length.
        assertEquals(2.0, Clips.duration(out), 0.2);
    }

    @Test public void convertToTheSourceTypeGivesTheToast() {
        Dialog dialog = tap(Clips.video("clip", 1), 5, R.id.spinnerFormat, 1); // mp4
        dialog.findViewById(R.id.btnDone).performClick();
        // Choosing the source's own type ends with the toast, no new screen and no VidFormat_
        // file.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.error_dia_format), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(0, Clips.VIDEOS.list((dir, name) -> name.startsWith("VidFormat_")).length);
    }

    @Test public void snapshotSavesTheFrameAsAJpeg() {
        tap(Clips.video("clip", 2), 6, 0, 0);
        assertEquals(editor.getString(R.string.toast_capture_snapshot), ShadowToast.getTextOfLatestToast());
        // After the snapshot the editor finishes.
        assertTrue(editor.isFinishing());
        File[] shots = new File("/sdcard/VEditor").listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        // The JPEG keeps the clip's 320x240 frame; ffprobe reports JPEG images as mjpeg.
        assertEquals(Arrays.asList("mjpeg", "320", "240"), Clips.probe(shots[0], "stream=codec_name,width,height"));
    }

    @Test public void splitWritesTheParts() {
        // On a 6 s clip, spinner item 1 gives three parts of 2 s.
        Dialog dialog = tap(Clips.video("clip", 6), 8, R.id.spinnersplit, 1); // 3 parts of 2 s
        dialog.findViewById(R.id.btnokk2).performClick();
        Clips.open(editor, MyCreationActivity1.class);
        // Exactly three parts, named VidSeries_0_, VidSeries_1_ and VidSeries_2_.
        assertEquals(3, Clips.VIDEOS.list((dir, name) -> name.startsWith("VidSeries_")).length);
        for (int n = 0; n < 3; n++) {
            File part = Clips.output("VidSeries_" + n + "_");
            // The first three lines are the video stream's type and duration and the audio
            // stream's type; the duration string must be exactly 2.000000.
            assertEquals(Arrays.asList("video", "2.000000", "audio"), Clips.probe(part, "stream=codec_type,duration").subList(0, 3));
        }
    }
}
