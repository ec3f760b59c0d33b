/*
 * Tests the ways into the editor and the editor's own screen. The editor is reached from the
 * gallery that home opens, from the camera, and from a shared video intent given either as a
 * media-store row or as a file. Other tests cover the 16-tool grid, the play and pause toggle on
 * the preview, and removing the refresh callback when the editor is left. Clips are made with
 * ffmpeg, and each screen is opened from the intent the previous one started.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryEditorTest {
    @Before public void setUp() {
        Clips.reset();
        // This field is static, so a duration from an earlier test would otherwise carry over.
        EditorActivity.origionalduration = 0;
    }

    /** The gallery as home opens it. */
    private static GallaryActivity gallery() {
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        // Home's pick-video button starts the gallery, and Clips.open builds it from that intent.
        home.findViewById(R.id.btnPickVideo).performClick();
        return Clips.open(home, GallaryActivity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String duration(EditorActivity editor) {
        // The editor's duration label, shown in m:ss form.
        return ((TextView) editor.findViewById(R.id.txtDuration)).getText().toString();
    }

    @Test public void galleryListsTheClipsAndATapOpensTheEditorOnIt() throws Exception {
        File a = Clips.video("a", 1), b = Clips.video("b", 3);
        // 1,500,000 zero bytes under a long name; it is never played, it only exercises the size
        // and title display.
        Files.write(new File(a.getParent(), "a_clip_with_a_rather_long_name.mp4").toPath(), new byte[1500000]);
        GallaryActivity gallery = gallery();
        GridView grid = gallery.findViewById(R.id.PhoneVideoList);
        ListAdapter rows = grid.getAdapter();
        // Three rows in name order: "a.mp4" sorts before "a_clip…" because '.' comes before '_',
        // and b.mp4 comes last at index 2.
        assertEquals(3, rows.getCount());
        View row = rows.getView(2, null, grid);
        assertEquals("b.mp4", text(row, R.id.txtTitle));
        // Sizes below a megabyte are whole KB from integer division, for example 5000 bytes gives
        // "4KB".
        assertEquals(b.length() / 1024 + "KB", text(row, R.id.txtSize));
        assertEquals(a.length() / 1024 + "KB", text(rows.getView(0, null, grid), R.id.txtSize));
        // Long titles keep their first 25 characters and end with "...".
        assertEquals("a_clip_with_a_rather_long...", text(rows.getView(1, null, grid), R.id.txtTitle));
        // 1,500,000 bytes is about 1.43 MB, shown as the whole number "1MB".
        assertEquals("1MB", text(rows.getView(1, null, grid), R.id.txtSize));

        grid.performItemClick(row, 2, 2);
        // Tapping a row finishes the gallery and starts the editor on that clip's path.
        assertTrue(gallery.isFinishing());
        EditorActivity editor = Clips.open(gallery, EditorActivity.class);
        assertEquals(b.getPath(), editor.videoPath);
        assertEquals("0:03", duration(editor));
    }

    @Test public void aClipDeletedAfterListingGivesTheToast() {
        File a = Clips.video("a", 1);
        GallaryActivity gallery = gallery();
        GridView grid = gallery.findViewById(R.id.PhoneVideoList);
        // The file is deleted after the grid was filled, so the row still points to it.
        assertTrue(a.delete());
        grid.performItemClick(null, 0, 0);
        assertEquals(gallery.getString(R.string.error_file_not_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The tap gives only the toast: nothing starts and the gallery stays open.
        assertFalse(gallery.isFinishing());
    }

    @Test public void theCameraRecordsAClipAndTheEditorOpensOnIt_whoseToolsWork() {
        GallaryActivity gallery = gallery();
        gallery.findViewById(R.id.cap_video).performClick();
        // The camera button asks for video capture.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(gallery).getNextStartedActivity().getAction());
        device.Camera.record(gallery);
        File[] clips = new File("/sdcard/DCIM/MyVideo").listFiles();
        assertEquals(1, clips.length);
        // The recorded file is named VID_, eight digits, an underscore, six digits, then .mp4.
        assertTrue(clips[0].getName().matches("VID_\\d{8}_\\d{6}\\.mp4"));
        EditorActivity editor = Clips.open(gallery, EditorActivity.class);
        assertEquals(clips[0].getPath(), editor.videoPath);
        assertEquals("0:02", duration(editor));

        ((GridView) editor.findViewById(R.id.gvDrawable)).performItemClick(null, 7, 7);
        Mp3Activity mute = Clips.open(editor, Mp3Activity.class);
        mute.findViewById(R.id.btnDone).performClick();
        Clips.open(mute, MyCreationActivity1.class);
        File out = Clips.output("VidMute_");
        assertEquals(Arrays.asList("video"), Clips.probe(out, "stream=codec_type"));
        assertEquals(2.0, Clips.duration(out), 0.2);
    }

    private static EditorActivity shared(Uri stream) {
        // The path is set to another file first, so the checks show that the shared stream, not
        // this field, decides the editor's video.
        AllAdsKeyPlace.videofilename = "/sdcard/Movies/other.mp4";
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, stream);
        // Checks that the manifest routes a video/mp4 ACTION_SEND to the editor.
        assertEquals(EditorActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo.name);
        return Robolectric.buildActivity(EditorActivity.class, send).setup().get();
    }

    @Test public void aSharedVideoOpensInTheEditor_asAMediaStoreRowOrAFile() {
        File clip = Clips.video("shared", 3);
        Uri row;
        try (Cursor videos = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, null, null, null)) {
            // The first row of the video store is taken as the clip just made.
            assertTrue(videos.moveToFirst());
            row = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos.getLong(0));
        }
        EditorActivity editor = shared(row);
        assertEquals(clip.getPath(), editor.videoPath);
        assertEquals("0:03", duration(editor));

        // A file URI gives its own path.
        assertEquals(clip.getPath(), shared(Uri.fromFile(clip)).videoPath);
        // A row the store does not hold gives an empty cursor, and the URI's own path is kept.
        Uri gone = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
        assertEquals(gone.getPath(), shared(gone).videoPath);
    }

    @Test public void theEditorShowsSixteenToolsAndPlayToggles() {
        File clip = Clips.video("clip", 3);
        EditorActivity editor = Clips.editor(clip);
        GridView tools = editor.findViewById(R.id.gvDrawable);
        String[] names = editor.getResources().getStringArray(R.array.tool_names);
        // The grid and the string array both hold 16 entries, and item i is labelled with
        // names[i].
        assertEquals(16, tools.getAdapter().getCount());
        assertEquals(16, names.length);
        for (int i = 0; i < 16; i++) {
            View tool = tools.getAdapter().getView(i, null, tools);
            assertEquals(names[i], text(tool, R.id.txtTool));
            // Every tool also has an icon.
            assertNotNull(((ImageView) tool.findViewById(R.id.imgTool)).getDrawable());
        }

        VideoView preview = editor.findViewById(R.id.ivPreview);
        ShadowVideoView video = shadowOf(preview);
        View play = editor.findViewById(R.id.btnPlay);
        play.performClick();
        // Play starts the preview on the clip's path, hides the play button and hides tempImage.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(clip.getPath(), video.getVideoURIString());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.tempImage).getVisibility());

        long now = SystemClock.uptimeMillis();
        // Touching the preview pauses it and shows the play button again; a second tap on play
        // resumes.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test public void leavingTheEditorStopsItsRefresh() {
        AllAdsKeyPlace.videofilename = Clips.video("clip", 3).getPath();
        ActivityController<EditorActivity> screen = Robolectric.buildActivity(EditorActivity.class).setup();
        screen.get().findViewById(R.id.btnPlay).performClick();
        // Read by reflection under the field names mHandler and updateTimeTask, so renaming either
        // field breaks this test.
        Handler handler = ReflectionHelpers.getField(screen.get(), "mHandler");
        Runnable refresh = ReflectionHelpers.getField(screen.get(), "updateTimeTask");
        // Playing posts the refresh runnable to the handler.
        assertTrue(handler.hasCallbacks(refresh));
        screen.pause().stop().destroy();
        // After pause, stop and destroy, no refresh is left pending.
        assertFalse(handler.hasCallbacks(refresh));
    }
}
