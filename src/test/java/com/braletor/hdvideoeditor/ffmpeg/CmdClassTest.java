/*
 * Robolectric tests check cmdClass's parses of ffmpeg output, its renaming of extracted frames,
 * and FileMover's error reporting. setUp makes a 2 s clip and opens the editor on it, which copies
 * the app's ffmpeg, then waits until that binary can run. cmdClass keeps its inputs and results in
 * static fields, so each test sets the ones it reads and resets the one it checks before calling.
 * The FileMover test runs no ffmpeg and checks only that read and write failures come back as
 * IOException.
 */
package com.braletor.hdvideoeditor.ffmpeg;

import static org.junit.Assert.*;

import com.braletor.hdvideoeditor.Activity.Clips;
import com.braletor.hdvideoeditor.util.Utilities;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parses and the renaming that reverse rests on, and the copy of the app's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class CmdClassTest {
    /**
     * A fresh 2 s clip per test, made after reset.
     */
    File clip;

    @Before public void setUp() {
        Clips.reset();
        clip = Clips.video("clip", 2);
        Clips.editor(clip); // copies the app's ffmpeg
        Clips.waitFor(() -> new File("/data/data/com.braletor.hdvideoeditor/ffmpeg").canExecute());
    }

    @Test public void fpsParseReadsTheRateOfAnMp4() {
        // Cleared first so the assertion shows the parse set the rate, 25 fps for the generated
        // clip.
        cmdClass.fpsfromvideo = 0;
        cmdClass.fpsfrominputvideo(clip.getPath());
        assertEquals(25f, cmdClass.fpsfromvideo, 0f);
    }

    @Test public void frameCountParseGivesTheFramesWritten() {
        Utilities.MinTime = 0;
        Utilities.TotalTime = 2;
        cmdClass.fpsfromvideo = 25;
        // MinTime 0 and TotalTime 2 at 25 fps give 2 * 25 = 50 frames; -1 shows the count came
        // from the parse.
        cmdClass.totalFPSvideo = -1;
        File frames = new File("/sdcard/frames");
        frames.mkdirs();
        cmdClass.decodeimageFROMvideo(clip.getPath(), frames + "/image_%d.jpg");
        assertEquals(50, frames.list().length);
        assertEquals(50, cmdClass.totalFPSvideo);
    }

    @Test public void renameReversesTheOrder() throws Exception {
        new File("/sdcard/a").mkdirs();
        new File("/sdcard/b").mkdirs();
        for (int i = 1; i <= 3; i++) {
            Files.write(new File("/sdcard/a/image_" + i + ".jpg").toPath(), ("" + i).getBytes());
        }
        cmdClass.totalFPSvideo = 3;
        // The patterns omit /sdcard, under which the files sit; with totalFPSvideo 3, image_1
        // becomes image_3 and image_3 becomes image_1.
        cmdClass.renameIMAGES("/a/image_%d.jpg", "/b/image_%d.jpg");
        for (int i = 1; i <= 3; i++) {
            assertEquals("" + (4 - i), new String(Files.readAllBytes(new File("/sdcard/b/image_" + i + ".jpg").toPath())));
        }
        // The source folder ends empty, so the frames were moved, not copied.
        assertEquals(0, new File("/sdcard/a").list().length);
    }

    @Test public void aFailedCopyReachesItsCaller() {
        InputStream failsOnce = new InputStream() {
            // Throws on the first read, then reports end of stream, so only the first failure can
            // reach moveIt's caller.
            boolean failed;
            @Override public int read() throws IOException {
                if (failed) {
                    return -1;
                }
                failed = true;
                throw new IOException("read failed");
            }
        };
        // The target's folder does not exist, so opening it fails.
        assertThrows(IOException.class, () -> new FileMover(new ByteArrayInputStream(new byte[1]), "/sdcard/missing/ffmpeg").moveIt());
        assertThrows(IOException.class, () -> new FileMover(failsOnce, "/sdcard/ffmpeg").moveIt());
        // A full disk fails a write once the 8 KB buffer fills, or else the last flush.
        assertThrows(IOException.class, () -> new FileMover(new ByteArrayInputStream(new byte[20000]), "/dev/full").moveIt());
        // A single byte fills no buffer, so the write fails only at the final flush.
        assertThrows(IOException.class, () -> new FileMover(new ByteArrayInputStream(new byte[1]), "/dev/full").moveIt());
    }
}
