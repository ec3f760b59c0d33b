/*
 * Shows an interstitial between two screens and then opens the next one.
 * loadANAMInterstitialAdLoaded must run first: it starts loading an Audience Network ad, and if
 * that fails it loads an AdMob ad instead. Later, loadANAMInterstitialAd shows whichever ad has
 * loaded and saves the current activity and target in static fields. The ad's close callback reads
 * those fields back to open the target. If no ad has loaded, the target opens at once, so
 * navigation never waits for an ad.
 */
package com.braletor.hdvideoeditor.CommonPlace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braletor.hdvideoeditor.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/** The interstitial shown between screens: Audience Network first, AdMob when that fails. */
public class ANAMInterstitialAd {

    public static boolean RequestFlag;

    private static InterstitialAd facebookInterstitial;
    private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Both fields are set only when an ad is shown. If another ad is shown before the first
     * closes, these values are overwritten.
     */
    private static Activity pendingActivity;
    private static Class<?> pendingTarget;

    public static void loadANAMInterstitialAdLoaded(final Context context, Activity activity, Class<?> target, String flag) {
        facebookInterstitial = new InterstitialAd(context, AllAdsKeyPlace.BG_Interstitial);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // When the Audience Network ad fails, an AdMob ad is loaded in its place.
                // loadANAMInterstitialAd checks Audience Network first, so AdMob is shown only
                // when the other ad has not loaded.
                loadAdMobInterstitial(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openPendingTarget();
            }
        });
        facebookInterstitial.loadAd();
    }

    private static void loadAdMobInterstitial(Context context) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(AllAdsKeyPlace.AM_Interstitial);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openPendingTarget();
            }
        });
        admobInterstitial.loadAd(new AdRequest.Builder()
                .addTestDevice(AllAdsKeyPlace.TestDeviceID)
                .build());
    }

    public static void loadANAMInterstitialAd(Context context, Activity activity, Class<?> target, String flag) {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            pendingActivity = activity;
            pendingTarget = target;
            facebookInterstitial.show();
        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            pendingActivity = activity;
            pendingTarget = target;
            admobInterstitial.show();
        } else {
            // No ad is ready, so the next screen opens with no interstitial.
            openTarget(activity, target);
        }
    }

    private static void openPendingTarget() {
        // The fields are copied and cleared before opening, so a later close callback cannot reuse
        // a stale activity.
        Activity activity = pendingActivity;
        Class<?> target = pendingTarget;
        pendingActivity = null;
        pendingTarget = null;
        openTarget(activity, target);
    }

    private static void openTarget(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        activity.finish();
        // overridePendingTransition runs right after startActivity and finish, so the next screen
        // slides in from the right.
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
