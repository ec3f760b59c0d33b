/*
 * Robolectric tests run the merge tool on real clips made by Clips.video and check the file it
 * writes with ffprobe. Gallery rows follow the clips' paths in sorted order, so names "a", "b",
 * "c" fix which row holds which clip. pick() covers the round trip through the gallery for result
 * code 2, and frameSizes() covers a whole merge down to the set of frame sizes in its output. The
 * last tests check the count limits and that the merge's gallery does not leave home's gallery in
 * merge mode.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.braletor.hdvideoeditor.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Tool 11 of the editor's grid: the clip joined with clips picked through the gallery. */
@RunWith(RobolectricTestRunner.class)
public class MergeTest {
    @Before
    public void setUp() {
        // Clears clips and outputs from earlier tests, which the row numbers and Clips.output
        // lookups rely on.
        Clips.reset();
    }

    /**
     * Taps add, opens the gallery it starts for result 2, taps row `row` there (clips sorted by path; -1 goes
     * back instead) and hands the gallery's result to the merge screen. Returns the path handed back.
     */
    private static String pick(MergeVideoActivity merge, int row) {
        merge.findViewById(R.id.btnaddvideo).performClick();
        ShadowActivity.IntentForResult request = shadowOf(merge).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        GallaryActivity gallery = Clips.open(merge, GallaryActivity.class);
        if (row < 0) {
            gallery.onBackPressed();
        } else {
            ((GridView) gallery.findViewById(R.id.PhoneVideoList)).performItemClick(null, row, row);
        }
        // The gallery answers with result code 2 whether a row was tapped or back was pressed.
        assertEquals(2, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        shadowOf(merge).receiveResult(request.intent, 2, result);
        // On back the extra holds the string "null", which aMergeTakesTwoToFiveClips checks.
        return result.getStringExtra("videofilemerge");
    }

    @Test
    public void mergeOfTwoClips() {
        File first = Clips.video("a", 2);
        File second = Clips.video("b", 3);
        MergeVideoActivity merge = Clips.tool(first, 11, MergeVideoActivity.class);
        // Row 1 is "b", since "a" sorts first; the merge then holds a 2 s and a 3 s clip.
        assertEquals(second.getPath(), pick(merge, 1));
        merge.findViewById(R.id.btnDone).performClick();
        Clips.open(merge, MyCreationActivity1.class);
        File out = Clips.output("VidMerge_");
        assertEquals(Arrays.asList("video", "audio"), Clips.probe(out, "stream=codec_type"));
        // 2 s plus 3 s gives 5 s, allowing 0.3 s for encoder rounding.
        assertEquals(5.0, Clips.duration(out), 0.3);
    }

    /** The frame sizes ("width,height") in a merge of `first` with the clip at gallery row `row`, each once. */
    private static Set<String> frameSizes(File first, int row) {
        MergeVideoActivity merge = Clips.tool(first, 11, MergeVideoActivity.class);
        pick(merge, row);
        merge.findViewById(R.id.btnDone).performClick();
        Clips.open(merge, MyCreationActivity1.class);
        File out = Clips.output("VidMerge_");
        Set<String> sizes = new HashSet<>();
        // Prints one "width,height" line per decoded frame, so the set collapses them to the
        // distinct sizes.
        for (String line : Clips.run("ffprobe", "-v", "error", "-select_streams", "v",
                "-show_entries", "frame=width,height", "-of", "csv=p=0", out.getPath())) {
            sizes.add(line.replaceAll(",$", "")); // the first frame's side data adds a comma and an empty line
        }
        // Drops the empty line the first frame's side data leaves.
        sizes.remove("");
        // Deleted so the next call's merge is not mistaken for this one.
        out.delete();
        return sizes;
    }

    @Test
    public void clipsOfTwoSizesAreScaledToTheSmallerInTheirOrientation() {
        File landscape = Clips.video("a", 1, "320x240");
        Clips.video("b", 1, "640x480");
        File portrait = Clips.video("c", 1, "1080x1920");
        Clips.video("d", 1, "720x1280");
        // Rows sort as a, b, c, d: "a" (320x240) with row 1, "b" (640x480), gives all frames at
        // 320x240; "c" (1080x1920) with row 3, "d" (720x1280), gives 720x1280.
        assertEquals(Collections.singleton("320,240"), frameSizes(landscape, 1));
        assertEquals(Collections.singleton("720,1280"), frameSizes(portrait, 3));
    }

    @Test
    public void aClipShownAgainKeepsItsOwnLength() {
        MergeVideoActivity merge = Clips.tool(Clips.video("a", 4), 11, MergeVideoActivity.class);
        Clips.video("b", 2);
        pick(merge, 1);
        merge.findViewById(R.id.mvideopath1).performClick(); // back to the first clip before Done
        merge.findViewById(R.id.btnDone).performClick();
        Clips.open(merge, MyCreationActivity1.class);
        // Re-showing the first clip must not change its 4 s, so the merge stays 4 + 2 = 6 s.
        assertEquals(6.0, Clips.duration(Clips.output("VidMerge_")), 0.3);
    }

    @Test
    public void afterBackingOutOfTheMergesGalleryATapInHomesGalleryOpensTheEditor() {
        pick(Clips.tool(Clips.video("a", 1), 11, MergeVideoActivity.class), -1);
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        home.findViewById(R.id.btnPickVideo).performClick();
        GallaryActivity gallery = Clips.open(home, GallaryActivity.class);
        ((GridView) gallery.findViewById(R.id.PhoneVideoList)).performItemClick(null, 0, 0);
        // Tapping row 0 must open the editor, not return a merge result, so the merge's gallery
        // mode did not stay set.
        Clips.open(gallery, EditorActivity.class);
    }

    @Test
    public void aMergeTakesTwoToFiveClips() {
        MergeVideoActivity merge = Clips.tool(Clips.video("a", 1), 11, MergeVideoActivity.class);
        assertEquals("null", pick(merge, -1)); // back from the gallery adds no clip
        merge.findViewById(R.id.btnDone).performClick();
        assertEquals("At leaset two video selected..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merge).getNextStartedActivity());

        for (int n = 0; n < 4; n++) {
            // With the first clip, four picks of row 0 make five clips, the limit the next tap
            // hits.
            pick(merge, 0);
        }
        merge.findViewById(R.id.btnaddvideo).performClick();
        assertEquals("Maximum 5 video Merge..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merge).getNextStartedActivity());
    }
}
