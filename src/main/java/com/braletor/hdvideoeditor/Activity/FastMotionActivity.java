/*
 * Applies one of four FFmpeg filter edits to the video held in shared static state: speed-up,
 * slow-down, resize or rotate. onCreate reads a numeric mode from AllAdsKeyPlace.position, and
 * setupViews uses it to pick the screen titles and spinner choices. The spinner writes its
 * position into selectedIndex. Pressing Done stamps the time and starts the AsyncTask for the
 * mode. That task's onPreExecute turns selectedIndex into a filter string and output path on the
 * UI thread, then doInBackground hands them to cmdClass. When the task ends it dismisses the
 * dialog, opens MyCreationActivity1 and finishes this screen.
 */
package com.braletor.hdvideoeditor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.CommonPlace.ConnectionDetector;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.ffmpeg.cmdClass;
import com.braletor.hdvideoeditor.trimvideo.K4LVideoTrimmer;
import com.braletor.hdvideoeditor.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FastMotionActivity extends AppCompatActivity implements View.OnClickListener {

    private InterstitialAd interstitialAdFB;
    /**
     * Spinner labels. Only modes 2, 3, 12 and 13 assign this array, and its positions line up with
     * the selectedIndex checks in the matching task.
     */
    private String[] spinnerarray;
    ImageView doneButton;
    Spinner optionSpinner;
    TextView labelText, titleText;

    Uri videoUri;

    /**
     * The filter strings and the output path are not set here. Each task's onPreExecute fills the
     * ones it needs just before its doInBackground reads them.
     */
    String resizeFilter;
    String rotateFilter;
    String outputPath;
    String filterArgs;
    /**
     * Reset on every Done click, so repeated runs write distinct file names down to the second.
     */
    String timeStamp;

    /**
     * Copied from the spinner position by the listener. It stays 0 until a selection arrives, so
     * the first option is the default.
     */
    int selectedIndex;

    /**
     * 2 is fast motion, 3 slow motion, 12 resize and 13 rotate. It is parsed from a shared string
     * in onCreate.
     */
    int mode;
    String videoFileName;

    ProgressDialog progressDialog;

    /**
     * Read once, when the activity instance is constructed, from EditorActivity's static field. It
     * serves as the trimmer's maximum and as the whole-clip fallback in onClick.
     */
    float duration = EditorActivity.origionalduration;

    private K4LVideoTrimmer mVideoTrimmer;

    /**
     * Screen size in pixels, captured in setupViews and read only by the "Display FIT" resize
     * option.
     */
    int displayWidth;
    int displayHeight;

    SharedPreferences preferences;

    String premiumFlag;

    /**
     * Must run after mode and videoUri are set, because it chooses titles and options by mode and
     * passes the URI to the trimmer.
     */
    void setupViews() {

        optionSpinner = (Spinner) findViewById(R.id.spinnerfast);
        titleText = (TextView) findViewById(R.id.textView1);
        labelText = (TextView) findViewById(R.id.txtlable);

        if (mode == 2) {

            titleText.setText(R.string.title_fastmotion);
            labelText.setText(R.string.lable_fastmotion);
            spinnerarray = new String[]{
                    "1.5x", "2x", "3x", "4x", "5x", "6x"};

        } else if (mode == 3) {

            titleText.setText(R.string.title_slowmotion);
            labelText.setText(R.string.lable_slowmotion);
            spinnerarray = new String[]{
                    "1/2x", "1/3x", "1/4x", "1/5x", "1/6x"};

        } else if (mode == 12) {

            titleText.setText(R.string.title_resize_video);
            labelText.setText(R.string.lable_resize);
            spinnerarray = new String[]{
                    "240x120", "480x320", "840x420", "1080x720", "120x240", "320x480", "420x840",
                    "720x1080", "Display FIT"
            };

        } else if (mode == 13) {

            titleText.setText(R.string.title_rotate_video);
            labelText.setText(R.string.lable_rotate);
            spinnerarray = new String[]{
                    "90",
                    "180",
                    "270",
                    "MiR\u042foR"
            };
        }

        doneButton = (ImageView) findViewById(R.id.btnDone);
        mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));

        // findViewById returns null when the layout has no view with this id. The guard lets the
        // remaining setup run without the trimmer.
        if (mVideoTrimmer != null) {

            mVideoTrimmer.setMaxDuration(duration);
            mVideoTrimmer.setVideoURI(videoUri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }

        doneButton.setOnClickListener(this);
        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // The adapter takes spinnerarray as chosen above, so the visible options always match the
        // current mode.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(FastMotionActivity.this, android.R.layout.simple_spinner_item, spinnerarray);
        optionSpinner.setAdapter(adapter);
        optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {


                // Maps positions 0 to 8 one-to-one onto selectedIndex, which covers the longest
                // list (nine resize options). Any higher position would leave the previous value
                // in place.
                if (position == 0) {
                    selectedIndex = 0;
                } else if (position == 1) {
                    selectedIndex = 1;
                } else if (position == 2) {
                    selectedIndex = 2;
                } else if (position == 3) {
                    selectedIndex = 3;
                } else if (position == 4) {
                    selectedIndex = 4;
                } else if (position == 5) {
                    selectedIndex = 5;
                } else if (position == 6) {
                    selectedIndex = 6;
                } else if (position == 7) {
                    selectedIndex = 7;
                } else if (position == 8) {
                    selectedIndex = 8;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to the first option when the selection is cleared.
                selectedIndex = 0;
            }
        });
    }

    /**
     * Wires the toolbar back icon to onBackPressed, so both back routes update shared state the
     * same way. Called from onCreate after setupViews.
     */
    public void onBackAeroPressed() {
        ImageView btnBack = (ImageView) findViewById(R.id.imgicon);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Both shared values are set before the branch, so EditorActivity sees them whether or not
        // the ad helper runs first.
        EditorActivity.firstPlay = true;
        AllAdsKeyPlace.videofilename = videoFileName;
        // When RequestFlag is false, the ad helper is given EditorActivity as the screen to open.
        // Otherwise the editor is opened directly with a slide animation and this activity
        // finishes.
        if (!ANAMInterstitialAd.RequestFlag) {
            ANAMInterstitialAd.loadANAMInterstitialAd(FastMotionActivity.this, FastMotionActivity.this, EditorActivity.class, "True");
        } else {
            Intent intent = new Intent(FastMotionActivity.this, EditorActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnDone) {
            // Both bounds at zero mean no trim range was chosen, so the whole clip is used. With
            // duration 12.0 the range becomes 0 to 12 and TotalTime becomes 12, which the fast and
            // slow tasks then scale.
            if (Utilities.MinTime == 0 && Utilities.MaxTime == 0) {
                Utilities.MinTime = 0f;
                Utilities.MaxTime = duration;
                Utilities.TotalTime = duration;
            }
            // Hour-minute-second, then day-month-year, in local time. The hyphens and underscore
            // keep the value usable inside a file name.
            timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());

            // Starts exactly one task per click for the four known modes; any other mode starts
            // nothing.
            if (mode == 2) {

                new VIDEOtoFAST(this).execute();

            } else if (mode == 3) {

                new VIDEOtoSLOW(this).execute();

            } else if (mode == 12) {

                new VIDEOtoRESIZE(this).execute();

            } else if (mode == 13) {

                new VIDEOtoROTATE(this).execute();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_motion);
        // The app id is set before sdkInitialize and app-event activation, which both use the
        // configured SDK.
        FacebookSdk.setApplicationId(AllAdsKeyPlace.BG_AppID);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(FastMotionActivity.this);
        AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);
        ConnectionDetector cd = new ConnectionDetector(FastMotionActivity.this);

        // The interstitial is preloaded only when ConnectionDetector reports a connection.
        if (cd.isConnectingToInternet()) {
            ANAMInterstitialAd.loadANAMInterstitialAdLoaded(FastMotionActivity.this, FastMotionActivity.this, FastMotionActivity.class, "Fail");
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premiumFlag = preferences.getString("AppPremiumAddremove", "");
        videoFileName = AllAdsKeyPlace.videofilename;
        // Integer.parseInt throws NumberFormatException on a non-numeric string, so the shared
        // position must hold a plain integer before this screen starts.
        mode = Integer.parseInt(AllAdsKeyPlace.position);
        // The same string serves as the file name given to cmdClass and, parsed here, as the URI
        // given to the trimmer.
        videoUri = Uri.parse(videoFileName);
        setupViews();
        onBackAeroPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fast-motion task. It keeps a reference to the activity and reads and writes the activity's
     * fields directly.
     */
    class VIDEOtoFAST extends AsyncTask<String, String, String> {
        final FastMotionActivity activity;

        VIDEOtoFAST(FastMotionActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs off the UI thread. It depends on filterArgs and outputPath already being set, which
         * holds because AsyncTask always runs onPreExecute first on the UI thread. The null result
         * is ignored.
         */
        protected String doInBackground(String... strings) {
            cmdClass.videoTOfast(activity.videoFileName, activity.filterArgs, activity.outputPath);
            return null;
        }

        /**
         * Runs on the UI thread after the encode call returns. It opens MyCreationActivity1
         * without passing the output path.
         */
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity.getApplicationContext(), MyCreationActivity1.class));
            activity.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable so the dialog cannot be dismissed while the encode runs.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Speed Video...");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // setpts multiplies every timestamp, so the factor is 1 divided by the speed: 1.5x
            // gives 0.667. A 12 s selection becomes 12 × 0.667 = 8.004 s, stored in TotalFastTime.
            if (activity.selectedIndex == 0) {
                activity.filterArgs = "setpts=0.667*PTS";
                Utilities.TotalFastTime = (float) (Utilities.TotalTime * 0.667);
            } else if (activity.selectedIndex == 1) {
                activity.filterArgs = "setpts=0.5*PTS";
                Utilities.TotalFastTime = (float) (Utilities.TotalTime * 0.5);
            } else if (activity.selectedIndex == 2) {
                activity.filterArgs = "setpts=0.333*PTS";
                Utilities.TotalFastTime = (float) (Utilities.TotalTime * 0.333);
            } else if (activity.selectedIndex == 3) {
                activity.filterArgs = "setpts=0.25*PTS";
                Utilities.TotalFastTime = (float) (Utilities.TotalTime * 0.25);
            } else if (activity.selectedIndex == 4) {
                activity.filterArgs = "setpts=0.2*PTS";
                Utilities.TotalFastTime = (float) (Utilities.TotalTime * 0.2);
            } else if (activity.selectedIndex == 5) {
                // 6x uses 1/6 rounded to 0.1667, so a 12 s selection becomes about 2.0 s.
                activity.filterArgs = "setpts=0.1667*PTS";
                Utilities.TotalFastTime = (float) (Utilities.TotalTime * 0.1667);
            }
            // Output goes under Utilities.rootpath in VEditor/Videos, named with the prefix plus
            // the click timestamp.
            activity.outputPath = Utilities.rootpath + "/VEditor/Videos/VidFast_" + activity.timeStamp + ".mp4";
        }
    }

    /**
     * Slow-motion counterpart of VIDEOtoFAST. It records the lengthened duration in TotalSlowTime
     * instead.
     */
    class VIDEOtoSLOW extends AsyncTask<String, String, String> {
        final FastMotionActivity activity;

        VIDEOtoSLOW(FastMotionActivity activity) {
            this.activity = activity;
        }

        protected String doInBackground(String... strings) {
            cmdClass.videoTOslow(activity.videoFileName, activity.filterArgs, activity.outputPath);
            return null;
        }

        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity.getApplicationContext(), MyCreationActivity1.class));
            activity.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Slowing Video...");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // Setting the path before the filter here is harmless, since both are read only later,
            // in doInBackground.
            activity.outputPath = Utilities.rootpath + "/VEditor/Videos/VidSlow_" + activity.timeStamp + ".mp4";

            if (activity.selectedIndex == 0) {
                // A factor above 1 lengthens playback. At 2.0 (1/2x), a 10 s clip becomes 20 s.
                activity.filterArgs = "setpts=2.0*PTS";
                Utilities.TotalSlowTime = (float) (Utilities.TotalTime * 2.0);

            } else if (activity.selectedIndex == 1) {
                activity.filterArgs = "setpts=3.0*PTS";
                // At 3.0 (1/3x), a 10 s clip becomes 30 s.
                Utilities.TotalSlowTime = (float) (Utilities.TotalTime * 3.0);

            } else if (activity.selectedIndex == 2) {
                // 1/4x: a factor of 4.0 turns 10 s into 40 s.
                activity.filterArgs = "setpts=4.0*PTS";
                Utilities.TotalSlowTime = (float) (Utilities.TotalTime * 4.0);

            } else if (activity.selectedIndex == 3) {
                activity.filterArgs = "setpts=5.0*PTS";
                Utilities.TotalSlowTime = (float) (Utilities.TotalTime * 5.0);

            } else if (activity.selectedIndex == 4) {
                // 1/6x, the last slow label: a factor of 6.0 turns 10 s into 60 s.
                activity.filterArgs = "setpts=6.0*PTS";
                Utilities.TotalSlowTime = (float) (Utilities.TotalTime * 6.0);

            } else if (activity.selectedIndex == 5) {
                activity.filterArgs = "setpts=4.0*PTS";
                Utilities.TotalSlowTime = (float) (Utilities.TotalTime * 4.0);

            }
        }
    }

    /**
     * Resize task. It fills resizeFilter rather than filterArgs and records no duration, since
     * scaling does not change timing.
     */
    class VIDEOtoRESIZE extends AsyncTask<String, String, String> {
        final FastMotionActivity activity;

        VIDEOtoRESIZE(FastMotionActivity activity) {
            this.activity = activity;
        }

        protected String doInBackground(String... strings) {
            cmdClass.videoTOresize(activity.videoFileName, activity.resizeFilter, activity.outputPath);
            return null;
        }

        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity.getApplicationContext(), MyCreationActivity1.class));
            activity.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Resizing Video...Sit back and relax." +
                    "This may take a while, depending on file size.");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // scale=W:H sets width and height exactly, so the aspect ratio follows the chosen
            // pair. Index 1, for example, gives 480 wide by 320 high. Indexes 4 to 7 are the same
            // sizes with width and height swapped.
            if (activity.selectedIndex == 0) {
                activity.resizeFilter = "scale=240:120";
            } else if (activity.selectedIndex == 1) {
                activity.resizeFilter = "scale=480:320";
            } else if (activity.selectedIndex == 2) {
                activity.resizeFilter = "scale=840:420";
            } else if (activity.selectedIndex == 3) {
                activity.resizeFilter = "scale=1080:720";
            } else if (activity.selectedIndex == 4) {
                activity.resizeFilter = "scale=120:240";
            } else if (activity.selectedIndex == 5) {
                activity.resizeFilter = "scale=320:480";
            } else if (activity.selectedIndex == 6) {
                activity.resizeFilter = "scale=420:840";
            } else if (activity.selectedIndex == 7) {
                activity.resizeFilter = "scale=720:1080";
            } else if (activity.selectedIndex == 8) {
                // "Display FIT" uses the screen pixels captured in setupViews. A 1080 × 1920
                // portrait screen, for example, yields "scale=1080:1920".
                activity.resizeFilter = "scale=" + activity.displayWidth + ":" + activity.displayHeight;
            }
            activity.outputPath = Utilities.rootpath + "/VEditor/Videos/VidResize_" + activity.timeStamp + ".mp4";
        }
    }

    /**
     * Rotate task. Unlike the other three, it forwards the output path to the next screen.
     */
    class VIDEOtoROTATE extends AsyncTask<String, String, String> {
        final FastMotionActivity activity;

        VIDEOtoROTATE(FastMotionActivity activity) {
            this.activity = activity;
        }

        protected String doInBackground(String... strings) {
            cmdClass.videoTOrotate(activity.videoFileName, activity.rotateFilter, activity.outputPath);
            return null;
        }

        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            Intent intent = new Intent(activity.getApplicationContext(), MyCreationActivity1.class);

            // Passed under the key "videofilename" so MyCreationActivity1 receives the path of the
            // file just written.
            intent.putExtra("videofilename", activity.outputPath);
            activity.startActivity(intent);
            activity.finish();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Rotating Video...");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // In FFmpeg's transpose filter, 1 turns the frame 90° clockwise and 2 turns it 90°
            // counterclockwise, which equals 270° clockwise. Two chained clockwise turns give
            // 180°.
            if (activity.selectedIndex == 0) {
                activity.rotateFilter = "transpose=1";
            } else if (activity.selectedIndex == 1) {
                activity.rotateFilter = "transpose=1,transpose=1";
            } else if (activity.selectedIndex == 2) {
                activity.rotateFilter = "transpose=2";
            } else if (activity.selectedIndex == 3) {
                // The fourth option chains transpose=0 (a counterclockwise turn plus vertical
                // flip) with a clockwise turn. Together these leave the frame mirrored left to
                // right, unrotated.
                activity.rotateFilter = "transpose=0,transpose=1";
            }
            // Set after the filter and before doInBackground runs. onPostExecute later reads the
            // same value for the intent extra.
            activity.outputPath = Utilities.rootpath + "/VEditor/Videos/VidRotate_" + activity.timeStamp + ".mp4";
        }
    }
}
