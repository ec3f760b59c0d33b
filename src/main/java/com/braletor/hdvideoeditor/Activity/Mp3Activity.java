/*
 * Runs one job on a video picked earlier: audio extraction, trim, reverse, mute or GIF. The job is
 * chosen by the integer position, which onCreate reads from AllAdsKeyPlace along with the video
 * path. onCreate also starts the Facebook SDK and, when online, preloads an interstitial, then
 * initViews sets the title and the K4LVideoTrimmer. Tapping done stamps the time, fills in a
 * whole-video range in Utilities if none was set, and starts the task for that position. The tasks
 * set file paths on the activity in onPreExecute, call cmdClass in doInBackground, then dismiss
 * the dialog, open MyCreationActivity1 and finish; GIF chains two tasks, and GIF and reverse also
 * clear the temp folder.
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
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.braletor.hdvideoeditor.util.Utilities.rootpath;

public class Mp3Activity extends AppCompatActivity implements View.OnClickListener {
    private InterstitialAd interstitialAdFB;
    private K4LVideoTrimmer mVideoTrimmer;
    ImageView doneButton;
    ProgressDialog progressDialog;
    String premiumStatus;
    SharedPreferences preferences;
    TextView titleView;
    /**
     * timeStamp is fixed once per tap and shared by every output name; outputFilePath is reused by
     * the mp3, mute, reverse and trim tasks, while the GIF chain uses gifFilePath and
     * paletteFilePath.
     */
    String outputFilePath, timeStamp,videoFileName,gifFilePath,paletteFilePath;
    Uri videoUri;
    /**
     * Copied from the static EditorActivity.origionalduration when this instance is built, so
     * later changes to that static are not seen; it bounds the trimmer and is the default MaxTime.
     */
    float duration=EditorActivity.origionalduration;
    /**
     * Codes handled here: 0 mp3, 1 trim, 4 reverse, 7 mute, 15 GIF; any other value leaves the
     * layout title as is and makes done start no task.
     */
    int position;

    /**
     * Needs position and videoUri already set, which is why onCreate calls it only after reading
     * both.
     */
    void initViews(){
        titleView=(TextView)findViewById(R.id.textView1);
        if (position==0){
            titleView.setText(R.string.title_extract_mp3);
        }
        else if(position==1){
            titleView.setText(R.string.title_trim_video);
        }
        else if(position==4){
            titleView.setText(R.string.title_reverse_video);
        }

        else if(position==7){
            titleView.setText(R.string.title_mute_video);
        }
        else if(position==15){
            titleView.setText(R.string.title_gif);
        }
        doneButton=(ImageView)findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);

        mVideoTrimmer = ((K4LVideoTrimmer) findViewById(R.id.timeLine));
        // Skips trimmer setup when the layout has no timeLine view, so the rest of the screen
        // still works.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(duration);
            mVideoTrimmer.setVideoURI(videoUri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }
    /**
     * Routes the toolbar icon through onBackPressed so both back paths do the same handoff to the
     * editor.
     */
    public void onBackAeroPressed() {

        ImageView backpress = (ImageView) findViewById(R.id.imgicon);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Flags the editor to play again from the start and hands the current path back through
        // the static field it reads.
        EditorActivity.firstPlay = true;
        AllAdsKeyPlace.videofilename=videoFileName;
        // When no interstitial request is flagged, navigation is left to loadANAMInterstitialAd
        // with EditorActivity as target; otherwise the editor is opened here directly with a slide
        // transition.
        if (!ANAMInterstitialAd.RequestFlag) {
            ANAMInterstitialAd.loadANAMInterstitialAd(this, Mp3Activity.this, EditorActivity.class, "True");

        } else {
            Intent intent = new Intent(this, EditorActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.btnDone)
        {
            // Hyphen and underscore fields (hour-minute-second, then day-month-year) keep colons
            // and slashes out of file names; one stamp per tap lets all names from a job match.
            timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // No range selected: use the whole video
            if (Utilities.MinTime == 0 && Utilities.MaxTime == 0) {
                Utilities.MinTime = 0;
                Utilities.MaxTime = duration;
                // A range kept in Utilities from earlier (either bound nonzero) is left alone;
                // with none set, a 12.5 s video gives 0 to 12.5 with total 12.5.
                Utilities.TotalTime = duration;
            }
            // Each branch builds a new task, since an AsyncTask instance can run only once.
            if(position==0)
            {
             new VIDEOtoMP3(this).execute();
            }
            else if(position==1)
            {
             new VIDEOtoTRIM(this).execute();
            }
            else if(position==4){
                new VIDEOtoREVERSE(this).execute();
            }
            else if(position==7)
            {
              new VIDEOtoMUTE(this).execute();
            }
            else if(position==15)
            {
             // GIF work takes two tasks: VIDEOtoGIFPALETTE writes the palette, then it starts
             // VIDEOtoGIF, which reads paletteFilePath.
             new VIDEOtoGIFPALETTE(this).execute();
            }

        }
    }

    /**
     * Second GIF stage; depends on paletteFilePath set by VIDEOtoGIFPALETTE.
     */
    static class VIDEOtoGIF extends AsyncTask<String, String, String> {
        final Mp3Activity activity;
        VIDEOtoGIF(Mp3Activity activity) {
            this.activity = activity;
        }
        @Override
        protected String doInBackground(String... strings) {
            // gifFilePath was set in this task's onPreExecute and paletteFilePath in the palette
            // stage, both on the UI thread before this worker call.
            cmdClass.videoTOgif(activity.videoFileName,activity.paletteFilePath,activity.gifFilePath);
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Temp cleanup starts only after the GIF is written, so the palette is still there
            // while it is needed; the GIF itself sits in Videos and survives.
            new delete(activity).execute();
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity.getApplicationContext(), MyCreationActivity1.class));
            activity.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the tap's stamp, so a GIF and other outputs from the same tap share a suffix.
            activity.gifFilePath = rootpath+"/VEditor/Videos/GIF_"+activity.timeStamp+".gif";
        }
    }
    static class VIDEOtoGIFPALETTE extends AsyncTask<String, String, String> {
        final Mp3Activity activity;
        VIDEOtoGIFPALETTE(Mp3Activity activity) {
            this.activity = activity;
        }
        @Override
        protected String doInBackground(String... strings) {
            // Writes the palette image that the second stage reads.
            cmdClass.videoTOgifPalette(activity.videoFileName,activity.paletteFilePath);
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner from this stage's onPreExecute stays up; VIDEOtoGIF dismisses it, so one
            // dialog covers both stages, and chaining here ensures the palette exists first.
            new VIDEOtoGIF(activity).execute();
       }

      @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Converting Gif...");
            activity.progressDialog.setIndeterminate(true);
            // Non-cancelable, so the back key cannot close the dialog while a job runs.
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();
            // File.mkdir creates only the last level, so rootpath/VEditor must already exist; its
            // return value is not read.
            if (!new File(rootpath+"/VEditor/temp/").exists()) {
                new File(rootpath+"/VEditor/temp/").mkdir();
            }
            // Fixed name, so each GIF run overwrites the previous palette.
            activity.paletteFilePath= rootpath+"/VEditor/temp/palette.png";
        }
    }

    static class VIDEOtoMP3 extends AsyncTask<String, String, String> {
        final Mp3Activity activity;
        VIDEOtoMP3(Mp3Activity activity) {
            this.activity = activity;
        }
        @Override
        protected String doInBackground(String... strings) {
            // Writes AAC data to the .aac path set in onPreExecute.
            cmdClass.videoTOmp3(activity.videoFileName,activity.outputFilePath);
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            File aacFile = new File(activity.outputFilePath);
            // The final name takes a fresh stamp when the task ends, so it can differ from
            // timeStamp by the job's run time.
            File mp3File = new File(rootpath+"/VEditor/Videos/Audio_" + new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date()) + ".mp3");
            // renameTo only moves the file to the new name in the same folder; the bytes written
            // by the extractor are unchanged.
            aacFile.renameTo(mp3File);

            activity.startActivity(new Intent(activity.getApplicationContext(), MyCreationActivity1.class));
            activity.finish();
    }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Extracting Mp3...");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // Named with the tap's stamp; it exists only until the rename in onPostExecute.
            activity.outputFilePath = rootpath+"/VEditor/Videos/Audio_" + activity.timeStamp + ".aac";
        }
    }

    static class VIDEOtoMUTE extends AsyncTask<String, String, String> {
        final Mp3Activity activity;
        VIDEOtoMUTE(Mp3Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Input and output paths were both fixed before this worker call.
            cmdClass.videoTOmute(activity.videoFileName,activity.outputFilePath);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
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
            activity.progressDialog.setMessage("Mutting Video...");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // Muted output goes to Videos with the tap's stamp.
            activity.outputFilePath = rootpath+"/VEditor/Videos/VidMute_" + activity.timeStamp + ".mp4";
        }
    }

    static class VIDEOtoREVERSE extends AsyncTask<String, String, String> {
        final Mp3Activity activity;
        VIDEOtoREVERSE(Mp3Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {

            // Split into frames, reorder them, then encode the frames back into a video
            String temp_images = rootpath + "/VEditor/temp/Reverse/temp/image_%d.jpg";
            // The frame rate passed to the encoder is read below from the static
            // cmdClass.fpsfromvideo, after this call.
            cmdClass.fpsfrominputvideo(activity.videoFileName);
            // Frames are written as numbered JPEGs into temp, which onPreExecute created.
            cmdClass.decodeimageFROMvideo(activity.videoFileName, temp_images);
            String temp_rev_img = "/VEditor/temp/Reverse/temp2/image_%d.jpg";
            // Maps the frames from temp into temp2 with reordered numbers; both patterns are
            // passed here without rootpath.
            cmdClass.renameIMAGES("/VEditor/temp/Reverse/temp/image_%d.jpg", temp_rev_img);
            // The fps value becomes a string via concatenation, and the temp2 pattern gets a
            // /sdcard prefix before being used as encoder input.
            cmdClass.encodeMuteREVERSEvideo("" + cmdClass.fpsfromvideo, "/sdcard" + temp_rev_img, activity.outputFilePath);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            // Frames in both temp folders are removed in the background while this screen
            // finishes.
            new delete(activity).execute();
            activity.startActivity(new Intent(activity, MyCreationActivity1.class));
            activity.finish();
       }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle("Reversing Video...");
            activity.progressDialog.setMessage("Sit back and relax.This may take a while, depending on file size.");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // Folders are made parent first, since each mkdir adds one level; temp2 must exist
            // before renameIMAGES writes into it.
            if (!new File(rootpath+"/VEditor/temp/").exists()) {
                new File(rootpath + "/VEditor/temp/").mkdir();
            }
            if (!new File(rootpath+"/VEditor/temp/Reverse/").exists()) {
                new File(rootpath +"/VEditor/temp/Reverse/").mkdir();
            }
            if (!new File(rootpath+"/VEditor/temp/Reverse/temp/").exists()) {
                new File(rootpath +"/VEditor/temp/Reverse/temp/").mkdir();
            }
            if (!new File(rootpath+"/VEditor/temp/Reverse/temp2/").exists()) {
                new File(rootpath + "/VEditor/temp/Reverse/temp2/").mkdir();
            }
            // Output goes to Videos, outside temp, so the cleanup in onPostExecute does not remove
            // it.
            activity.outputFilePath = rootpath+"/VEditor/Videos/VidReverse_" + activity.timeStamp + ".mp4";
        }
    }

    static class VIDEOtoTRIM extends AsyncTask<String, String, String> {
        final Mp3Activity activity;
        VIDEOtoTRIM(Mp3Activity activity) {
            this.activity = activity;
        }
        @Override
        protected String doInBackground(String... strings) {
            // Output path comes from onPreExecute; the range chosen on the timeline is not passed
            // in this call.
            cmdClass.videoTOtrim(activity.videoFileName, activity.outputFilePath);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.startActivity(new Intent(activity, MyCreationActivity1.class));
            activity.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Cutting Video...");
            activity.progressDialog.setIndeterminate(true);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.getWindow().setGravity(Gravity.CENTER);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.show();

            // Trimmed clip is saved in Videos with the tap's stamp.
            activity.outputFilePath = rootpath+"/VEditor/Videos/VidTrim_" + activity.timeStamp + ".mp4";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim);

        // The app id is set before sdkInitialize, and both run before any ad request below.
        FacebookSdk.setApplicationId(AllAdsKeyPlace.BG_AppID);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);
        ConnectionDetector cd = new ConnectionDetector(this);
        // The interstitial is preloaded only when a connection is detected; offline, the screen
        // opens with no ad request.
        if (cd.isConnectingToInternet()) {
            ANAMInterstitialAd.loadANAMInterstitialAdLoaded(this, Mp3Activity.this, Mp3Activity.class, "Fail");
        }

      preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      // Falls back to an empty string when the key was never saved.
      premiumStatus = preferences.getString("AppPremiumAddremove", "");
        // The video path and job code arrive through static fields set by the previous screen, not
        // through the Intent.
        videoFileName = AllAdsKeyPlace.videofilename;
        // Integer.parseInt throws NumberFormatException if the stored position is null or not a
        // plain integer, which stops onCreate.
        position=Integer.parseInt(AllAdsKeyPlace.position);

        // Must come before initViews, which hands this Uri to the trimmer.
        videoUri = Uri.parse(videoFileName);
        initViews();
        onBackAeroPressed();
    }

    /**
     * Background cleanup that recursively removes the whole VEditor/temp tree, including the
     * palette and reverse frames, and leaves finished outputs in Videos.
     */
    static class delete extends AsyncTask<String, String, String> {
        final Mp3Activity activity;
        delete(Mp3Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {
            File tempfiles = new File(rootpath + "/VEditor/temp/");
            // Runs off the UI thread, so deleting many frame files does not block the screen
            // change that follows.
            Utilities.DeleteRecursive(tempfiles);
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
