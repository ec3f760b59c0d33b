package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.R;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: clips made with the machine's ffmpeg, ffprobe's answers, and the app's screens opened as it opens them. */
public final class Clips {
    public static final File VIDEOS = new File("/sdcard/VEditor/Videos");

    /** Undoes the shared state an earlier test may have left: the app keeps it in static fields. */
    public static void reset() {
        ANAMInterstitialAd.RequestFlag = false;
        MergeVideoActivity.fromGallery = false;
        AllAdsKeyPlace.position = null;
    }

    /** A 320x240, 25 fps H.264 clip with an AAC tone and a keyframe every second, under /sdcard/Movies. */
    public static File video(String name, double seconds) {
        return video(name, seconds, "320x240");
    }

    /** The same clip at another frame size, such as "640x480". */
    public static File video(String name, double seconds, String size) {
        File clip = new File("/sdcard/Movies", name + ".mp4");
        clip.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "" + seconds, "-c:v", "libx264", "-g", "25",
                "-pix_fmt", "yuv420p", "-c:a", "aac", clip.getPath());
        return clip;
    }

    /** An MP3 tone under /sdcard/Music. */
    public static File song(String name, int seconds) {
        File song = new File("/sdcard/Music", name + ".mp3");
        song.getParentFile().mkdirs();
        run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=880:duration=" + seconds, song.getPath());
        return song;
    }

    /** ffprobe's values for the entries, e.g. "stream=codec_type" or "format=duration", one a line. */
    public static List<String> probe(File file, String entries) {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath());
    }

    public static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration").get(0));
    }

    public static List<String> run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            List<String> lines = new ArrayList<String>();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = out.readLine()) != null; ) {
                lines.add(line.trim());
            }
            assertEquals(Arrays.toString(command) + " printed " + lines, 0, process.waitFor());
            return lines;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app's background work makes `done` true (two minutes at most). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity `from` starts and returns its intent. */
    public static Intent started(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen `from` opened next, checking that it is `type`. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The editor on `clip`, as the gallery opens it. */
    public static EditorActivity editor(File clip) {
        AllAdsKeyPlace.videofilename = clip.getPath();
        return Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    /** Taps the editor's tool at `position` and opens the tool's screen, which must be `type`. */
    public static <T extends Activity> T tool(File clip, int position, Class<T> type) {
        EditorActivity editor = editor(clip);
        GridView tools = editor.findViewById(R.id.gvDrawable);
        tools.performItemClick(null, position, position);
        return open(editor, type);
    }

    /** The output whose name starts with `prefix` in the creations folder. */
    public static File output(String prefix) {
        File[] files = VIDEOS.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().startsWith(prefix)) {
                return file;
            }
        }
        throw new AssertionError("no " + prefix + " in " + Arrays.toString(files));
    }
}
