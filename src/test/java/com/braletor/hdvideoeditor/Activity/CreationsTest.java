/*
 * Tests the creations screen as home opens it. `open` moves two ffmpeg clips into the creations
 * folder under output-style names and sets the `creations` and `list` fields, which `row`,
 * `chosen` and `askDelete` then read. Each test therefore calls `open` first. The tests check the
 * row titles and "m:ss" durations, the play and share choosers with their wrapped intents, and the
 * delete dialog's yes and no buttons down to the last row.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braletor.hdvideoeditor.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * Set by `open`; null until it has run.
     */
    private MyCreationActivity1 creations;
    private ListView list;

    @Before public void setUp() {
        Clips.reset();
    }

    /** Two outputs in the creations folder, then the creations screen as home opens it. */
    private File[] open() {
        // The test expects VidFast_a (1 s) in row 0 and VidMute_b (3 s) in row 1, the same order
        // their names sort in.
        File[] outputs = {new File(Clips.VIDEOS, "VidFast_a.mp4"), new File(Clips.VIDEOS, "VidMute_b.mp4")};
        Clips.VIDEOS.mkdirs();
        // renameTo returns false rather than throwing, so it is asserted to stop the test at a
        // failed move.
        assertTrue(Clips.video("a", 1).renameTo(outputs[0]));
        assertTrue(Clips.video("b", 3).renameTo(outputs[1]));
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        home.findViewById(R.id.btnMyCreation).performClick();
        creations = Clips.open(home, MyCreationActivity1.class);
        list = creations.findViewById(R.id.listCreation);
        return outputs;
    }

    private View row(int position) {
        // Idling the main looper lets the list lay out its rows after the latest change.
        shadowOf(Looper.getMainLooper()).idle();
        // Only when every adapter item has a child view does getChildAt(position) line up with the
        // adapter position.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        return list.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The intent inside the chooser the screen started next. */
    private Intent chosen(String title) {
        // Waits for the next start; the chooser's title extra tells play ("Play video") from share
        // ("Share Video").
        Intent chooser = Clips.started(creations);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test public void creationsListTheOutputsAndPlayAndShareStartChoosersWithTheFile() {
        File[] outputs = open();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("VidFast_a.mp4", text(row(0), R.id.txttitle));
        // A 1 s clip shows as "0:01" in the m:ss form.
        assertEquals("0:01", text(row(0), R.id.txtduration));
        assertEquals("VidMute_b.mp4", text(row(1), R.id.txttitle));
        assertEquals("0:03", text(row(1), R.id.txtduration));

        row(1).findViewById(R.id.btnPlay).performClick();
        Intent play = chosen("Play video");
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The play intent's data is the bare file path, with no scheme.
        assertEquals(outputs[1].getPath(), play.getData().toString());
        assertEquals("video/*", play.getType());

        row(1).findViewById(R.id.btnShare).performClick();
        Intent share = chosen("Share Video");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // Share sends a content URI instead of the path; querying its DATA column maps it back to
        // the file.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (Cursor file = creations.getContentResolver().query(stream, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(outputs[1].getPath(), file.getString(0));
        }
    }

    private Dialog askDelete(int position) {
        row(position).findViewById(R.id.btnDelete).performClick();
        // The latest dialog is the one the delete button just opened; it must be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test public void deleteAsksThenRemovesFileAndRow_noKeepsThem_theLastLeavesNoVideoFound() {
        File[] outputs = open();
        Dialog ask = askDelete(0);
        // No closes the dialog and leaves both the file and its row.
        ask.findViewById(R.id.delete_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(outputs[0].exists());
        assertEquals(2, list.getAdapter().getCount());

        ask = askDelete(0);
        // Yes deletes the file and drops its row, and the remaining row moves up to position 0.
        ask.findViewById(R.id.delete_yes).performClick();
        assertFalse(ask.isShowing());
        assertFalse(outputs[0].exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("VidMute_b.mp4", text(row(0), R.id.txttitle));
        // No toast while rows remain.
        assertNull(ShadowToast.getLatestToast());

        askDelete(0).findViewById(R.id.delete_yes).performClick();
        assertFalse(outputs[1].exists());
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the last row leaves an empty list and this toast.
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
