/*
 * Tests the add-audio tool, which the editor's grid opens at position 14. Each test makes a clip
 * and an MP3 tone with the machine's ffmpeg and opens Mp3AddActivity through Clips.tool. `pick`
 * then answers the music picker with the song's media-store row, and `done` taps Done and probes
 * the VidAddMp3_ output in the creations folder. `pick` has to come before `done`: without a song,
 * Done only shows a toast and starts nothing.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.hdvideoeditor.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Tool 14 of the editor's grid: the clip with a song picked from the device's music in place of its sound. */
@RunWith(RobolectricTestRunner.class)
public class AddAudioTest {
    @Before
    public void setUp() {
        // The app keeps flags in static fields, so state left by an earlier test is cleared before
        // each one.
        Clips.reset();
    }

    /** Taps add audio and answers the picker with `song`'s media-store URI. */
    private static void pick(Mp3AddActivity tool, File song) {
        // Tapping add audio has to start the picker for a result; the next two checks fix its
        // action and the audio store it browses.
        tool.findViewById(R.id.btnAddAudioPlayer).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(tool).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
        // Takes the picker off the queue of plain starts as well, so the Clips.open in `done` gets
        // the screen started after it.
        shadowOf(tool).getNextStartedActivity();
        // Column 0 is the row's _ID and column 1 its file path, which is matched against the
        // song's path.
        Cursor rows = tool.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA}, null, null, null);
        // If no row has the song's path, id stays -1 and the answer names that id.
        long id = -1;
        // Every row is visited, so if two rows share the path, the last one wins.
        while (rows.moveToNext()) {
            if (song.getPath().equals(rows.getString(1))) {
                id = rows.getLong(0);
            }
        }
        rows.close();
        // The answer's data is the row's content URI; an id of 7, for example, gives the audio
        // store URI with "/7" appended.
        Intent answer = new Intent().setData(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        // Hands RESULT_OK back for the same intent the tool started, as the picker would.
        shadowOf(tool).receiveResult(picker.intent, Activity.RESULT_OK, answer);
    }

    /** Taps Done and returns ffprobe's codec name, type and duration of each stream of the output. */
    private static List<String> done(Mp3AddActivity tool) {
        // Clips.open waits until the creations screen is started, so the output file is in place
        // before it is probed.
        tool.findViewById(R.id.btnDone).performClick();
        Clips.open(tool, MyCreationActivity1.class);
        // Each stream gives three lines (codec, type, duration): the video stream fills indices 0
        // to 2 and the audio stream 3 to 5.
        return Clips.probe(Clips.output("VidAddMp3_"), "stream=codec_name,codec_type,duration");
    }

    @Test
    public void addAudioTakesTheSongsSound() {
        File clip = Clips.video("clip", 4);
        File song = Clips.song("song", 2);
        Mp3AddActivity tool = Clips.tool(clip, 14, Mp3AddActivity.class);
        pick(tool, song);
        List<String> streams = done(tool);
        assertEquals(Arrays.asList("h264", "video", "aac", "audio"), Arrays.asList(streams.get(0), streams.get(1), streams.get(3), streams.get(4)));
        // The video keeps the clip's 4 s while the audio (index 5) has the 2 s song's length.
        assertEquals(4.0, Double.parseDouble(streams.get(2)), 0.2);
        assertEquals(2.0, Double.parseDouble(streams.get(5)), 0.2);
    }

    @Test
    public void theRangeOnTheAudioBarHoldsForItsSongOnly() {
        File clip = Clips.video("clip", 4);
        File song = Clips.song("song", 4);
        Mp3AddActivity tool = Clips.tool(clip, 14, Mp3AddActivity.class);
        pick(tool, song);
        View bar = ((ViewGroup) tool.findViewById(R.id.layoutRangeSeekbar)).getChildAt(0);
        // The touches below only land once the bar has a laid-out width.
        Clips.waitFor(() -> bar.getWidth() > 0);
        // Pressing at x = 0 takes the start thumb, and lifting at half the width moves it there;
        // on a 4 s song that is 2 s.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals(2.0, Double.parseDouble(done(tool).get(5)), 0.2); // the song from 2 s on
        // Clips.output returns the first name match, so the old file is removed before the second
        // run writes another.
        Clips.output("VidAddMp3_").delete();

        tool = Clips.tool(clip, 14, Mp3AddActivity.class); // a new pick takes the whole song
        pick(tool, song);
        // The second pick resets the range, so all 4 s of the song are used.
        assertEquals(4.0, Double.parseDouble(done(tool).get(5)), 0.2);
    }

    @Test
    public void doneWithoutASongOnlyToasts() {
        Mp3AddActivity tool = Clips.tool(Clips.video("clip", 2), 14, Mp3AddActivity.class);
        tool.findViewById(R.id.btnDone).performClick();
        // The toast is the only response: the next check shows no screen was started.
        assertEquals(tool.getString(R.string.toast_first_select_audio), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tool).getNextStartedActivity());
    }
}
