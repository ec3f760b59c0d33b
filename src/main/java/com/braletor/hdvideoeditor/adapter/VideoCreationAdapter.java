/*
 * Backs a list of saved video files, one row per path, and wires each row to play, share and
 * delete actions. getView recycles rows through ViewHolder tags. It fills the title from the file
 * name, the duration from one shared MediaMetadataRetriever and the thumbnail through Glide. On
 * rows whose position is a multiple of six it asks NativeBannerAdd for an ad, which falls back to
 * CustomSmallNativeStartAdd on error. The constructor keeps the caller's list object, so a delete
 * here also removes the path from the caller's list.
 */
package com.braletor.hdvideoeditor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.braletor.hdvideoeditor.CommonPlace.AllAdsKeyPlace;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.util.Utilities;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.util.ArrayList;

public class VideoCreationAdapter extends BaseAdapter {

	/**
	 * The empty list made here is replaced by the constructor argument, so the adapter and its
	 * caller share one list.
	 */
	ArrayList<String> videoPaths = new ArrayList<String>();
	private Activity activity;
	SparseBooleanArray checkedItems;
	private boolean clickCheck;
	int screenWidth;
	private int imageSize;
	/**
	 * Set by the constructor. getView inflates through LayoutInflater.from(activity) instead.
	 */
	private LayoutInflater inflater=null;
	/**
	 * One retriever serves every row, so each bind calls setDataSource on it again before reading
	 * that row's duration.
	 */
	MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
	/**
	 * Holds the last StartApp ad received and is shared by all rows, so a later request that
	 * returns an empty list reuses the earlier ad.
	 */
	NativeAdDetails snativeAd = null;
	
	
	public VideoCreationAdapter(Activity act, ArrayList<String> videoPaths_) {
	
		  super();
		  activity = act;
		  this.videoPaths = videoPaths_;
		  inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  checkedItems = new SparseBooleanArray(videoPaths.size());
	}

	public int getCount() {	
		
		return videoPaths.size();
	
	}
	
