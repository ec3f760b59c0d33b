/*
 * Shows one chosen video with a tap-to-play preview and a grid of editing tools, and runs two of
 * the tools (format conversion and splitting) itself through background tasks that write under
 * Utilities.rootpath. onCreate sets up ads, then either loads the video at once or asks for
 * storage permission and loads it from onRequestPermissionsResult. Loading resolves videoPath from
 * a shared static field or a shared stream, then initOnjects reads the duration through a
 * MediaMetadataRetriever and starts copying the ffmpeg binary. Grid clicks either store videoPath
 * and the tool position in static AllAdsKeyPlace fields and open another screen, or run
 * conversion, snapshot or split here. The instance fields videoPath, outputPath, retriever,
 * progressDialog and clickCount, and the static fields firstPlay and origionalduration, are shared
 * across these steps.
 */
package com.braletor.hdvideoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.braletor.hdvideoeditor.CommonPlace.ANAMInterstitialAd;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.CommonPlace.ConnectionDetector;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.adapter.ImageAdapter;
import com.braletor.hdvideoeditor.ffmpeg.FileMover;
import com.braletor.hdvideoeditor.ffmpeg.cmdClass;
import com.braletor.hdvideoeditor.util.Utilities;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Listens to the seek bar, to scrub playback, and to the tool grid, to dispatch by item position.
 */
