/*
 * Robolectric tests run the Mp3Activity tools on generated clips, each picked by its grid
 * position, and check each output with ffprobe. run() holds the shared path: open the tool, wait
 * for the app's ffmpeg binary, let the test act on the screen, tap Done, follow the screen to My
 * Creations, and fetch the newest output with the given name prefix. Only the trim test touches
 * the screen; the others take the tool's defaults.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.braletor.hdvideoeditor.R;
import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mp3Activity's tools, opened from the editor's grid and run by Done. */
@RunWith(RobolectricTestRunner.class)
public class Mp3ToolsTest {
    @Before public void setUp() { Clips.reset(); }

    /** Opens tool `position` on `clip`, lets `range` act on the screen, taps Done and returns the output. */
    private File run(File clip, int position, Consumer<Mp3Activity> range, String prefix) {
        // Done runs the copied ffmpeg binary, so the wait blocks until the copy is in place and
        // executable.
        Mp3Activity tool = Clips.tool(clip, position, Mp3Activity.class);
        Clips.waitFor(() -> new File("/data/data/com.braletor.hdvideoeditor/ffmpeg").canExecute());
        range.accept(tool);
        tool.findViewById(R.id.btnDone).performClick();
        Clips.open(tool, MyCreationActivity1.class);
        return Clips.output(prefix);
    }

    @Test public void extractAudio() {
        // Position 0 extracts the audio: a single audio stream, .mp3, as long as the 2 s clip.
        File out = run(Clips.video("clip", 2), 0, tool -> { }, "Audio_");
        assertTrue(out.getName(), out.getName().endsWith(".mp3"));
        assertEquals(Arrays.asList("audio"), Clips.probe(out, "stream=codec_type"));
        assertEquals(2.0, Clips.duration(out), 0.2);
    }

    @Test public void trimToTheRangeMovedOnTheBar() {
        File out = run(Clips.video("clip", 4), 1, tool -> {
            View bar = tool.findViewById(R.id.timeLine).findViewById(R.id.timeLineBar);
            // Idling lays out the timeline so the bar has a width to touch.
            shadowOf(Looper.getMainLooper()).idle();
            int w = bar.getWidth(), y = bar.getHeight() / 2;
            assertTrue(w > 0);
            long t = SystemClock.uptimeMillis();
            // Pressing at the right edge, w - 1, grabs the end handle, which moves left to w/2; on
            // the 4 s clip that leaves about 2 s.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 1, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.75f, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w / 2f, y, 0));
        }, "VidTrim_");
        assertEquals(Arrays.asList("video", "audio"), Clips.probe(out, "stream=codec_type"));
        assertEquals(2.0, Clips.duration(out), 0.3); // stream copy ends on a packet past the cut
    }

    @Test public void reverseKeepsTheFrameCount() {
        File clip = Clips.video("clip", 2);
        // Position 4 reverses the clip; the output has no audio and the same number of frames as
        // the source.
        File out = run(clip, 4, tool -> { }, "VidReverse_");
        assertEquals(Arrays.asList("video"), Clips.probe(out, "stream=codec_type"));
        assertEquals(frames(clip), frames(out));
    }

    private static String frames(File file) {
        // -count_frames decodes the whole stream and prints nb_read_frames as a bare number, the
        // first output line; both counts compare as strings.
        return Clips.run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v", "-show_entries",
                "stream=nb_read_frames", "-of", "default=nw=1:nk=1", file.getPath()).get(0);
    }

    @Test public void muteOfAnUntouchedRangeKeepsTheWholeClip() {
        // Position 7 mutes the default range, which spans the whole clip, so all 2.5 s remain with
        // the audio stream removed.
        File out = run(Clips.video("clip", 2.5), 7, tool -> { }, "VidMute_");
        assertEquals(Arrays.asList("video"), Clips.probe(out, "stream=codec_type"));
        assertEquals(2.5, Clips.duration(out), 0.1);
    }

    @Test public void gif() {
        // Position 15 writes a .gif at 320x240 lasting the clip's 2 s.
        File out = run(Clips.video("clip", 2), 15, tool -> { }, "GIF_");
        assertTrue(out.getName(), out.getName().endsWith(".gif"));
        assertEquals(Arrays.asList("gif", "320", "240"), Clips.probe(out, "stream=codec_name,width,height"));
        assertEquals(2.0, Clips.duration(out), 0.2);
    }
}
