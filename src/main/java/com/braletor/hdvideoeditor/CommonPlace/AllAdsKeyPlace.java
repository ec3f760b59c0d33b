package com.braletor.hdvideoeditor.CommonPlace;

/** The values screens hand on to each other, and the ad ids (placeholders, no real ad accounts). */
public class AllAdsKeyPlace {

    public static String videofilename;
    public static String position;

    public static final String BG_AppID = "PLACEHOLDER_FB_APP_ID";
    public static final String TestDeviceFB = "PLACEHOLDER_FB_TEST_DEVICE_ID";
    public static final String BG_BANNER_ON_HOME = "PLACEHOLDER_FB_BANNER_ID";
    public static final String BG_Native_Banner = "PLACEHOLDER_FB_NATIVE_BANNER_ID";
    public static final String BG_Interstitial = "PLACEHOLDER_FB_INTERSTITIAL_ID";
    public static final String AM_BANNER_ON_HOME = "PLACEHOLDER_ADMOB_BANNER_ID";
    public static final String AM_Interstitial = "PLACEHOLDER_ADMOB_INTERSTITIAL_ID";
    public static final String TestDeviceID = "PLACEHOLDER_ADMOB_TEST_DEVICE_ID";
}