public class EditorActivity extends AppCompatActivity implements OnSeekBarChangeListener,
		OnItemClickListener {

	private String TAG = "jiskji";
	private VideoView vvVideo;
	ImageButton playButton;
	private SeekBar sbVideo;
	private TextView txtTime, txtDuration;
	Uri videoUri;
	GridView gridView;
	String videoPath, outputPath;
	private Utilities utils;
	Dialog dialog;
	SharedPreferences prefs;
	String premiumStatus;
	ImageAdapter imageAdapter;
	View rootView;
	/**
	 * Static; loadIntentVideo sets it to true after initOnjects, so the VideoView gets no URI
	 * until the first tap or button press.
	 */
	public static boolean firstPlay;
	MediaMetadataRetriever retriever;
	/**
	 * Playback position in milliseconds, captured just before snapShot reads a frame at it.
	 */
	int currentPosition;
	/**
	 * Video length in seconds, from the metadata value in milliseconds; 12345 ms gives 12.345. It
	 * is static, so it keeps the last value read if a later read fails.
	 */
	public static float origionalduration;
	Spinner splitSpinner;
	/**
	 * Number of parts chosen in the split dialog, 2 to 10.
	 */
	int splitChoice;
	/**
	 * Whole seconds per split piece, passed to cmdClass.videoTOsplit.
	 */
	int splitDuration;
	/**
	 * Holds the leading dot, as ".mp4"; null until the format dialog sets it.
	 */
	String outputExtension;
	ProgressDialog progressDialog;

	ImageView tempImageView;

	/**
	 * Asset name of the binary, also used as its file name in the app data directory.
	 */
	public String[] libraryAssets = { "ffmpeg" };

	private Handler mHandler = new Handler();
	/**
	 * Matched in onRequestPermissionsResult so other requests go to the superclass.
	 */
	int permissionRequestCode = 201;
	/**
	 * Shared by the touch listener and the play button: an odd count after the increment plays, an
	 * even one pauses, so both toggle the same state.
	 */
	int clickCount = 0;
	/**
	 * Refreshes the seek bar and time labels every 100 ms while playing
	 */
	private Runnable updateTimeTask = new Runnable() {
		// Reposts itself every 100 ms until removeCallbacks is called. The seek bar max is taken
		// from the VideoView duration on each tick, so progress is in milliseconds and matches the
		// seekTo in onStopTrackingTouch.
		public void run() {

			sbVideo.setProgress(vvVideo.getCurrentPosition());
			sbVideo.setMax(vvVideo.getDuration());
			mHandler.postDelayed(this, 100);

			txtDuration.setText(""
					+ Utilities.milliSecondsToTimer(vvVideo.getDuration()));
			txtTime.setText(""
					+ Utilities.milliSecondsToTimer(vvVideo
							.getCurrentPosition()));

		}
	};

	/**
	 * Runs libraryAdd off the UI thread; initOnjects starts one on each call.
	 */
	class libraryback extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			libraryAdd();
			return null;
		}
	}

	/**
	 * Converts the video at videoPath to the container in outputExtension. onPreExecute runs on
	 * the UI thread and sets outputPath before doInBackground reads it.
	 */
	class VIDEOtoVIDEOFORMAT extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditorActivity.this);
			progressDialog.setMessage("Converting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();

			// The pattern is hour-minute-second then day-month-year, so two runs in the same
			// second get the same name.
			String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy")
					.format(new Date());
			outputPath = Utilities.rootpath + "/VEditor/Videos/VidFormat_"
					+ timeStamp + outputExtension;
		}

		@Override
		protected String doInBackground(String... params) {
			// The command runs on the worker thread. Its result is not returned, so onPostExecute
			// takes the same path whatever happens.
			cmdClass.videoTOchangeformat(videoPath, outputPath);
			return null;
		}

		@Override
		protected void onPostExecute(String sucess) {
			super.onPostExecute(sucess);

			// Dismisses the spinner, opens the creations list and finishes this screen, so the
			// editor is not left behind in the back stack.
			dismissProgressDialog();
			startActivity(new Intent(getApplicationContext(),
					MyCreationActivity1.class));
			finish();

			Toast.makeText(getApplicationContext(), R.string.toast_done,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Splits the video at videoPath into pieces of splitDuration seconds each.
	 */
	class VIDEOtoVIDEOS extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(EditorActivity.this);
			progressDialog.setMessage("Creating Videos...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.getWindow().setGravity(Gravity.CENTER);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();

			String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy")
					.format(new Date());
			// The literal %d is left in the path unformatted and passed as is to videoTOsplit, to
			// be filled in per piece there.
			outputPath = Utilities.rootpath
					+ "/VEditor/Videos/VidSeries_%d_" + timeStamp + ".mp4";
		}

		@Override
		protected String doInBackground(String... paramss) {
			cmdClass.videoTOsplit(videoPath, splitDuration, outputPath);
			return null;
		}

		@Override
		protected void onPostExecute(String sucess) {
			super.onPostExecute(sucess);

			dismissProgressDialog();
			startActivity(new Intent(getApplicationContext(),
					MyCreationActivity1.class));
			finish();

			Toast.makeText(getApplicationContext(), R.string.toast_done,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * onDestroy calls this even when no task ever ran, so a null or hidden dialog is ignored.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Makes the app folder and its temp subfolder, then asks the media scanner to scan a path
	 * inside the app folder.
	 */
	private void createDirectory() {
		Utilities.createDirIfNotExists(Utilities.AppFolder);
		Utilities.createDirIfNotExists(Utilities.AppFolder + "/"
				+ Utilities.TempFolder);
		this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + Utilities.AppFolder + "/tmp.x")));
	}

	/**
	 * videoPath must already be set, since the URI, the duration read and the thumbnail all use
	 * it. The call order matters: videogetDuration fills origionalduration before the duration
	 * label reads it.
	 */
	private void initOnjects() {

		vvVideo = (VideoView) findViewById(R.id.ivPreview);
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		sbVideo = (SeekBar) findViewById(R.id.seekBarVideo);

		txtTime = (TextView) findViewById(R.id.txtTime);
		txtDuration = (TextView) findViewById(R.id.txtDuration);
		gridView = (GridView) findViewById(R.id.gvDrawable);
		tempImageView = (ImageView) findViewById(R.id.tempImage);

		videoUri = Uri.parse(videoPath);

		imageAdapter = new ImageAdapter(getApplicationContext());

		// set Origional Time...
		videogetDuration();

		// milliSecondsToTimer is static, so calling it through utils works even though utils is
		// only assigned further down. Example: 12.345 s becomes 12345 ms before formatting.
		txtDuration.setText(""
				+ utils.milliSecondsToTimer((long) (origionalduration * 1000)));

		sbVideo.setOnSeekBarChangeListener(this);

		// Counts every event this listener receives, not whole taps. Returning false leaves the
		// event to the VideoView's own handling.
		vvVideo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clickCount++;
				// On the first touch or click the thumbnail is hidden and the video URI is set
				// once; loadIntentVideo sets firstPlay back to true each time it runs.
				if (firstPlay) {
					tempImageView.setVisibility(View.INVISIBLE);
					vvVideo.setVideoURI(videoUri);
					firstPlay = false;
				}
				// Even count: pause and show the play icon. Odd count: start playback and hide the
				// button.
				if (clickCount % 2 == 0) {

					vvVideo.pause();
					playButton.setVisibility(View.VISIBLE);
					playButton.setBackgroundResource(R.drawable.playbtn);
				} else {

					playVideo();
					playButton.setVisibility(View.GONE);
				}
				return false;
			}
		});

		// Does the same as the touch listener and shares its counter and firstPlay flag, so mixing
		// taps and button presses stays in step.
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				clickCount++;
				if (firstPlay) {
					tempImageView.setVisibility(View.INVISIBLE);
					vvVideo.setVideoURI(videoUri);
					firstPlay = false;
				}
				if (clickCount % 2 == 0) {

					vvVideo.pause();
					playButton.setVisibility(View.VISIBLE);
					playButton.setBackgroundResource(R.drawable.playbtn);

				} else {

					playVideo();
					playButton.setVisibility(View.GONE);

				}
			}

		});
		gridView.setOnItemClickListener(this);
		utils = new Utilities();

		// Clears the static time bounds in Utilities so tool screens start from zero for this
		// video.
		Utilities.MinTime = 0;
		Utilities.MaxTime = 0;
		Utilities.TotalTime = 0;
		// Copies and marks the ffmpeg binary executable in the background before any conversion is
		// started.
		new libraryback().execute();
	}

	/**
	 * Starts playback and schedules the first display refresh after 100 ms; each call posts
	 * another copy of the task.
	 */
	private void playVideo() {

		vvVideo.start();
		updateProgressBar();
	}

	private void updateProgressBar() {
		mHandler.postDelayed(updateTimeTask, 100);
	}

	
	/**
	 * Shows a dialog with a container-format spinner. The choice is kept in outputExtension, and
	 * Done starts the conversion unless the source already has that extension.
	 */
	@SuppressLint("ResourceType")
	public void Videoformat() {
		final Dialog dialog = new Dialog(EditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View convertView = getLayoutInflater().inflate(
				R.layout.dialog_conver, null);

		final String arr[] = { "avi", "mp4", "mkv", "vob" };

		Spinner spinner = (Spinner) convertView
				.findViewById(R.id.spinnerFormat);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr);
		spinner.setAdapter(adapter);

		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 1 gives ".mp4", as an example.
				outputExtension = "." + arr[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				outputExtension = ".avi";
			}
		});

		Button btnok = (Button) convertView.findViewById(R.id.btnDone);
		btnok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Falls back to ".avi" if the spinner never reported a selection.
				if (outputExtension == null)
					outputExtension = ".avi";

				System.out.println(outputExtension);
				// A substring test on the whole path: "/clips/a.mp4" with ".mp4" shows the error
				// toast and starts no task.
				if (videoPath.contains(outputExtension))
					Toast.makeText(getApplicationContext(),
							 R.string.error_dia_format, Toast.LENGTH_SHORT).show();
				else
					new VIDEOtoVIDEOFORMAT().execute();

				// Runs in both branches, so the dialog closes whether or not a conversion starts.
				dialog.dismiss();
			}
		});
		dialog.setContentView(convertView);
		dialog.show();
	}

	/**
	 * The answer comes back to onRequestPermissionsResult with request code 201.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void requestexternalPermission() {

		ActivityCompat.requestPermissions(this, new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE },
				permissionRequestCode);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override	
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results for other request codes go to the superclass unchanged.
		if (requestCode != permissionRequestCode) {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			return;
		}
		// Both results must be present, and only the write permission at index 0 is checked.
		// Without it the video is never loaded and only a snackbar appears.
		if (grantResults.length == 2
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadIntentVideo();
		} else {
			Snackbar.make(rootView, R.string.permissions_not_granted,
					Snackbar.LENGTH_SHORT).show();
		}
	}

	/**
	 * Picks the video path, builds the screen around it and shows its thumbnail. initOnjects must
	 * come after the path is chosen, and firstPlay must be set after it.
	 */
	void loadIntentVideo() {
	
		// Output paths in both tasks are built on this root, so it must be set before any task
		// runs.
		Utilities.rootpath = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()).toString();
		Intent gotoeditor = getIntent();
		Bundle recd = gotoeditor.getExtras();
		String action = gotoeditor.getAction();

		// Any intent other than a share takes the path that the launching screen put in the static
		// AllAdsKeyPlace.videofilename.
		if (!Intent.ACTION_SEND.equals(action)) {
		
			videoPath = AllAdsKeyPlace.videofilename;

		} else {
			
			// A shared content URI is resolved to a file path through the MediaStore DATA column;
			// with no cursor, an empty one or an empty column the raw URI path is used.
			if (recd.containsKey(Intent.EXTRA_STREAM)) {

				Uri streamUri = (Uri) gotoeditor
						.getParcelableExtra(Intent.EXTRA_STREAM);

				if (streamUri != null) {
					String[] filePathColumn = { MediaStore.MediaColumns.DATA };
					Cursor cursor = getContentResolver().query(streamUri,
							filePathColumn, null, null, null);

					if (cursor == null) {
					
						videoPath = streamUri.getPath();
					} else {
						if (cursor.moveToFirst()) {
							int columnIndex = cursor
									.getColumnIndex(filePathColumn[0]);
							videoPath = cursor.getString(columnIndex);
						}
						cursor.close();
					}
					// Also covers a cursor with a null DATA value or no rows.
					if (videoPath == null)
						videoPath = streamUri.getPath();
				}
			}
		}

		// Runs only after videoPath is resolved, since initOnjects parses it into the playback
		// URI.
		initOnjects();
		
		onBackAeroPressed();

		// Glide draws a frame of the video into tempImageView, which stays visible until the first
		// play hides it.
		Glide.with(getApplicationContext()).load(videoPath)  
				.placeholder(R.drawable.tra).centerCrop()
				.into(tempImageView);

		firstPlay = true;

		// Fits as many 80 dp cells as the screen width allows. For example, 1080 px at density 3
		// gives 240 px per cell and 4 columns; a count above 6 is cut to 5, so 6 stays 6 but 7
		// becomes 5.
		final float scale = getResources().getDisplayMetrics().density;
		float dpWidthInPx = 80 * scale;
		int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		int col = (int) (displayWidth / dpWidthInPx);
		if (col > 6)
			col = 5;

		gridView.setNumColumns(col);
		gridView.setAdapter(imageAdapter);

		Utilities.newRotate = "";

	}

	/**
	 * Runs on the libraryback worker thread.
	 */
	public void libraryAdd() {

		// The ffmpeg binary is copied from assets into the app's data directory only when it is
		// not there yet; a failed copy is logged and its partial file removed, so the next call
		// copies again.
		if (!new File("/data/data/com.braletor.hdvideoeditor/ffmpeg").exists()) {
			try {
				new FileMover(getAssets().open(libraryAssets[0]),
						"/data/data/com.braletor.hdvideoeditor/" + libraryAssets[0]).moveIt();
			} catch (IOException e) {
				e.printStackTrace();
				new File("/data/data/com.braletor.hdvideoeditor/" + libraryAssets[0]).delete();
			}
		}

		// chmod 755 runs on every call, even when the copy was skipped, so the binary is
		// executable either way. waitFor blocks this worker thread until chmod exits.
		Process process;
		try {
			process = new ProcessBuilder().command("/system/bin/chmod", "755",
					"/data/data/com.braletor.hdvideoeditor/ffmpeg").start();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Routes the header back icon through onBackPressed, so both paths behave the same.
	 */
	public void onBackAeroPressed() {
		ImageView imgBack = (ImageView) findViewById(R.id.imgicon);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EditorActivity.this.onBackPressed();

			}
		});
	}

	/**
	 * When Utilities.forAct is set this screen closes; otherwise the gallery opens on top, and
	 * this activity is neither finished nor handed to super.
	 */
	@Override
	public void onBackPressed() {

		if (Utilities.forAct) {
			finish();
		} else {
			Intent intent = new Intent(EditorActivity.this, GallaryActivity.class);
			startActivity(intent);

		}
	}
	/**
	 * Chain of banner fallbacks: a Facebook Audience Network banner first; if it errors, an AdMob
	 * smart banner; if that fails, a StartApp banner. Each is added to the same container only
	 * once it loads. Exceptions are swallowed so ad setup cannot stop onCreate.
	 */
	private void BannerAdd() {
		try {
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			final AdView adView;

			adView = new AdView(this, AllAdsKeyPlace.BG_BANNER_ON_HOME,
					com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
					// Falls back only for errors from this banner's own placement ID.
					if (ad.getPlacementId().equals(
							"" + AllAdsKeyPlace.BG_BANNER_ON_HOME))

						try {
							final com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(
									EditorActivity.this);
							adView1.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
							adView1.setAdUnitId(AllAdsKeyPlace.AM_BANNER_ON_HOME);

							final AdRequest adRequest = new AdRequest.Builder()

									.addTestDevice(AllAdsKeyPlace.TestDeviceID)
									.build();

							adView1.loadAd(adRequest);
							adView1.setAdListener(new com.google.android.gms.ads.AdListener() {

								public void onAdLoaded() {
									super.onAdLoaded();
									try {

										// Clears the container first so the AdMob banner replaces
										// anything already shown.
										BannerContainer.removeAllViews();
										BannerContainer.addView(adView1);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);

									com.startapp.android.publish.ads.banner.Banner startAppBanner = new Banner(
											EditorActivity.this);
									BannerContainer.addView(startAppBanner);
								}
							});
						} catch (Exception e1) {

						}
				}

				@Override
				public void onAdLoaded(Ad ad) {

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
		} catch (Exception e3) {

		}
	}

	/**
	 * Order: layout, ad SDK setup, an interstitial preload when online, the banner, then the
	 * permission gate that loads the video. createDirectory runs right after, even while a
	 * permission request is still pending.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);

		FacebookSdk.setApplicationId(AllAdsKeyPlace.BG_AppID);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);

		ConnectionDetector cd = new ConnectionDetector(EditorActivity.this);
		if (cd.isConnectingToInternet()) {
			ANAMInterstitialAd.loadANAMInterstitialAdLoaded(EditorActivity.this, EditorActivity.this,
					EditorActivity.class, "Fail");
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		premiumStatus = prefs.getString("AppPremiumAddremove", "");

		rootView = findViewById(R.id.editor_activity);
		BannerAdd();

		// Below API 23, storage permissions are granted at install, so the video loads directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			loadIntentVideo();
		else if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			loadIntentVideo();
		else
			requestexternalPermission();
		createDirectory();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a running conversion's dialog from outliving the window. The
		// refresh task stops posting itself, and the retriever is freed.
		dismissProgressDialog();
		mHandler.removeCallbacks(updateTimeTask);
		releaseRetriever();

		super.onDestroy();

	}

	/**
	 * Dispatches by grid position 0 to 15. Most tools store videoPath and the position in static
	 * AllAdsKeyPlace fields for the next screen. If ANAMInterstitialAd.RequestFlag is false, the
	 * target class is handed to ANAMInterstitialAd; otherwise the target opens directly and this
	 * screen finishes. Positions 11 and 14 store only the path. Positions 5, 6 and 8 run their
	 * tool on this screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

		if (position == 0) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this, Mp3Activity.class, "True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						Mp3Activity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
			
		} else if (position == 1) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this, Mp3Activity.class, "True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						Mp3Activity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}
		else if (position == 2) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this,EditorActivity.this, FastMotionActivity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						FastMotionActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (position == 3) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this,EditorActivity.this, FastMotionActivity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						FastMotionActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (position == 4) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this,EditorActivity.this, Mp3Activity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						Mp3Activity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (position == 5) {
			Videoformat();

		} else if (position == 6) {

			// Position 6 records the playback time in ms and takes a snapshot, then finishes this
			// screen at once; the snapshot dialog's delayed dismiss is wrapped in a try block for
			// that reason.
			currentPosition = vvVideo.getCurrentPosition();
			Log.e("currentPosition", "" + currentPosition);
			snapShot();
			finish();
		} else if (position == 7) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this,EditorActivity.this, Mp3Activity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						Mp3Activity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (position == 8) {

			splitVideo();

		} else if (position == 9) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this, TouchDragActivity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						TouchDragActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (position == 10) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this, TouchDragActivity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						TouchDragActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (position == 11) {
			AllAdsKeyPlace.videofilename = videoPath;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this, MergeVideoActivity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						MergeVideoActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		} else if (position == 12) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this,FastMotionActivity .class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						FastMotionActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}
		else if (position == 13) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this,FastMotionActivity .class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						FastMotionActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}else if (position== 14) {
			AllAdsKeyPlace.videofilename = videoPath;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this, Mp3AddActivity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						Mp3AddActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}
		else if (position == 15) {
			AllAdsKeyPlace.videofilename = videoPath;
			AllAdsKeyPlace.position = ""+position;
			if(!ANAMInterstitialAd.RequestFlag)
				ANAMInterstitialAd.loadANAMInterstitialAd(EditorActivity.this, EditorActivity.this, Mp3Activity.class,"True");
			else {
				Intent intent = new Intent(EditorActivity.this,
						Mp3Activity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}

	}

	/**
	 * Left empty; the seek is applied only when the drag ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

	}

	/**
	 * Stops the refresh task while dragging so its ticks do not move the thumb under the finger.
	 * removeCallbacks drops every pending post of it.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(updateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(updateTimeTask);

		// Progress is in milliseconds because the max was set from getDuration, so it can go to
		// seekTo directly.
		vvVideo.seekTo(sbVideo.getProgress());

		updateProgressBar();
	}

	/**
	 * Any failure to open the source is swallowed; the retriever is still created, so later calls
	 * may see one without a data source. An earlier retriever is released first.
	 */
	public void setMediaRetriver() {
		releaseRetriever();
		try {
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(getApplicationContext(),
					Uri.parse(videoPath));
		} catch (IllegalArgumentException ex) {
		} catch (NullPointerException ex) {
		} catch (RuntimeException ex) {
		}

	}

	/**
	 * The field is not cleared after release.
	 */
	private void releaseRetriever() {
		if (retriever != null) {
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs the retriever opened by videogetDuration. The time is converted to microseconds, so
	 * 2500 ms becomes 2,500,000 µs. By default the retriever picks a sync frame near that time,
	 * not always the exact frame.
	 */
	public void snapShot() {
		Bitmap bmFrame = retriever.getFrameAtTime(currentPosition * 1000L);
		if (bmFrame == null) {
			Toast.makeText(EditorActivity.this, R.string.error_something_goes_wrong,
					Toast.LENGTH_LONG).show();
		} else {
			// Plays a shutter sound from a raw resource and frees the player when the sound ends.
			MediaPlayer mp = MediaPlayer.create(EditorActivity.this,
					R.raw.screen);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
			dialog = new Dialog(EditorActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_snapshot);
			dialog.setCancelable(false);

			ImageView imageView = (ImageView) dialog
					.findViewById(R.id.imgSnapshot);

			imageView.setImageBitmap(bmFrame);
			dialog.show();
			// Saves the same bitmap that the dialog shows.
			Utilities.SaveScreenShot(bmFrame);

			Toast.makeText(this, R.string.toast_capture_snapshot,
					Toast.LENGTH_SHORT).show();

			// Closes the preview after one second; the try block guards against a window that has
			// already gone.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);

		}

	}

	/**
	 * Shows the total length in whole seconds and a parts spinner. OK turns the chosen count into
	 * seconds per piece and starts the split.
	 */
	public void splitVideo() {

		final Dialog dialog = new Dialog(EditorActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View convertView = getLayoutInflater().inflate(
				R.layout.dialog_split, null);

		splitSpinner = (Spinner) convertView.findViewById(R.id.spinnersplit);
		final String arr[] = { "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		Button btnok = (Button) convertView.findViewById(R.id.btnokk2);

		TextView txtTimeTotal = (TextView) convertView
				.findViewById(R.id.txtTimetotal);
		txtTimeTotal
				.setText("Total Time in(s) : " + (int) origionalduration);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arr);

		splitSpinner.setAdapter(adapter);

		splitSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long arg3) {
				// Maps spinner position p to p + 2 parts, matching the values in arr.
				if (position == 0) {
					splitChoice = 2;
				} else if (position == 1) {
					splitChoice = 3;

				} else if (position == 2) {
					splitChoice = 4;
				} else if (position == 3) {
					splitChoice = 5;
				} else if (position == 4) {
					splitChoice = 6;
				} else if (position == 5) {
					splitChoice = 7;
				} else if (position == 6) {
					splitChoice = 8;
				} else if (position == 7) {
					splitChoice = 9;
				} else if (position == 8) {
					splitChoice = 10;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				splitChoice = 2;

			}
		});

		btnok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Integer truncation: 25.7 s split into 4 gives 6.425, so 6-second pieces.
				splitDuration = (int) (origionalduration / splitChoice);
				// Pieces under one second, from a video shorter than the part count in seconds,
				// start no task, and the dialog stays open.
				if (splitDuration == 0)
					Utilities.SplitVideo = (int) (origionalduration / splitDuration);
				else {
					new VIDEOtoVIDEOS().execute();
					dialog.dismiss();
				}
			}
		});

		dialog.setContentView(convertView);
		dialog.show();
	}

	/**
	 * Opens the retriever on videoPath and reads the duration in milliseconds. A missing key gives
	 * null, which Long.parseLong rejects with a NumberFormatException, caught here. In that case
	 * origionalduration keeps its previous static value.
	 */
	public void videogetDuration() {
		try {
			setMediaRetriver();
			String duration = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			origionalduration = Long.parseLong(duration) / 1000f;
		} catch (Resources.NotFoundException e) {

		} catch (NumberFormatException ex) {

		}
	}

}
