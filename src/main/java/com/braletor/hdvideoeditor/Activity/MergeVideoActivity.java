/*
 * Lets the user pick up to five video clips, set a trim range for each and join them into one
 * video. The starting clip comes from AllAdsKeyPlace.videofilename, and each later clip comes back
 * from GallaryActivity. Each clip is probed with MediaMetadataRetriever and stored in VideoInfo's
 * parallel lists, one entry per index. A trimmer shows one clip at a time, and its range is
 * written back before another clip is loaded. On done, three chained AsyncTasks run in order: each
 * clip is trimmed and resized into a numbered temp file, then the temp files are merged into a
 * timestamped file under VEditor/Videos.
 */
package com.braletor.hdvideoeditor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.CommonPlace.ConnectionDetector;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.ffmpeg.cmdClass;
import com.braletor.hdvideoeditor.trimvideo.K4LVideoTrimmer;
import com.braletor.hdvideoeditor.trimvideo.view.VideoInfo;
import com.braletor.hdvideoeditor.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MergeVideoActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds the per-clip lists (path, min, max, width, height) and the list of temp outputs, all
     * kept in step by index.
     */
    VideoInfo videoInfo = new VideoInfo();

    ImageButton addVideoButton;
    ImageView doneButton;

    View pathView1, pathView2, pathView3, pathView4, pathView5;
    ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5;


    //Merge and Fix frame rate
    String outputPath;
    ArrayList<Integer> minValueList = new ArrayList<>();
    ArrayList<Integer> maxValueList = new ArrayList<>();
    ArrayList<String> pathList = new ArrayList<>();
    String videoFileName;
    String selectedPath;
    Uri videoUri;

    SharedPreferences prefs;
    String premiumFlag;

    ProgressDialog progressDialog;

    String outputSize;
    /**
     * Index of the clip being converted; shared by the conversion tasks, so they must run one
     * after another.
     */
    int currentIndex;
    /**
     * Width and height of the frame from the last probe in videogetDuration.
     */
    int videoWidth, videoHeight;
    double aspectRatio;
    ArrayList<Integer> indexList = new ArrayList<>();
    ArrayList<Integer> arrayListR = new ArrayList<>();
    ArrayList<String> pathBackup = new ArrayList<>();

    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Index of the clip now in the trimmer; its range is saved to this slot before another clip is
     * shown.
     */
    int selectedIndex;

    final Handler mainHandler = new Handler();
    /**
     * Set true when the gallery is opened and reset to false when a clip comes back.
     */
    static boolean fromGallery = false;
    /**
     * Length in seconds from the last probe, e.g. 65432 ms gives 65.432.
     */
    float maxDuration;
    float minSeconds = 0.0f;


    /**
     * Puts the clip at index into the trimmer and records that index as the one being edited.
     */
    void loadVideo(String path, int index)
    {
        selectedIndex=index;
        videoUri = Uri.parse(path);
        mVideoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            // The trimmer spans this clip, not the one probed last.
            videogetDuration(path);
            mVideoTrimmer.setMaxDuration(maxDuration);
            mVideoTrimmer.setVideoURI(videoUri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Appends one entry to each VideoInfo list, so it must run right after videogetDuration, whose
     * fields it reads. Lengths are cut to whole seconds, e.g. 65.432 is stored as 65, and the
     * start is minSeconds.
     */
    public void addpathinarray(String path)
    {
        videoInfo.addVideoinputpath(path);
        videoInfo.addVideominvalue((int)minSeconds);
        videoInfo.addVideomaxvalue((int)maxDuration);
        videoInfo.addVideoWidth(videoWidth);
        videoInfo.addVideoHeight(videoHeight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one used when the add button opens GallaryActivity.
        if (requestCode == 2 ) {
            selectedPath=data.getStringExtra("videofilemerge");
            fromGallery=false;
            // Paths of six characters or fewer are ignored, so no clip is added.
            if(selectedPath.length()>6) {
                videogetDuration(selectedPath);
                addpathinarray(selectedPath);
                // Shows the newly added clip, which is always the last entry.
                loadVideo(videoInfo.getVideoinputpath().get(videoInfo.getVideoinputpath().size() - 1), (videoInfo.getVideoinputpath().size() - 1));
                // Reloads every thumbnail up to the current count, so a cell's image always
                // matches the clip at its index.
                if (videoInfo.getVideoinputpath().size() ==1 ) {
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(0)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail1);
                } else if (videoInfo.getVideoinputpath().size() ==2 ) {
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(0)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail1);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(1)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail2);
                } else if (videoInfo.getVideoinputpath().size() ==3 ) {
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(0)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail1);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(1)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail2);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(2)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail3);
                } else if (videoInfo.getVideoinputpath().size() ==4 ) {
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(0)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail1);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(1)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail2);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(2)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail3);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(3)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail4);
                } else if (videoInfo.getVideoinputpath().size() ==5 ) {
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(0)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail1);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(1)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail2);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(2)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail3);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(3)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail4);
                    Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(4)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail5);
                }
            }
        }
    }

    /**
     * Makes the on-screen back icon take the same path as the system back button.
     */
    public void onBackAeroPressed()
    {
        ImageView backButton = (ImageView) findViewById(R.id.imgicon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Passes the current file name back through AllAdsKeyPlace before leaving for
        // EditorActivity.
        EditorActivity.firstPlay= true ;
        AllAdsKeyPlace.videofilename=videoFileName;
        // When RequestFlag is false, ANAMInterstitialAd is given EditorActivity as the target.
        // Otherwise this code starts EditorActivity itself, finishes, and slides the screens.
        if (!ANAMInterstitialAd.RequestFlag) {
            ANAMInterstitialAd.loadANAMInterstitialAd(this, this, EditorActivity.class, "True");
        }
        else
        {
            Intent i = new Intent(MergeVideoActivity.this, EditorActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }


    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btnDone) {
            // Saves the trim range of the clip on screen first, so its edits reach the conversion
            // step.
            updaterangeinarray(selectedIndex);
            Log.e("video min value", "" + videoInfo.getVideominvalue());
            Log.e("video max value", "" + videoInfo.getVideomaxvalue());
            try
            {
                // Finds the smallest and largest width, and then the height, over all clips,
                // starting from the first clip.
                int minWidth = videoInfo.getVideoWidth().get(0);
                int maxwidth = videoInfo.getVideoWidth().get(0);
                for (final Integer value : videoInfo.getVideoWidth()) {
                    if (value < minWidth) {
                        minWidth =value;
                    }
                    if (value > maxwidth) {
                        maxwidth = value;
                    }
                }
                int minHeight = videoInfo.getVideoHeight().get(0);
                int maxheight = videoInfo.getVideoHeight().get(0);
                for (final Integer value : videoInfo.getVideoHeight()) {
                    if (value < minHeight) {
                        minHeight = value;
                    }
                    if (value > maxheight) {
                        maxheight = value;
                    }
                }
                // The ratio comes from the largest width and height, and the short side of the
                // output is the smallest one. For example, widths 1920/1280 and heights 1080/720
                // give 1920/1080 ≈ 1.777, so the output is (int)(720 × 1.777) = 1280 wide and 720
                // high, i.e. "1280x720"; portrait clips of 1080x1920 stay "1080x1920".
                aspectRatio = (double) maxwidth / maxheight;

                int outWidth;
                int outHeight;
                // For portrait input the width stays fixed, e.g. widths 1080/720 and heights
                // 1920/1280 give ratio 0.5625, so the output is 720 wide and (int)(720 / 0.5625) =
                // 1280 high, i.e. "720x1280". A square ratio uses the smallest width and height as
                // they are.
                if (aspectRatio > 1) {
                    outWidth = (int) (minHeight * aspectRatio);
                    outHeight = minHeight;
                } else if (aspectRatio < 1) {
                    outWidth = minWidth;
                    outHeight = (int) (minWidth / aspectRatio);
                } else {
                    outWidth = minWidth;
                    outHeight = minHeight;
                }
                outputSize = outWidth + "x" + outHeight;
            }
            catch (ArithmeticException e)
            {}

            // Merging needs at least two clips. The task chain assumes this, because VIDEOFIXMUX1
            // always hands off to VIDEOFIXMUX2.
            if (videoInfo.getVideoinputpath().size() > 1)
            {
                new VIDEOFIXMUX1(MergeVideoActivity.this).execute();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"At leaset two video selected..",Toast.LENGTH_LONG).show();
            }
        }

        else if (v.getId() == R.id.btnaddvideo) {
            // Stores the current clip's range and pauses playback before leaving for the gallery.
            updaterangeinarray(selectedIndex);
            if (K4LVideoTrimmer.mVideoView.isPlaying())
            {
                mVideoTrimmer.onClickVideoPlayPause();
            }
            // The limit of five matches the five thumbnail cells.
            if(videoInfo.getVideoinputpath().size()< 5)
            {
                Intent intent = new Intent(MergeVideoActivity.this, GallaryActivity.class);
                fromGallery=true ;
                startActivityForResult(intent, 2);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Maximum 5 video Merge..",Toast.LENGTH_SHORT).show();
            }
        }





        else if (v.getId() == R.id.mvideopath1)
        {
            // Each cell responds only if a clip exists at its index. The clip that was showing has
            // its range saved before the new one loads.
            if(videoInfo.getVideoinputpath().size()>=1) {
                updaterangeinarray(selectedIndex);
                loadVideo(videoInfo.getVideoinputpath().get(0),0);
            }
        }

        else if (v.getId() == R.id.mvideopath2) {
            if(videoInfo.getVideoinputpath().size()>=2) {
                updaterangeinarray(selectedIndex);
                loadVideo(videoInfo.getVideoinputpath().get(1),1);
            }
        }

        else if (v.getId() == R.id.mvideopath3)
        {
            if(videoInfo.getVideoinputpath().size()>=3)
            {
                updaterangeinarray(selectedIndex);
                loadVideo(videoInfo.getVideoinputpath().get(2),2);
            }
        }
        else if (v.getId() == R.id.mvideopath4)
        {
            if(videoInfo.getVideoinputpath().size()>=4) {
                updaterangeinarray(selectedIndex);
                loadVideo(videoInfo.getVideoinputpath().get(3),3);
            }
        }

        else if (v.getId() == R.id.mvideopath5)
        {
            // With at most five clips, a count of exactly 5 is the only case in which a fifth clip
            // exists.
            if(videoInfo.getVideoinputpath().size()==5) {
                updaterangeinarray(selectedIndex);
                loadVideo(videoInfo.getVideoinputpath().get(4),4);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_video);

        // Sets up the Facebook SDK, logging and the test ad device before an interstitial is
        // preloaded when online.
        FacebookSdk.setApplicationId(AllAdsKeyPlace.BG_AppID);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(MergeVideoActivity.this);
        AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);


        ConnectionDetector cd = new ConnectionDetector(MergeVideoActivity.this);
        if (cd.isConnectingToInternet()) {
               ANAMInterstitialAd.loadANAMInterstitialAdLoaded(MergeVideoActivity.this, this, MergeVideoActivity.class, "Fail");
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premiumFlag = prefs.getString("AppPremiumAddremove", "");


        videoFileName = AllAdsKeyPlace.videofilename;
        videoUri = Uri.parse(videoFileName);

        // Empties every VideoInfo list, so the starting clip becomes index 0.
        videoInfo.clearVideoinputpath();
        videoInfo.clearVideominvalue();
        videoInfo.clearVideomaxvalue();
        videoInfo.clearCmdinputpath();
        videoInfo.clearVideoWidth();
        videoInfo.clearVideoHeight();

        // Probes the starting clip and then records it, in that order, because addpathinarray
        // reads the probe results.
        videogetDuration(videoFileName);
        addpathinarray(videoFileName);


        //Merge Input Values
        pathView1 = findViewById(R.id.mvideopath1);
        pathView2 = findViewById(R.id.mvideopath2);
        pathView3 = findViewById(R.id.mvideopath3);
        pathView4 = findViewById(R.id.mvideopath4);


        pathView5 = findViewById(R.id.mvideopath5);

        // Each cell layout has its own image with id videopath, so the lookup is done inside each
        // cell view.
        thumbnail1 = (ImageView) pathView1.findViewById(R.id.videopath);
        thumbnail2 = (ImageView) pathView2.findViewById(R.id.videopath);
        thumbnail3 = (ImageView) pathView3.findViewById(R.id.videopath);
        thumbnail4 = (ImageView) pathView4.findViewById(R.id.videopath);
        thumbnail5 = (ImageView) pathView5.findViewById(R.id.videopath);


        addVideoButton = (ImageButton) findViewById(R.id.btnaddvideo);
        doneButton = (ImageView) findViewById(R.id.btnDone);

        addVideoButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        pathView1.setOnClickListener(this);
        pathView2.setOnClickListener(this);
        pathView3.setOnClickListener(this);
        pathView4.setOnClickListener(this);

        pathView5.setOnClickListener(this);


        if (videoInfo.getVideoinputpath().size() == 1)
        {
            Glide.with(getApplicationContext()).load(videoInfo.getVideoinputpath().get(0)).placeholder(R.drawable.overlay).centerCrop().into(thumbnail1);
        }
        // With a single clip this loads index 0 into the trimmer.
        loadVideo(videoInfo.getVideoinputpath().get(videoInfo.getVideoinputpath().size() - 1), (videoInfo.getVideoinputpath().size() - 1));

        onBackAeroPressed();

        // Clears old temp files when the screen opens, so numbered outputs from an earlier run are
        // not merged.
        new delete(MergeVideoActivity.this).execute();

    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces the entry at index by removing it and inserting at the same position, so the other
     * clips keep their order. The values come from Utilities.MinTime and Utilities.TotalTime, cut
     * to int.
     */
    public void updaterangeinarray(int index)
    {
        videoInfo.removeVideominvalue(index);
        videoInfo.addVideominvalue(index,( int ) Utilities.MinTime);
        videoInfo.removeVideomaxvalue(index);
        videoInfo.addVideomaxvalue(index, (int) Utilities.TotalTime);
    }

    /**
     * Sets maxDuration, videoWidth and videoHeight for the clip at path. The duration metadata is
     * in milliseconds and is divided by 1000 to get seconds. If the path is null or any listed
     * exception is thrown, the fields keep the values from the previous probe.
     */
    public  void videogetDuration(String path)
    {
        if (path != null)
        {
            try
            {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(getApplicationContext(), Uri.parse(path));
                String duration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long videoTime = Long.parseLong(duration);
                // The size is taken from a decoded frame, not from metadata keys.
                videoWidth = metaRetriever.getFrameAtTime().getWidth();
                videoHeight = metaRetriever.getFrameAtTime().getHeight();
                maxDuration = videoTime / 1000.0f;
                metaRetriever.release();
            }
            catch (IllegalArgumentException | NullPointerException | IOException ex) {}
        }
    }


      /**
       * Empties the VEditor/temp folder on a background thread, then makes sure the folder exists
       * again on the main thread.
       */
      class delete extends AsyncTask<String, String, String>
     {
         private final MergeVideoActivity activity;
         delete(MergeVideoActivity activity) {
             this.activity=activity;
         }

         @Override
         protected String doInBackground(String... params)
         {
             Utilities.DeleteRecursive(new File(Utilities.rootpath + "/VEditor/temp/"));
             return null;
         }
         @Override
         protected void onPostExecute(String result)
         {
             super.onPostExecute(result);
             File dirTemp = new File(Utilities.rootpath + "/VEditor/temp/");
             if (!dirTemp.exists())
             {
                 // mkdir creates only the last level of the path.
                 dirTemp.mkdir();
             }
         }
     }




    /**
     * First step of the chain: shows the progress dialog and converts clip 0, then hands off to
     * VIDEOFIXMUX2.
     */
    class VIDEOFIXMUX1 extends AsyncTask<String, String, String> {
        private final MergeVideoActivity activity;
        VIDEOFIXMUX1(MergeVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {

            // Trims clip currentIndex to its stored min and max, scales it to outputSize, and
            // writes it to the temp path chosen in onPreExecute.
            cmdClass.setframerateFIX(videoInfo.getVideoinputpath().get(currentIndex), String.valueOf(videoInfo.getVideominvalue().get(currentIndex)), String.valueOf(videoInfo.getVideomaxvalue().get(currentIndex)), outputSize, outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Moves to the next clip before starting the next task, which reads currentIndex in
            // its own onPreExecute.
            currentIndex++;

            new VIDEOFIXMUX2(activity).execute();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Resets the counter so a second press of done starts again from clip 0.
            currentIndex = 0;

            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Merge Video...");
            progressDialog.setMessage("Sit back and relax. This may take a while, depending on file size.");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Names the temp file after the clip index, e.g. Vid_0.mp4, and adds it to the list of
            // merge inputs in clip order.
            outputPath = Utilities.rootpath + "/VEditor/temp/Vid_" + currentIndex+".mp4";
            videoInfo.addCmdinputpath(outputPath);
        }
    }

    /**
     * Converts one further clip per run and starts itself again until every clip is done. For
     * three clips, VIDEOFIXMUX1 handles index 0 and this task handles 1 and 2; when currentIndex
     * reaches 3 it starts VIDEOMerge.
     */
    class VIDEOFIXMUX2 extends AsyncTask<String, String, String> {
        private final MergeVideoActivity activity;
        VIDEOFIXMUX2(MergeVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {

            cmdClass.setframerateFIX(videoInfo.getVideoinputpath().get(currentIndex), String.valueOf(videoInfo.getVideominvalue().get(currentIndex)), String.valueOf(videoInfo.getVideomaxvalue().get(currentIndex)), outputSize, outputPath);
            return null;
        }
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            currentIndex++;
                    // Each task starts only from the previous one's onPostExecute, which keeps the
                    // shared currentIndex and outputPath from being changed during a run.
                    if (videoInfo.getVideoinputpath().size() > currentIndex) {
                        new VIDEOFIXMUX2(activity).execute();
                    } else {
                        new VIDEOMerge(activity).execute();
                    }
                }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Chooses this clip's temp file, e.g. Vid_2.mp4 for index 2, and adds it to the list
            // of merge inputs.
            outputPath = Utilities.rootpath + "/VEditor/temp/Vid_" + currentIndex + ".mp4";
            videoInfo.getCmdinputpath().add(outputPath);
        }
    }


    /**
     * Last step: joins the temp files in list order into one file, then clears the temp folder and
     * opens MyCreationActivity1.
     */
    class VIDEOMerge extends AsyncTask<String, String, String> {

        private final MergeVideoActivity activity;
        VIDEOMerge(MergeVideoActivity activity) {

            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params)
        {
            try {
                // outputPath now points at the final file set in onPreExecute, not at the last
                // temp file.
                cmdClass.mergeVideo(videoInfo.getCmdinputpath(), outputPath);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            new delete(activity).execute();
            startActivity(new Intent(getApplicationContext(), MyCreationActivity1.class));
            MergeVideoActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Names the result by hour-minute-second and then day-month-year, so each run writes a
            // new file.
            DateFormat df = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
            String date = df.format(new Date());
            outputPath = Utilities.rootpath + "/VEditor/Videos/VidMerge_" + date + ".mp4";
        }
    }




}
