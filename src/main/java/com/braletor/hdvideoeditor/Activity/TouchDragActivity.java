/*
 * Lets the user lay a text or emoji overlay over a video, drag it into place, and burn it into a
 * new mp4. onCreate reads the video path and overlay type (9 for text, 10 for emoji) from shared
 * static fields, and the add button opens the matching dialog. Each dialog builds overlayBitmap
 * and passes it to Dragview, which puts a draggable SandboxView over the video. After that, the
 * add button toggles playback instead. Done starts VIDEOtoWATERMARK, which snapshots that view to
 * temp.png on the UI thread, runs the ffmpeg command in the background, then opens the creations
 * screen.
 */
package com.braletor.hdvideoeditor.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;
import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.adapter.SmileyAdapter;
import com.braletor.hdvideoeditor.ffmpeg.cmdClass;
import com.braletor.hdvideoeditor.gestures.SandboxView;
import com.braletor.hdvideoeditor.trimvideo.K4LVideoTrimmer;
import com.braletor.hdvideoeditor.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TouchDragActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Read in onCreate from the default shared preferences under "AppPremiumAddremove", and empty
     * when that key is unset.
     */
    String premiumStatus;
    private K4LVideoTrimmer mVideoTrimmer;
    View draggableView;
    RelativeLayout surfaceLayout;
    SmileyAdapter smileyAdapter;
    /**
     * Parsed from AllAdsKeyPlace.position. 9 selects text and 10 selects emoji; any other value
     * leaves the titles unchanged and makes the add button open no dialog.
     */
    int watermarkType;
    Button addButton;
    /**
     * Stays null until a text or emoji dialog finishes. Once set, it makes the add button toggle
     * playback and lets Done start the export.
     */
    Bitmap overlayBitmap;
    Uri videoUri;
    String videoPath;
    /**
     * Copied from EditorActivity's static when this activity is constructed. It serves as the
     * timeline's max duration and as the default end of the range in onClick.
     */
    float duration = EditorActivity.origionalduration;
    Dialog dialog;
    /**
     * Holds the same SandboxView as draggableView; Done snapshots draggableView.
     */
    SandboxView sandbox;
    String timestamp;
    String outputPath;
    ImageView doneButton;
    TextView watermarkTitle, textPreview;
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAdFB;
    SharedPreferences preferences;

    /**
     * Writes the bitmap as a PNG to a fixed path, <external storage>/VEditor/temp/temp.png. Any
     * old file is deleted first, so a failed write leaves no file rather than a stale overlay.
     * Errors are only printed, so callers can't tell whether the write worked. PNG is lossless, so
     * the quality value 80 has no effect.
     */
    public static void SaveSmiley(Bitmap mBitmap) {
        File tempDir = new File(Environment.getExternalStorageDirectory().toString() + "/VEditor/temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File tempFile = new File(tempDir, "temp.png");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            OutputStream fout = new FileOutputStream(tempFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fout);
            fout.flush();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view at its current laid-out size, drawing the background first and then the
     * view. Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, and
     * onPreExecute catches that. A fresh ARGB_8888 bitmap starts fully transparent, so only pixels
     * the view draws are opaque.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Wraps the bitmap in a SandboxView, sized to its content, and adds it on top of
     * layout_surface_view. The view is stored in both fields so the export can snapshot it later.
     */
    public void Dragview(Bitmap bitmap) {
        surfaceLayout = findViewById(R.id.layout_surface_view);
        sandbox = new SandboxView(this, bitmap);
        draggableView = sandbox;
        draggableView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        surfaceLayout.addView(draggableView);
    }

    /**
     * Opens the colour picker starting at red. OK sets only textPreview's text colour, and cancel
     * leaves it as it was. The colour reaches the overlay because btnokDone draws textPreview
     * itself.
     */
    public void ShowColorDialog() {
        int defaultColor = Color.RED;
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, defaultColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textPreview.setTextColor(color);
            }
        });
        colorPicker.show();
    }

    /**
     * Must run after watermarkType and videoUri are set, since it reads both. The timeline is
     * configured only if the layout contains it.
     */
    void initViews() {
        watermarkTitle = findViewById(R.id.title_text_watermark);
        addButton = findViewById(R.id.btnadd);
        doneButton = findViewById(R.id.btnDone);
        if (watermarkType == 9) {
            watermarkTitle.setText(R.string.title_text_watermark);
            addButton.setText(R.string.btn_add_text);
        } else if (watermarkType == 10) {
            watermarkTitle.setText(R.string.title_emoji_watermark);
            addButton.setText(R.string.btn_add_emoji);
        }
        addButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(duration);
            mVideoTrimmer.setVideoURI(videoUri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Routes the toolbar back icon through the same onBackPressed logic as the system back key.
     */
    public void onBackAeroPressed() {
        ImageView backbutton = findViewById(R.id.imgicon);
        backbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Puts the current video path back into the shared field so EditorActivity reopens the same
     * video. When RequestFlag is false, navigation to EditorActivity is handed to the ad helper.
     * Otherwise this activity starts the editor itself, finishes, and slides right.
     */
    @Override
    public void onBackPressed() {
        EditorActivity.firstPlay = true;
        AllAdsKeyPlace.videofilename = videoPath;

        if (!ANAMInterstitialAd.RequestFlag) {
            ANAMInterstitialAd.loadANAMInterstitialAd(this, this, EditorActivity.class, "True");
        } else {
            Intent intent = new Intent(TouchDragActivity.this, EditorActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

    }

    @Override
    public void onClick(View view) {
        // Done needs an overlay, otherwise it shows a toast. The timestamp uses dashes instead of
        // colons, in the pattern hour-minute-second_day-month-year.
        if (view.getId() == R.id.btnDone) {
            if (overlayBitmap != null) {
                SimpleDateFormat format = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
                timestamp = format.format(new Date());

                // When both bounds are 0, no trim range was set, so the whole video is used. For
                // example, a duration of 12.5 gives MinTime 0, MaxTime 12.5 and TotalTime 12.5.
                if (Utilities.MinTime == 0.0f && Utilities.MaxTime == 0.0f) {
                    Utilities.MinTime = 0.0f;
                    Utilities.MaxTime = duration;
                    Utilities.TotalTime = duration;
                }

                // The output name prefix depends on the overlay type; both files go under
                // rootpath/VEditor/Videos.
                if (watermarkType == 9) {
                    outputPath = Utilities.rootpath + "/VEditor/Videos/VidWatermark_" + timestamp + ".mp4";
                } else if (watermarkType == 10) {
                    outputPath = Utilities.rootpath + "/VEditor/Videos/VidEmoji_" + timestamp + ".mp4";
                }
                new VIDEOtoWATERMARK(this).execute();

            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_first_add_emoji, Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.btnadd) {
            if (overlayBitmap != null) {
                mVideoTrimmer.onClickVideoPlayPause();
                if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                    addButton.setText(R.string.btn_pause);
                } else {
                    addButton.setText(R.string.btn_play);
                }
            } else {
                if (watermarkType == 9) {
                    setTextLayout();
                } else if (watermarkType == 10) {
                    setSmileyLayout();
                }
            }
        }
    }


    /**
     * The order matters: the layout must be set before initViews looks up views, and videoPath and
     * watermarkType must be read first. parseInt throws NumberFormatException if position is not
     * numeric.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_make);

        //FaceBook Ads
        FacebookSdk.setApplicationId(AllAdsKeyPlace.BG_AppID);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);

        // Keeps the screen awake and hides the status bar while editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premiumStatus = preferences.getString("AppPremiumAddremove", "");

        videoPath = AllAdsKeyPlace.videofilename;
        watermarkType = Integer.parseInt(AllAdsKeyPlace.position);
        videoUri = Uri.parse(videoPath);
        initViews();
        onBackAeroPressed();
        smileyAdapter = new SmileyAdapter(getApplicationContext());

        if (overlayBitmap != null) {
            overlayBitmap.recycle();
        }

    }

    /**
     * Holds the activity for the whole run. doInBackground always returns null, and onPostExecute
     * opens the creations screen whether or not the command produced a file. A task cancelled in
     * onPreExecute runs neither.
     */
    class VIDEOtoWATERMARK extends AsyncTask<String, String, String> {

        /**
         * Points to the outer activity. doInBackground and onPostExecute reach its fields and
         * navigation through this reference.
         */
        private final TouchDragActivity activity;

        VIDEOtoWATERMARK(TouchDragActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A modal, non-cancelable spinner that stays up until onPostExecute, or until the
            // catch below if the snapshot fails.
            progressDialog = new ProgressDialog(TouchDragActivity.this);
            progressDialog.setMessage("Creating Video...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // This runs on the UI thread because it draws the draggable view. The snapshot is
            // stretched to the pixel size of the first frame so it covers the video one to one. If
            // the frame or the view size is unavailable, no new temp.png is written, so the task
            // is cancelled before the command runs and the screen stays open.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
                Bitmap bmFrame = retriever.getFrameAtTime();
                // release is declared to throw IOException. That is only logged, so the snapshot
                // still goes ahead.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bmp = getBitmapFromView(draggableView);

                // Scale the overlay to the video frame size before saving it
                Bitmap scaledOverlay = Bitmap.createScaledBitmap(bmp, bmFrame.getWidth(), bmFrame.getHeight(), false);

                SaveSmiley(scaledOverlay);
            } catch (IllegalArgumentException | NullPointerException e) {
                // Cancelling here also dismisses the dialog and shows a toast, so the user stays
                // on this screen and can try again.
                cancel(true);
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. It passes the source video, the overlay PNG and the output
            // path to the ffmpeg wrapper. The command's outcome is not checked, so this returns
            // null whatever happens.
            cmdClass.videoTOwatermark(activity.videoPath, Utilities.rootpath + "/VEditor/temp/" + "temp.png", activity.outputPath);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // progressDialog is set in onPreExecute, so it is normally present here; the check
            // guards only against null.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            // Finishes this activity after opening the creations screen, so going back from there
            // does not return here.
            Intent myCreationsIntent = new Intent(activity.getApplicationContext(), MyCreationActivity1.class);
            activity.startActivity(myCreationsIntent);
            activity.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Sizes the dialog from the display. In landscape the height is width/2.1, so 2100x1080 gives
     * 1000. In portrait it is height/1.5, so 1080x1920 gives 1280.
     */
    public void setSmileyLayout() {

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (width > height) {
            height = (int) (width / 2.1);
        } else {
            height = (int) (height / 1.5);
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_smiley);
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        // This MATCH_PARENT size is replaced by the setLayout call below, which runs later.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(width - 10, height);
        GridView gridSmiley = dialog.findViewById(R.id.gridSmiley);
        // Columns are how many 100dp cells fit across the screen. For example, 1080px at density 3
        // gives 3. Values above 5 become 4, so 2400px at density 2 (12) gives 4, while exactly 5
        // stays 5.
        int noOfColumns = (int) (getWindowManager().getDefaultDisplay()
                .getWidth() / (getResources().getDisplayMetrics().density * 100));
        if (noOfColumns > 5) {
            noOfColumns = 4;
        }
        gridSmiley.setNumColumns(noOfColumns);
        gridSmiley.setAdapter(smileyAdapter);
        dialog.show();
        // Returns true for every key, so back dismisses the dialog and all other keys are
        // consumed. Since setCancelable is false, this is the only way out besides picking a
        // smiley.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        gridSmiley.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The grid position indexes SmileyAdapter.mThumbIds, so the adapter's order must
                // match that array.
                overlayBitmap = BitmapFactory.decodeResource(getResources(),
                        SmileyAdapter.mThumbIds[position]);
                Dragview(overlayBitmap);
                if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                    addButton.setText(R.string.btn_pause);
                } else {
                    addButton.setText(R.string.btn_play);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Same dialog sizing rule as setSmileyLayout. Every time the dialog opens, it reloads all
     * seven font files from assets.
     */
    public void setTextLayout() {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        if (width > height) {
            height = (int) (width / 2.1);
        } else {
            height = (int) (height / 1.5);
        }

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_text);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width - 10, height);
        textPreview = dialog.findViewById(R.id.txtTextView);
        textPreview.setBackgroundColor(Color.TRANSPARENT);
        ImageButton btnSelect = dialog.findViewById(R.id.imgbtnSelect);
        final EditText editTxt = dialog.findViewById(R.id.edtAddText);
        Button btnAddText = dialog.findViewById(R.id.btnAddText);
        Button btnokDone = dialog.findViewById(R.id.btnokDone);
        final Spinner spinnerFont = dialog.findViewById(R.id.spinnerFont);
        // Index 0 is a placeholder that maps to the default typeface; indexes 1 to 7 map to font1
        // through font7.
        String[] fontArray = {"Select Font Type", "Type 1", "Type 2", "Type 3", "Type 4", "Type 5", "Type 6", "Type 7"};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(TouchDragActivity.this,
                android.R.layout.simple_spinner_item, fontArray);

        final Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/anthro.ttf");
        final Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/gbshinto.otf");
        final Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/hiruko.ttf");
        final Typeface font4 = Typeface.createFromAsset(getAssets(), "fonts/kosova.ttf");
        final Typeface font5 = Typeface.createFromAsset(getAssets(), "fonts/prida.otf");
        final Typeface font6 = Typeface.createFromAsset(getAssets(), "fonts/questrial.ttf");
        final Typeface font7 = Typeface.createFromAsset(getAssets(), "fonts/whatrg.ttf");
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                TouchDragActivity.this, R.layout.layout_spinne_rtext,
                fontArray) {
            // Both the drop-down rows and the closed spinner set each row's typeface by position,
            // so every entry previews its own font.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v).setTypeface(null);
                }
                if (position == 1) {
                    ((TextView) v).setTypeface(font1);
                }
                if (position == 2) {
                    ((TextView) v).setTypeface(font2);
                }
                if (position == 3) {
                    ((TextView) v).setTypeface(font3);
                }
                if (position == 4) {
                    ((TextView) v).setTypeface(font4);
                }
                if (position == 5) {
                    ((TextView) v).setTypeface(font5);
                }
                if (position == 6) {
                    ((TextView) v).setTypeface(font6);
                }
                if (position == 7) {
                    ((TextView) v).setTypeface(font7);
                }
                return v;
            }

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v).setTypeface(null);
                }
                if (position == 1) {
                    ((TextView) v).setTypeface(font1);
                }
                if (position == 2) {
                    ((TextView) v).setTypeface(font2);
                }
                if (position == 3) {
                    ((TextView) v).setTypeface(font3);
                }
                if (position == 4) {
                    ((TextView) v).setTypeface(font4);
                }
                if (position == 5) {
                    ((TextView) v).setTypeface(font5);
                }
                if (position == 6) {
                    ((TextView) v).setTypeface(font6);
                }
                if (position == 7) {
                    ((TextView) v).setTypeface(font7);
                }
                return v;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFont.setAdapter(adapter2);
        spinnerFont.setOnItemSelectedListener(new OnItemSelectedListener() {

            // Applies the chosen font to the preview. Position 0 resets it to the default
            // typeface, and the overlay later draws whatever the preview shows.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                if (pos == 0) {

                    textPreview.setTypeface(null);
                } else if (pos == 1) {
                    textPreview.setTypeface(font1);
                } else if (pos == 2) {
                    textPreview.setTypeface(font2);
                } else if (pos == 3) {
                    textPreview.setTypeface(font3);
                } else if (pos == 4) {
                    textPreview.setTypeface(font4);
                } else if (pos == 5) {
                    textPreview.setTypeface(font5);
                } else if (pos == 6) {
                    textPreview.setTypeface(font6);
                } else if (pos == 7) {
                    textPreview.setTypeface(font7);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Tapping the field clears any text already in it.
        editTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editTxt.setText("");
            }
        });

        // Copies the typed text into the preview only; no overlay is created until btnokDone.
        btnAddText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                textPreview.setText(editTxt.getText().toString());
            }
        });

        btnSelect.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ShowColorDialog();
            }
        });

        btnokDone.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // matches("") is true only for an empty string, so text made only of spaces is
                // accepted.
                if (editTxt.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), "Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    // The preview must already be laid out with a non-zero size, otherwise nothing
                    // happens and the dialog stays open. The bitmap takes the preview's size as
                    // measured before the setText below.
                    if (textPreview.getWidth() > 0 && textPreview.getHeight() > 0) {
                        overlayBitmap = Bitmap.createBitmap(
                                textPreview.getWidth(), textPreview.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(overlayBitmap);
                        textPreview.setText(editTxt.getText().toString());
                        // Drawing the preview itself carries its current colour, typeface and
                        // transparent background into overlayBitmap.
                        textPreview.draw(canvas);

                        Dragview(overlayBitmap);
                        if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                            addButton.setText(R.string.btn_pause);
                        } else {
                            addButton.setText(R.string.btn_play);
                        }
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();
        // Same key handling as the smiley dialog: back dismisses it, and every key is consumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });

    }

}
