/*
 * Lists the videos the media store reports in a grid and lets the user pick one or record a new
 * clip with a camera app. Each cell shows a shortened name, a size in KB or MB, a Glide thumbnail
 * and, on some rows, a native ad slot. onCreate sets up ads, then builds the grid at once, or
 * after the storage permission result on API 23 and newer. A tapped path goes back to the merge
 * screen when MergeVideoActivity.fromGallery is set. Otherwise it, like a recorded clip's path, is
 * stored in AllAdsKeyPlace.videofilename before moving on to EditorActivity. Banner and native ad
 * slots fall back from one ad network to the next when a load fails.
 */
package com.braletor.hdvideoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.CommonPlace.ConnectionDetector;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.util.Utilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Activity holds one media-store cursor, videoCursor, that the adapter and the item click
 * listener both read by moving it to a row position; videoColumnIndex and currentVideoPath are
 * scratch fields rewritten on every getView.
 */
public class GallaryActivity extends Activity {
    final Handler handler = new Handler();
    /**
     * Only this type value makes getOutputMediaFile build a file; any other value yields null.
     */
    public final static int MEDIA_TYPE_VIDEO = 3;
    ImageView captureVideoButton;
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    ImageView imageView;
    GridView videoGrid;
    /**
     * Request code for the camera intent; onActivityResult acts only on results that carry it.
     */
    int videoCaptureRequestCode = 2;
    private View mLayout;
    /**
     * Declared final with constant initializers so they can serve as case labels in
     * onRequestPermissionsResult.
     */
    final int cameraPermissionCode = 101, storagePermissionCode = 4;
    private int videoColumnIndex, count;
    private Cursor videoCursor;
    String[] videoColumns = {MediaStore.Video.Media.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
    String currentVideoPath;
    private Uri fileUri; // file url to store image/video
    private File capturedFile; // the file behind fileUri

    SharedPreferences preferences;
    /**
     * Read in onCreate from the AppPrefmiumAddremove-style key AppPremiumAddremove of the default
     * shared preferences, empty when never set.
     */
    String premiumStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);


