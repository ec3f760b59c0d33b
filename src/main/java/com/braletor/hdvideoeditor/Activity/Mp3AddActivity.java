/*
 * Lets the user pick an audio track from the device's media store and mux it onto the video the
 * editor screen passed in through AllAdsKeyPlace.videofilename. onCreate reads that path and
 * builds the video timeline. A pick goes through onActivityResult and getRealPathFromURI to a file
 * path, and prepareAudio then loads a player, a range bar and the playback controls for it. The
 * range handles write the chosen audio window into static Utilities fields. The done button fills
 * in defaults for any window still at zero and runs VIDEOtoMP3 off the main thread, which passes
 * the video, audio and output paths to cmdClass and then opens MyCreationActivity1.
 */
package com.braletor.hdvideoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.CommonPlace.ConnectionDetector;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.ffmpeg.RangeSeekBarAudio;
import com.braletor.hdvideoeditor.ffmpeg.cmdClass;
import com.braletor.hdvideoeditor.trimvideo.K4LVideoTrimmer;
import com.braletor.hdvideoeditor.util.Utilities;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Mp3AddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the audio picker; onActivityResult acts only on results carrying this code.
     */
    public final int LOAD_AUDIO_GALLARY = 1;
    /**
     * Despite its name, musicuri holds a file path from getRealPathFromURI, and null means no
     * audio is chosen. The done button and the remove button both rely on that null check.
     */
    private String musicuri, remainTime;
    float audioDuration;
    Button addAudioButton;
    Uri videoUri;
    private InterstitialAd interstitialAdFB;

    private SeekBar seekAudioBar;
    LinearLayout audioPlayPart, rangeSeekbarPart, rangeSeekbarLayout;
    ImageButton audioPlayButton, removeAudioButton;
    private TextView txtAudioPath, txtRangeStart, txtRangeEnd, txtTimeSet;

    boolean showRemainingTime;
    ImageView doneButton;

    private MediaPlayer mediaPlayer;

    //Handler to update UI timer, progress bar etc,.
    private final Handler handlerAudio = new Handler();
    private long startTime;
    private long finalTime = 0;

    String videoPath, premiumFlag;

    SharedPreferences prefs;
    private Utilities utils;
    String audioName;
    String outputPath;

    public Mp3AddActivity() {
        // A player exists from construction, so onBackPressed and the done button can call
        // isPlaying() before any audio is picked. prepareAudio releases and replaces it.
        this.mediaPlayer = new MediaPlayer();
    }

    private K4LVideoTrimmer mVideoTrimmer;
    float rangeStartSec = 0f;
    ProgressDialog progressDialog;

    int playClicks = 0, timeSetClicks = 0;
    /**
     * Read once, when the activity is constructed, so it holds whatever duration the editor screen
     * last stored in that static.
     */
    float totalDuration = EditorActivity.origionalduration;

    /**
     * Seeks only while audio plays, so dragging a paused bar does not move playback. Progress is
     * in milliseconds because prepareAudio sets the bar's max to the player's duration.
     */
    private void seekChange(View v) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
        }
    }

    /**
     * Runs from onCreate after videoUri is set, because the timeline view loads that URI here and
     * caps itself at totalDuration.
     */
    void initViews() {
        audioPlayPart = findViewById(R.id.llAudioPlayPart);
        rangeSeekbarPart = findViewById(R.id.llrangeSeekbar);
        addAudioButton = findViewById(R.id.btnAddAudioPlayer);
        txtTimeSet = findViewById(R.id.txtTimeSet);
        audioPlayButton = findViewById(R.id.btnAudioPlay);
        txtAudioPath = findViewById(R.id.txtAudioPath);
        removeAudioButton = findViewById(R.id.btnRemoveAudio);
        seekAudioBar = findViewById(R.id.seekAudioBar);
        txtRangeStart = findViewById(R.id.txtRangeStart);
        txtRangeEnd = findViewById(R.id.txtRangeEnd);
        doneButton = findViewById(R.id.btnDone);
        mVideoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(totalDuration);
            mVideoTrimmer.setVideoURI(videoUri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
        doneButton.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);
    }

    /**
     * Swaps the add button for the player and range panels, replaces the player with one for the
     * new path, and starts playback at once. Each call adds a fresh range bar to the layout, and
     * the remove button clears them all again.
     */
    void prepareAudio() {
        addAudioButton.setVisibility(View.GONE);
        audioPlayPart.setVisibility(View.VISIBLE);
        rangeSeekbarPart.setVisibility(View.VISIBLE);
        try {
            if (musicuri != null) {
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, Uri.parse(musicuri));
                // The name is the text after the last slash. A name over 20 characters shows its
                // first 20 plus "...mp3", so a 25-character name loses 5 characters. Names of 1 to
                // 20 characters show whole, because longer ones never reach the second branch, and
                // an empty name clears the label.
                String fileName = musicuri.substring(musicuri.lastIndexOf("/") + 1);
                if (fileName.length() > 20) {
                    txtAudioPath.setText(fileName.substring(0, 20) + "...mp3");
                } else if (fileName.length() > 0 && fileName.length() <= 30) {
                    txtAudioPath.setText(fileName);
                } else {
                    txtAudioPath.setText("");
                }

                // whole seconds
                audioDuration = mediaPlayer.getDuration() / 1000;
                txtRangeEnd.setText(utils.milliSecondsToTimer((long) (audioDuration * 1000)));

            }
        } catch (StringIndexOutOfBoundsException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();

        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();

        }

        // The bar runs in seconds from rangeStartSec to audioDuration, so for a 180-second song it
        // spans 0 to 180.
        RangeSeekBarAudio rangeSeekBarAudio = new RangeSeekBarAudio(rangeStartSec, audioDuration, this);
        // A new bar spans the whole song, not the range an earlier pick left in the statics.
        Utilities.AudioStartTime = rangeStartSec;
        Utilities.AudioTotalTime = audioDuration;
        rangeSeekBarAudio.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener2<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, Float minValue, Float maxValue) {
                // The statics keep a start and a length, not an end. Handles at 10 s and 40 s
                // store a start of 10 and a length of 30, while the end label still shows 40.
                Utilities.AudioStartTime = minValue;
                Utilities.AudioTotalTime = maxValue - minValue;

                txtRangeStart.setText(utils.milliSecondsToTimer((long) (minValue * 1000)));
                txtRangeEnd.setText(utils.milliSecondsToTimer((long) (maxValue * 1000)));

            }
        });
        rangeSeekbarLayout = findViewById(R.id.layoutRangeSeekbar);
        rangeSeekbarLayout.addView(rangeSeekBarAudio);

        try {
            // Seek bar max and finalTime are in milliseconds, unlike audioDuration, which is in
            // seconds.
            seekAudioBar.setMax(mediaPlayer.getDuration());
            finalTime = mediaPlayer.getDuration();
            startTime = mediaPlayer.getCurrentPosition();

            mediaPlayer.start();
            audioPlayButton.setBackgroundResource(R.drawable.pause);
            startPlayProgressUpdater();


            // Returning false lets the SeekBar still handle the touch itself and move its thumb.
            // This listener only adds the seek.
            seekAudioBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    seekChange(v);
                    return false;
                }
            });

            audioPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Playback has already started when the panel appears, so the first tap (odd
                    // count) pauses and the second resumes. The remove button resets the count to
                    // 0 so the next song's first tap pauses too.
                    playClicks++;
                    if (playClicks % 2 != 0) {
                        mediaPlayer.pause();
                        seekAudioBar.setProgress(mediaPlayer.getCurrentPosition());

                        audioPlayButton.setBackgroundResource(R.drawable.playbtn);
                    } else {
                        mediaPlayer.start();
                        startPlayProgressUpdater();
                        audioPlayButton.setBackgroundResource(R.drawable.pause);
                    }
                }
            });

            // Pauses without releasing the player. Clearing musicuri makes the done button ask for
            // audio again, and removing the bar views keeps a later pick from stacking a second
            // bar beside the old one.
            removeAudioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    musicuri = null;
                    playClicks = 0;

                    rangeSeekbarLayout.removeAllViews();
                    audioPlayPart.setVisibility(View.GONE);
                    rangeSeekbarPart.setVisibility(View.GONE);
                    addAudioButton.setVisibility(View.VISIBLE);

                }
            });
            txtTimeSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the timer label between elapsed time and time remaining. The
                    // label changes only on the next progress tick.
                    timeSetClicks++;
                    if (timeSetClicks % 2 != 0) {
                        showRemainingTime = true;
                    } else {
                        showRemainingTime = false;
                    }
                }
            });
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a picked audio URI to a filesystem path. First it reads the media store's DATA
     * column for that URI. If no row comes back but the URI's own path is an existing file, it
     * registers that file with the audio media store and returns the path. Otherwise it returns
     * null. The cursor is closed in the finally block on every return path.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] column = {MediaStore.Audio.Media.DATA};
            CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, column, null, null, null);
            // loadInBackground runs the query synchronously on the calling thread; no loader
            // manager is involved.
            cursor = loader.loadInBackground();
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        //get the data
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        cursor.moveToFirst();
                        return cursor.getString(column_index);
                    }
                } catch (NullPointerException e) {

                }
            }
            try {
                if (new File(contentUri.getPath()).exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.DATA, contentUri.getPath());
                    context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    return contentUri.getPath();
                } else
                    return null;
            } catch (NullPointerException e) {

            }
        } catch (NullPointerException e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Same lookup against the video store. Above Android M the URI is treated as a document URI:
     * the ID after the colon (for example "video:42" gives "42") is matched against _ID. On older
     * versions the URI is queried directly. A null cursor ends in the caught exception and a null
     * result.
     */
    public String getRealPathFromURI1(Context ctx, Uri contentUri) {
        String realPath = null;
        if (contentUri == null)
            return null;
        else {
            String[] proj = {MediaStore.Video.Media.DATA};
            Cursor cursor;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                String document_id = DocumentsContract.getDocumentId(contentUri);
                String id = document_id.split(":")[1];
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media._ID + "=?", new String[]{
                        id
                }, null);
            } else
                cursor = getContentResolver().query(contentUri, proj, null, null, null);

            int column_index;
            try {
                column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                cursor.moveToFirst();
                realPath = cursor.getString(column_index);
                cursor.close();
            } catch (NullPointerException e) {

            }
            return realPath;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful pick for this screen's request code. A URI that resolves to no
        // path leaves the current audio panel as it was and shows a toast.
        if (requestCode == LOAD_AUDIO_GALLARY && resultCode == RESULT_OK) {
            musicuri = getRealPathFromURI(getApplicationContext(), data.getData());
            if (musicuri != null)
                prepareAudio();
            else
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes the toolbar's back icon through onBackPressed so both exits pause audio and reset the
     * editor flags the same way.
     */
    public void onBackAeroPressed() {
        ((ImageView) findViewById(R.id.imgicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player from the constructor makes this call valid even before any audio is picked.
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        EditorActivity.firstPlay = true;
        // Writes the video path back to the shared static so the editor screen reopens the same
        // video.
        AllAdsKeyPlace.videofilename = videoPath;
        // While RequestFlag is false, navigation back to EditorActivity goes through the
        // interstitial helper. Otherwise this screen opens the editor itself and closes.
        if (!ANAMInterstitialAd.RequestFlag) {
            ANAMInterstitialAd.loadANAMInterstitialAd(Mp3AddActivity.this, Mp3AddActivity.this, EditorActivity.class, "True");
        } else {

            Intent i = new Intent(Mp3AddActivity.this, EditorActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddAudioPlayer) {
            try {
                Intent pickAudio = new Intent(Intent.ACTION_PICK,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickAudio, LOAD_AUDIO_GALLARY);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btnDone) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();

            // Names the output by time of saving, down to the second, under the app's Videos
            // folder on Utilities.rootpath.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
            String formattedDate = df.format(new Date());
            outputPath = Utilities.rootpath + "/VEditor/Videos/" + "VidAddMp3_" + formattedDate + ".mp4";

            // Both video bounds at zero are read as "no trim chosen", and the whole video is used.
            // The statics live for the whole process, so values left by an earlier screen carry
            // over here.
            if (Utilities.MinTime == 0 && Utilities.MaxTime == 0) {
                Utilities.MinTime = 0;
                Utilities.MaxTime = totalDuration;
                Utilities.TotalTime = totalDuration;
            }

            // Same default for audio: with no range chosen, the window is the full track from
            // second 0. Because prepareAudio seeds these statics, this branch is hit mainly when
            // no audio was loaded.
            if (Utilities.AudioStartTime == 0 && Utilities.AudioTotalTime == 0) {
                Utilities.AudioStartTime = 0;
                Utilities.AudioTotalTime = audioDuration;
            }
            if (musicuri != null)
                new VIDEOtoMP3(this).execute();
            else
                Toast.makeText(getApplicationContext(), R.string.toast_first_select_audio, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_add);

        // The Facebook SDK is set up before the interstitial helper below may request an ad.
        FacebookSdk.setApplicationId(AllAdsKeyPlace.BG_AppID);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);

        ConnectionDetector cd = new ConnectionDetector(this);
        // An ad is loaded only when the connection check passes. Offline, the screen opens without
        // one.
        if (cd.isConnectingToInternet()) {
            ANAMInterstitialAd.loadANAMInterstitialAdLoaded(Mp3AddActivity.this, Mp3AddActivity.this, Mp3AddActivity.class, "Fail");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premiumFlag = prefs.getString("AppPremiumAddremove", "");

        // The video to work on comes only from this static, which the editor screen sets before
        // starting this activity.
        videoPath = AllAdsKeyPlace.videofilename;

        videoUri = Uri.parse(videoPath);

        initViews();

        onBackAeroPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The ticker stops before the player it reads is released.
        handlerAudio.removeCallbacksAndMessages(null);
        if (mediaPlayer != null)
            mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Drives the once-per-second UI tick. Each posted tick first calls this method again, which
     * posts the next tick only while audio is still playing. So the chain stops by itself once
     * playback stops, and the call after that pauses the player and sets the bar back to 0.
     */
    public void startPlayProgressUpdater() {

        try {
            seekAudioBar.setProgress(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                Runnable tick = new Runnable() {
                    public void run() {
                        startPlayProgressUpdater();
                        startTime = mediaPlayer.getCurrentPosition();
                        // Position minus duration is negative, for example 30000 - 180000 =
                        // -150000 ms. The minus signs are stripped from its text and one is added
                        // back in front for display.
                        remainTime = utils.milliSecondsToTimerReverse(mediaPlayer.getCurrentPosition() - mediaPlayer.getDuration());
                        String remaining = remainTime.replaceAll("-", "");
                        if (showRemainingTime) {
                            txtTimeSet.setText("-" + remaining);
                        } else {
                            txtTimeSet.setText(utils.milliSecondsToTimer(startTime));
                        }
                        if (!mediaPlayer.isPlaying()) {
                            audioPlayButton.setBackgroundResource(R.drawable.playbtn);
                        }
                    }
                };
                handlerAudio.postDelayed(tick, 1000);
            } else {
                mediaPlayer.pause();
                seekAudioBar.setProgress(0);
            }
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs the mux off the main thread behind a spinner that cannot be cancelled. It reaches the
     * activity's fields through the reference passed in, and the paths it uses were set by the
     * done button just before execute.
     */
    class VIDEOtoMP3 extends AsyncTask<String, String, String> {

        final Mp3AddActivity activity;

        VIDEOtoMP3(Mp3AddActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Adding Mp3...");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();
        }

        /**
         * The task arguments are ignored; all three paths come from the activity, and the result
         * is always null.
         */
        protected String addAudioInBackground(String... args) {
            cmdClass.videoTOaddaudio(activity.videoPath, activity.musicuri, activity.outputPath);
            return null;
        }

        /**
         * Runs on the main thread after the background step returns. It closes the spinner and
         * opens the creations screen without finishing this one.
         */
        protected void finishAndOpenCreations(String file_url) {
            super.onPostExecute(file_url);

            if (activity.progressDialog != null) {
                try {
                    activity.progressDialog.dismiss();

                } catch (IllegalArgumentException e) {
                    // The dialog's window went with a recreated screen; nothing is left to dismiss.
                }
            }
            // The application context is used for the intent, and the activity's own startActivity
            // launches it.
            Intent i = new Intent(activity.getApplicationContext(), MyCreationActivity1.class);
            activity.startActivity(i);
        }

        @Override
        protected String doInBackground(String... url) {
            return addAudioInBackground(url);
        }

        @Override
        protected void onPostExecute(String url) {
            finishAndOpenCreations(url);
        }
    }
}