	public Object getItem(int position) {
		// Returns the position itself rather than the path, so getItem(3) is the Integer 3.
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	 /**
	  * Requests a native banner into Container. If the request fails, it falls back to the
	  * StartApp ad. Any exception thrown while creating or loading is swallowed, leaving the
	  * container empty with no fallback. Each load replaces the views an earlier load added, so a
	  * rebound row shows one ad.
	  */
	 public void NativeBannerAdd(final Context context, final FrameLayout Container){
			  
			    try {

			        // The placement key comes from AllAdsKeyPlace.BG_Native_Banner, and the
			        // listener below decides between showing this ad and the fallback.
			        final NativeBannerAd nativeAd = new NativeBannerAd(context, AllAdsKeyPlace.BG_Native_Banner);
			        nativeAd.setAdListener(new NativeAdListener() {
			            @Override
			            public void onMediaDownloaded(Ad ad) {
			                // Native ad finished downloading all assets
			            }

			            @Override
			            public void onError(Ad ad, AdError adError) {
			                // Native ad failed to load, fall back to the StartApp native ad
			                CustomSmallNativeStartAdd(context,Container);
			            }

			            @Override
			            public void onAdLoaded(Ad ad) {


			                //       inflate native ad layout
			                View adView = NativeBannerAdView.render(context, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
			                Log.e("Native Ad", "Loaded");
			                //    Add the rendered view to the container
			                Container.removeAllViews();
			                Container.addView(adView);


			            }

			            @Override
			            public void onAdClicked(Ad ad) {
			                // Native ad clicked
			            }

			            @Override
			            public void onLoggingImpression(Ad ad) {
			                // Native ad impression
			            }
			        });
			        
			        // Request an ad
			        nativeAd.loadAd();
			        
			    } catch (Exception e) {
			    }
			}

		
	 private void CustomSmallNativeStartAdd(final Context context, final FrameLayout Container) {
	    	final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
			// Two ads are requested with images downloaded automatically, but onReceiveAd shows
			// only the first one in the list.
			startAppNativeAd.loadAd(new NativeAdPreferences()
					
							.setAdsNumber(2) // Load 2 Native Ads
							.setAutoBitmapDownload(true) // Images will be auto-downloaded
							.setPrimaryImageSize(2),
							 new AdEventListener() {
					@Override
					public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
						
						ArrayList<NativeAdDetails> adsList = startAppNativeAd.getNativeAds();
						if (adsList.size() > 0) {
							snativeAd = adsList.get(0);
							
						}
						// An empty list before any ad was stored leaves nothing to show.
						if (snativeAd == null)
							return;
						
							LayoutInflater layoutInflater = LayoutInflater.from( context );
						    // Inflated against Container for its layout params but not attached,
						    // so the addView below is the only attach and follows the removal of
						    // any earlier ad.
						    LinearLayout adView = (LinearLayout) layoutInflater.inflate(R.layout.startapp_native_ads, Container, false);
						    Container.removeAllViews();
						    Container.addView(adView); 
						     
								// The impression is reported as soon as the view is attached,
								// before its image and text are filled in.
								snativeAd.sendImpression( context );
								
								
								final ImageView imgFreeApp = (ImageView) adView.findViewById(R.id.imgFreeApp);
								
								final TextView txtFreeApp = (TextView) adView.findViewById(R.id.txtFreeApp);
								final TextView txtDescription = (TextView)adView.findViewById(R.id.txtDesc);
								Button TxtCall = (Button)adView.findViewById(R.id.native_ad_call_to_action);
								imgFreeApp.setEnabled(true);
				        		txtFreeApp.setEnabled(true);
				        		       
				        		// The image downloaded through setAutoBitmapDownload becomes the
				        		// icon, and the title and description fill the two text views.
				        		Bitmap bitmapIcon = snativeAd.getImageBitmap();
				        		
				        		imgFreeApp.setImageBitmap(bitmapIcon);
				        		txtFreeApp.setText(snativeAd.getTitle());
				        		txtDescription.setText(snativeAd.getDescription());
				        		
							}
						
 					
					

					@Override
					public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
					}
				});
			

		}
	 
	
	/**
	 * Binds one row: builds or reuses its holder, sets the ad slot, title and duration, reattaches
	 * the three button listeners for this position, then loads the thumbnail.
	 */
	public View getView(final int position, View vi, ViewGroup parent) {
		
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Read again on each bind and used as the row width, so a rotation between binds is picked
		// up.
		screenWidth = dm.widthPixels;

		ViewHolder holder;
		
		
		if(vi == null)
		{
			LayoutInflater factory = LayoutInflater.from(activity);
			
				vi = factory.inflate(R.layout.list_favouritevideo, parent, false);
	
			 	holder = new ViewHolder();
			// Each new row spans the full screen width in pixels with wrapping height, and its
			// padding is 15 raw pixels on every side.
			vi.setLayoutParams(new AbsListView.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			vi.setPadding(15, 15, 15, 15);
	
			holder.thumbnail = (ImageView) vi.findViewById(R.id.imageView1);
			holder.deleteButton = (ImageView) vi.findViewById(R.id.btnDelete);
			holder.shareButton = (ImageView) vi.findViewById(R.id.btnShare);
			holder.titleText = (TextView) vi.findViewById(R.id.txttitle);
			holder.durationText = (TextView) vi.findViewById(R.id.txtduration);
			holder.playButton = (ImageView) vi.findViewById(R.id.btnPlay);	
			holder.NativeAdsContainer  = (FrameLayout) vi.findViewById(R.id.NativeAdsContainer);
	
			
			
			// The tag carries the holder, so a recycled row skips the findViewById lookups in the
			// else branch.
			vi.setTag(holder);
		}
		else
		{
			 holder = (ViewHolder)vi.getTag();
		}
		
		// Show a native ad on every sixth row
		if(position % 6 == 0){

			// Positions 0, 6, 12 and so on show the slot; position 13 gives 13 % 6 = 1 and takes
			// the else branch.
			holder.NativeAdsContainer.setVisibility(View.VISIBLE);	
			// A recycled row that already shows an ad keeps it, with no new request.
			if (holder.NativeAdsContainer.getChildCount() == 0)
				NativeBannerAdd(activity, holder.NativeAdsContainer);
		}
		else{
			// GONE takes the slot out of layout but keeps any ad view inside it, so if this row is
			// later reused at a multiple of six it shows that ad again without a request.
			holder.NativeAdsContainer.setVisibility(View.GONE);
		}
		// The title is the last path segment, so "/videos/clip1.mp4" shows "clip1.mp4", underlined
		// across its full length.
		String  videoName = new File(videoPaths.get(position)).getName();
		SpannableString content = new SpannableString(videoName);
		content.setSpan(new UnderlineSpan(), 0, videoName.length(), 0);
		holder.titleText.setText(content);
		
		try {
		
			// A bad source, a missing duration key (extractMetadata gives null) or an unparsable
			// value all land in the catch and show "unknown"; otherwise the milliseconds are
			// formatted by Utilities.milliSecondsToTimer.
			metadataRetriever.setDataSource(activity, Uri.parse(videoPaths.get(position)));
			holder.durationText.setText(Utilities.milliSecondsToTimer(Long
					.parseLong(metadataRetriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
		} catch (Exception e) {
			holder.durationText.setText("unknown");
		}
	

		
		
		// Listeners are set again on every bind, so a recycled row's buttons act on the position
		// captured by this call.
		holder.shareButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v)
		{
			shareVideo("Share", videoPaths.get(position) );
		}
	});

	holder.playButton.setOnClickListener(new View.OnClickListener() 
	{
		public void onClick(View v)
			{
				// The played path comes from a fresh listing of Utilities.AppFolder indexed by
				// this row's position rather than from videoPaths, and that listing is built a
				// second time for the intent below.
				String path = Utilities.listAllVideos(Utilities.AppFolder).get(position);
			    clickCheck = true;
				
				           Intent intent =   new Intent(Intent.ACTION_VIEW, Uri.parse(Utilities.listAllVideos(Utilities.AppFolder).get(position)));
				           // setDataAndType replaces the data given to the constructor and adds a
				           // video MIME type, so the chooser offers video players.
				           intent.setDataAndType(Uri.parse(path), "video/*");
				           activity.startActivity(Intent.createChooser(intent, "Play video"));
				
			}
	});

	holder.deleteButton.setOnClickListener(new View.OnClickListener() 
	{

@Override
public void onClick(View v) {

	final Dialog dialog = new Dialog(activity);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.dialog);
	// A transparent window background lets the dialog layout draw its own shape.
	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
	dialog.setCanceledOnTouchOutside(true);

	TextView yes = (TextView) dialog.findViewById(R.id.delete_yes);
	yes.setOnClickListener(new View.OnClickListener() 
	{
	  public void onClick(View view)
	  {
		  // The file is deleted from disk if present, its entry is removed by index, the scan
		  // broadcast tells the media store it changed, and notifyDataSetChanged rebinds rows so
		  // later positions shift down by one.
		  final File file = new File(videoPaths.get(position));
		  if (file.exists())
		  file.delete();
		  videoPaths.remove(position);
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			notifyDataSetChanged();
		  // After the last path is removed the list is empty and a toast reports it.
		  if(videoPaths.size()==0)
		  {
			  Toast.makeText(activity, "No Video Found..",Toast.LENGTH_LONG).show();
		  }
  
			dialog.dismiss();
	  }
	  
	});
	TextView no = (TextView) dialog.findViewById(R.id.delete_no);
	no.setOnClickListener(new View.OnClickListener()
	{
	@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});

		dialog.show();
	}
	});

	// Glide reads a frame from the video path as its thumbnail, center-cropped, and shows
	// R.drawable.music until it is ready.
	Glide.with(activity)
	.load(videoPaths.get(position))
	.centerCrop()
	.placeholder(R.drawable.music)
	.crossFade()
	.into(holder.thumbnail);
     
	System.gc();
	return vi;
	}
	
	/**
	 * Caches the child views of one row so binding does not search the layout again.
	 */
	static class ViewHolder {
		ImageView thumbnail;
		ImageView shareButton;
		ImageView deleteButton;
		TextView titleText;
		TextView durationText;
		ImageView playButton;
		FrameLayout NativeAdsContainer;
		
		
		
		}
	
	/**
	 * scanFile is asynchronous, and the chooser is opened only in its completion callback, which
	 * supplies the scanned path and the media store Uri used as the stream.
	 */
	public void shareVideo(String sText, String videoPath) {

		
			
		MediaScannerConnection.scanFile(activity, new String[] { videoPath }, null,
	    	     new MediaScannerConnection.OnScanCompletedListener() {
	    			public void onScanCompleted(String path, Uri uri) {
	    					Intent shareIntent = new Intent();
	    					shareIntent.setAction(Intent.ACTION_SEND);
	    					shareIntent.setType("video/*");
	    				
	    					shareIntent.putExtra(Intent.EXTRA_SUBJECT, path);
	    					shareIntent.putExtra(Intent.EXTRA_TITLE, path);
	    					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	    					// Marks the share activity to be cleared from the task when the task
	    					// is reset.
	    					shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    					activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
	    				}
			   });
			
	}
	


}