        // The Facebook SDK is set up here, ahead of BannerAdd and the grid's native ads, which
        // both create Facebook ad objects.
        FacebookSdk.setApplicationId(AllAdsKeyPlace.BG_AppID);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);

        ConnectionDetector cd = new ConnectionDetector(this);
        // The interstitial is preloaded only when ConnectionDetector reports a connection; this
        // Activity class and "Fail" are passed to the helper as given.
        if (cd.isConnectingToInternet()) {
            ANAMInterstitialAd.loadANAMInterstitialAdLoaded(this,this,GallaryActivity.class, "Fail");
        }

        BannerAdd();
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premiumStatus= preferences.getString("AppPremiumAddremove","");

        captureVideoButton = (ImageView) findViewById(R.id.cap_video);
        mLayout = findViewById(R.id.gallary_activity);
        captureVideoButton.setOnClickListener(new CaptureClickListener(this));

        // Below API 23 storage access is granted at install, so the query runs at once. Otherwise
        // it waits for the storagePermissionCode result in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initialization();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestexternalPermission();
            } else {
                initialization();
            }
        }
        // Clears the shared static Utilities.forAct flag each time this screen is created.
        Utilities.forAct = false;
    }

    /**
     * Fills adViewContainer through a three-step fallback: a Facebook 50dp banner, then on its
     * error a Google smart banner, then on that failure a StartApp banner. Only the Google success
     * path clears the container first, so the Facebook and StartApp views are appended to what is
     * already there. An exception while building the chain is swallowed and the slot stays empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(GallaryActivity.this, AllAdsKeyPlace.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback runs only when the failing ad's placement id matches the home
                    // banner id this view was built with.
                    if (ad.getPlacementId().equals("" + AllAdsKeyPlace.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(GallaryActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AllAdsKeyPlace.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(AllAdsKeyPlace.TestDeviceID)
                                    .build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Earlier children are removed before the Google view goes
                                        // in.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Last fallback; a failure here is not handled further.
                                    Banner startAppBanner = new Banner(GallaryActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook view is added only once it has loaded, so a failed load leaves
                    // none of it in the container.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            adView.loadAd();
        } catch (Exception e) {
        }

    }

    /**
     * Returns whether the device has a camera, and when it has one starts recording through
     * dispatchTakeVideoIntent as a side effect; without one nothing happens.
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            dispatchTakeVideoIntent();
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    private void dispatchTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no installed app handles the capture action, the click does nothing.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            capturedFile = getOutputMediaFile(MEDIA_TYPE_VIDEO);
            // getOutputMediaFile returns null when the folder cannot be made; capture is then
            // skipped and capturedFile is left null.
            if (capturedFile != null) {
                // The file is kept in a field because onActivityResult reads it. The camera app
                // writes the clip to it through EXTRA_OUTPUT.
                fileUri = FileProvider.getUriForFile(this, "hayanapps.android.mobile.total.videoeditor.cutter.provider", capturedFile);
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The result comes back to onActivityResult under videoCaptureRequestCode.
                startActivityForResult(takeVideoIntent, videoCaptureRequestCode);
            }
        }
    }


    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile(int type) {
        // Files go to a MyVideo folder inside the public DCIM directory.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MyVideo");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mkdirs returning false means the folder could not be made, so no file is returned;
            // the else branch repeats a creation that already succeeded.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            } else
                mediaStorageDir.mkdirs();
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File mediaFile = null;
        // Only MEDIA_TYPE_VIDEO gets a name, of the form VID_<timestamp>.mp4.
        if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_" + timeStamp + ".mp4");
        }
        return mediaFile;
    }

    /**
     * Queries every external video with no filter and the provider's default order, then binds the
     * grid. The projection must hold DATA, DISPLAY_NAME and SIZE, because getView and the click
     * listener read them by name with getColumnIndexOrThrow.
     */
    private void initialization() {

        System.gc();
        // managedQuery lets the Activity manage the cursor's lifecycle, so it is not closed here.
        videoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,}, null, null, null);
        // count is a snapshot of the row total; the adapter's getCount asks the cursor again on
        // each call.
        count = videoCursor.getCount();
        videoGrid = (GridView) findViewById(R.id.PhoneVideoList);

        videoGrid.setAdapter(new VideoListAdapter(this, getApplicationContext()));
        videoGrid.setOnItemClickListener(videogridlistener);
    }

    private void requestCameraPermission() {
        // Both are asked for together; the cameraPermissionCode branch in
        // onRequestPermissionsResult needs both granted.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, cameraPermissionCode);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestexternalPermission() {
        // Request External Storage  permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionCode);
    }

    /**
     * To open video camera for video recording.
     */
    class CaptureClickListener implements View.OnClickListener {
        final GallaryActivity activity;

        CaptureClickListener(GallaryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                checkCameraHardware(getApplicationContext());
            } else
                showCamera();
        }
    }

    /**
     * Builds one grid cell per cursor row; item and id are both the position, which the click
     * listener uses to move the cursor.
     */
    public class VideoListAdapter extends BaseAdapter {
        /**
         * Shared by every cell's StartApp fallback, so it holds the most recent ad received by any
         * of them.
         */
        NativeAdDetails snativeAd = null;

        final GallaryActivity activity;
        private Context vContext;

        public VideoListAdapter(GallaryActivity activity, Context c) {
            this.activity = activity;
            vContext = c;
        }

        public int getCount() {
            return videoCursor.getCount();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Requests a Facebook native banner for the given container. On error it falls back to
         * CustomSmallNativeStartAdd; on success it renders a 120-high view and appends it.
         * Exceptions while starting the load are swallowed.
         */
        public void NativeBannerAdd(final Context context, final FrameLayout BannerContainer) {
            try {

                final NativeBannerAd nativeAd = new NativeBannerAd(context, AllAdsKeyPlace.BG_Native_Banner);
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        CustomSmallNativeStartAdd(context, BannerContainer);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        View adView = NativeBannerAdView.render(context, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                        Log.e("Native Ad", "Loaded");
                        BannerContainer.addView(adView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                // Load ad configuration.
                nativeAd.loadAd();
            } catch (Exception e) {

            }

        }

        /**
         * Loads StartApp native ads, asking for two, and shows the first one in the
         * startapp_native_ads layout inside the container.
         */
        private void CustomSmallNativeStartAdd(final Context vContext, final FrameLayout BannerContainer) {
            final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(vContext);
            startAppNativeAd.loadAd(new NativeAdPreferences()
                    .setAdsNumber(2)    // Load 2 Native Ads
                    .setAutoBitmapDownload(true) // Retrieve Native Ad Images Automatically
                    .setPrimaryImageSize(2), new AdEventListener() { // Set Image Size

                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    // Retrieve the native ads.
                    ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();

                    // If this load returns no ads, snativeAd still holds one from an earlier load
                    // and that one is shown; if none was ever received, nothing is added.
                    if (nativeAds.size() > 0) {
                        snativeAd = nativeAds.get(0);
                    }
                    if (snativeAd != null) {
                        // Create native ad view and set ad attributes.
                        LayoutInflater inflater = LayoutInflater.from(vContext);
                        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.startapp_native_ads, BannerContainer, false);
                        BannerContainer.addView(adView);

                        // Track native ad impression.
                        snativeAd.sendImpression(vContext);

                        // Set native ad metadata.
                        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.imgFreeApp);
                        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.txtFreeApp);
                        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.txtDesc);
                        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                        // Populate the ad view.
                        nativeAdIcon.setEnabled(true);
                        nativeAdTitle.setEnabled(true);
                        nativeAdIcon.setImageBitmap(snativeAd.getImageBitmap());
                        nativeAdTitle.setText(snativeAd.getTitle());
                        nativeAdSocialContext.setText(snativeAd.getDescription());
                    }

                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                }
            });
        }

        /**
         * Inflates a new listitem view on every call rather than reusing convertView, and moves
         * the shared cursor to position before each column read. Any RuntimeException, such as a
         * bad position or a null name, is caught, and the cell is returned with whatever fields
         * were already set.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(vContext);
            convertView = inflater.inflate(R.layout.listitem, null);
            try {

                TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                TextView txtSize = (TextView) convertView.findViewById(R.id.txtSize);
                ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
                FrameLayout NativeAdsContainer = (FrameLayout) convertView.findViewById(R.id.NativeAdsContainer);

                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                videoCursor.moveToPosition(position);
                // Kept in a field and used below as the Glide source, so the thumbnail is loaded
                // from the file path.
                currentVideoPath = videoCursor.getString(videoColumnIndex);

                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                videoCursor.moveToPosition(position);
                String videoname = videoCursor.getString(videoColumnIndex);

                // Names over 26 characters are cut to their first 25 plus an ellipsis: a
                // 30-character name shows 25 characters and "...", while a 26-character name shows
                // whole.
                if (videoname.length() > 26) {
                    txtTitle.setText(videoname.substring(0, 25) + "...");
                } else {
                    txtTitle.setText(videoname);
                }


                // Rows 0, 6, 12 and so on show the native ad slot; each time such a row is drawn,
                // a fresh ad request starts for the newly inflated container.
                if (position % 6 == 0) {
                    NativeAdsContainer.setVisibility(View.VISIBLE);
                    NativeBannerAdd(vContext, NativeAdsContainer);
                } else {
                    NativeAdsContainer.setVisibility(View.GONE);
                }


                videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                videoCursor.moveToPosition(position);
                // The division is done on long before the result becomes a float, so KB is
                // truncated. For example, 1,500,000 bytes gives 1464 KB. A null size makes
                // parseLong throw NumberFormatException. That exception is caught below, leaving
                // the cell with its title but no size or thumbnail.
                float fileSize = Long.parseLong(videoCursor.getString(videoColumnIndex)) / 1024;

                // Below 1024 KB the size shows in KB. Otherwise the KB value is divided again and
                // truncated, so 5,000,000 bytes gives 4882 KB, then 4.77, shown as 4MB.
                if (fileSize < 1024) {
                    @SuppressLint("DefaultLocale") String size = (int) fileSize + "KB";
                    txtSize.setText(size);
                } else {
                    @SuppressLint("DefaultLocale") String size = (int) (fileSize / 1024) + "MB";
                    txtSize.setText(size);
                }

                Glide.with(vContext)
                        .load(currentVideoPath)
                        .placeholder(R.drawable.loading_indicator)
                        .centerCrop()
                        .into(imgIcon);

            } catch (NumberFormatException e) {
            } catch (RuntimeException e) {
            }

            return convertView;
        }
    }

    /**
     * Reads the tapped row's DATA path from the shared cursor, using the position as the row
     * index.
     */
    private OnItemClickListener videogridlistener = new OnItemClickListener() {
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            System.gc();
            videoColumnIndex = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            videoCursor.moveToPosition(position);
            String file = videoCursor.getString(videoColumnIndex);

            File videoFile = new File(file);
            // MergeVideoActivity.fromGallery decides the destination: with it set, an existing
            // file goes back as the result; otherwise it goes to the editor. A path whose file is
            // missing only shows a toast, whichever flag is set.
            if (videoFile.exists() && MergeVideoActivity.fromGallery) {
                // Opened by the merge screen: the tapped path goes back to it.
                setResult(2, new Intent().putExtra("videofilemerge", file));
                finish();
            } else if (videoFile.exists()) {
                AllAdsKeyPlace.videofilename = file;
                // When RequestFlag is false, the interstitial helper is called with EditorActivity
                // as target and this screen is not finished here. Otherwise the editor starts
                // directly and this screen finishes.
                if (!ANAMInterstitialAd.RequestFlag) {
                    ANAMInterstitialAd.loadANAMInterstitialAd(GallaryActivity.this, GallaryActivity.this, EditorActivity.class, "True");
                } else {
                    Intent locIntent = new Intent(GallaryActivity.this, EditorActivity.class);
                    startActivity(locIntent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.error_file_not_exist, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // code for click from video capture mode
        if (requestCode == videoCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // The file path is stored, as the grid stores it, since the tools hand it to
                // ffmpeg. If no capture was started, the NullPointerException is caught and the
                // toast shown.
                String videopath = capturedFile.getPath();
                AllAdsKeyPlace.videofilename = videopath;

                // Same editor hand-off as a grid tap.
                if (!ANAMInterstitialAd.RequestFlag) {
                    ANAMInterstitialAd.loadANAMInterstitialAd(GallaryActivity.this, GallaryActivity.this, EditorActivity.class, "True");
                } else {
                    Intent locIntent = new Intent(GallaryActivity.this, EditorActivity.class);
                    startActivity(locIntent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            } catch (NullPointerException e) {
                Toast.makeText(getApplicationContext(), R.string.error_file_not_exist, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * In the merge flow it returns result code 2 with an extra built from a null string, which
     * concatenation turns into the text "null". Otherwise it opens DefaultActivity.
     */
    public void onBackPressed() {
        if (MergeVideoActivity.fromGallery) {
            String str = null;
            Intent intent = new Intent();
            intent.putExtra("videofilemerge", "" + str);
            setResult(2, intent);
            finish();
        } else {
            startActivity(new Intent(GallaryActivity.this, DefaultActivity.class));
            finish();
        }

    }

    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case cameraPermissionCode:
                // Capture needs both permissions that were requested.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraHardware(getApplicationContext());
                } else {
                    Snackbar.make(mLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                }
                break;

            case storagePermissionCode:
                // The grid is built only once storage access is granted.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialization();
                } else {
                    Snackbar.make(mLayout, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        }
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Used from API 23 on. With camera and audio both granted it goes straight to
     * checkCameraHardware; otherwise it asks for them, and the flow resumes in
     * onRequestPermissionsResult.
     */
    public void showCamera() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int recordAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED && recordAudioPermission == PackageManager.PERMISSION_GRANTED) {
            checkCameraHardware(getApplicationContext());
        } else {
            requestCameraPermission();
        }
    }
}
