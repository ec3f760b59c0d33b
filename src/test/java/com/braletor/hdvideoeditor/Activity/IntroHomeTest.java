/*
 * Robolectric tests walk the app's screen flow: the two-page intro on first launch, the timed
 * splash, home, the gallery and creations screens, and the back path from an editing tool to the
 * editor. Each test starts from Clips.reset() and moves from screen to screen with Clips.open,
 * which is given an activity and the screen type that activity is expected to have started.
 * launch() and home() hold the steps the intro test repeats for a first and a later start.
 * backReopensEditor() holds the back checks its two callers run on different tools, after they set
 * the static AllAdsKeyPlace and ANAMInterstitialAd fields it reads or they choose.
 */
package com.braletor.hdvideoeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroHomeTest {
    /**
     * Runs before every test, so the first-start test meets the intro as on a fresh install rather
     * than after another test's launch.
     */
    @Before public void setUp() { Clips.reset(); }

    /** The launcher, started as the phone's icon starts it. */
    private static Activity launch() {
        // Asks the package manager for the launcher intent, the one the home-screen icon sends;
        // the next line checks that the manifest's launcher is IntroActivity.
        Intent icon = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(IntroActivity.class.getName(), icon.getComponent().getClassName());
        Activity intro = Robolectric.buildActivity(IntroActivity.class, icon).setup().get();
        // setup() takes the activity through create to resume; idling the main looper then runs
        // anything it posted, such as a redirect on a later start.
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    private static String texts(View view) {
        // Collects every TextView's text in the tree, depth first, each followed by "|"; a group
        // holding TextViews "A" and "B" gives "A|B|", and a view with no text gives "".
        String all = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        // The instanceof check sits in the loop condition, so a leaf view runs zero iterations and
        // is never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }

    private static DefaultActivity home(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        // The first idle runs only tasks due now, so nothing started yet proves the splash waits;
        // idleFor then moves the clock 1500 ms, past that wait.
        assertNull("the splash shows a moment first", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        DefaultActivity home = Clips.open(splash, DefaultActivity.class);
        // The splash must finish so back from home cannot return to it.
        assertTrue(splash.isFinishing());
        return home;
    }

    @Test public void firstStartShowsTwoPagesThenSplashAndHome_laterStartsSkipTheIntro() {
        Activity intro = launch();
        ViewPager pager = intro.findViewById(R.id.viewpager);
        // Two pages and two indicator dots; the second page shows the string intro_title_3.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) intro.findViewById(R.id.indicator)).getChildCount());
        assertTrue(texts(pager).contains(intro.getString(R.string.intro_title_1)));
        pager.setCurrentItem(1);
        // Idling lets the pager lay out page 1 before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(pager).contains(intro.getString(R.string.intro_title_3)));

        intro.findViewById(R.id.btnStart).performClick();
        assertTrue(intro.isFinishing());
        home(Clips.open(intro, SplashActivity.class));

        // No reset between the two launches, so the second sees the first start's state and its
        // intro finishes at once.
        Activity again = launch();
        assertTrue(again.isFinishing());
        home(Clips.open(again, SplashActivity.class));
    }

    @Test public void backOnTheSplashOpensNothing() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = screen.get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Destroying the splash and then running 3000 ms of its timers checks that the delayed
        // start is dropped, not merely late.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test public void homeButtonsOpenGalleryAndCreations_backFromEachComesHome_backFromHomeLeaves() {
        DefaultActivity home = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        home.findViewById(R.id.btnPickVideo).performClick();
        // Home finishes on opening the gallery, so back from the gallery must start home again, as
        // asserted next.
        assertTrue(home.isFinishing());
        GallaryActivity gallery = Clips.open(home, GallaryActivity.class);
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());

        home = Clips.open(gallery, DefaultActivity.class);
        home.findViewById(R.id.btnMyCreation).performClick();
        MyCreationActivity1 creations = Clips.open(home, MyCreationActivity1.class);
        // The creations screen's icon finishes it and opens home, like back from the gallery.
        creations.findViewById(R.id.imgicon).performClick();
        assertTrue(creations.isFinishing());

        home = Clips.open(creations, DefaultActivity.class);
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Back from a tool reopens the editor on the tool's clip, through the ad helper or directly. */
    private static void backReopensEditor(File clip, Activity tool) {
        // A different clip path in the shared field proves the editor reopens on the tool's own
        // clip, not on this static.
        AllAdsKeyPlace.videofilename = "/sdcard/Movies/other.mp4";
        tool.onBackPressed();
        assertTrue(tool.isFinishing());
        assertEquals(R.anim.right_in, shadowOf(tool).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.left_out, shadowOf(tool).getPendingTransitionExitAnimationResourceId());
        EditorActivity editor = Clips.open(tool, EditorActivity.class);
        // The 2 s clip from the callers shows as "0:02".
        assertEquals(clip.getPath(), editor.videoPath);
        assertEquals("0:02", ((TextView) editor.findViewById(R.id.txtDuration)).getText().toString());
    }

    @Test public void backFromAToolReopensTheEditorOnItsClip_throughTheAdHelper() {
        File clip = Clips.video("clip", 2);
        // Grid position 0 opens Mp3Activity with RequestFlag left as reset, the ad-helper path of
        // the test's name.
        backReopensEditor(clip, Clips.tool(clip, 0, Mp3Activity.class));
    }

    @Test public void backFromAToolReopensTheEditorOnItsClip_directly() {
        // Set before the tool opens, so the back press takes the direct path; position 2 opens
        // FastMotionActivity.
        ANAMInterstitialAd.RequestFlag = true;
        File clip = Clips.video("clip", 2);
        backReopensEditor(clip, Clips.tool(clip, 2, FastMotionActivity.class));
    }
}
