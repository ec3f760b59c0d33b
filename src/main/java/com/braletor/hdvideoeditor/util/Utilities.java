package com.braletor.hdvideoeditor.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Shared state of the editing screens (folders, the chosen time range in seconds) and file and
 * time helpers.
 */
public class Utilities {
    public static String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** The folder every output goes to and MyCreationActivity1 lists. */
    public static String AppFolder = rootpath + "/VEditor/Videos";
    /** Work folder, relative to AppFolder. */
    public static String TempFolder = "temp";
    public static String newRotate;

    public static float MinTime;
    public static float MaxTime;
    public static float TotalTime;
    public static float TotalFastTime;
    public static float TotalSlowTime;
    public static float AudioStartTime;
    public static float AudioTotalTime;

    public static int SplitVideo;
    public static boolean forAct;

    /**
     * Formats a duration as "m:ss", or "h:mm:ss" from an hour on, e.g. 95000 gives "1:35".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Formats a negative (remaining) time with a leading minus, e.g. -95000 gives "-1:35".
     */
    public static String milliSecondsToTimerReverse(long milliseconds) {
        if (milliseconds < 0) {
            return "-" + milliSecondsToTimer(-milliseconds);
        }
        return milliSecondsToTimer(milliseconds);
    }

    /**
     * Makes the folder and any missing parents. Returns whether the folder exists afterwards.
     */
    public static boolean createDirIfNotExists(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Saves the frame as a JPEG named by the current time in <external storage>/VEditor/.
     */
    public static void SaveScreenShot(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "VEditor");
        dir.mkdirs();
        String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
        File file = new File(dir, "Snapshot_" + timeStamp + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void DeleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Returns the paths of the files (not sub-folders) in the folder, sorted by name; empty when
     * the folder is missing.
     */
    public static ArrayList<String> listAllVideos(String folder) {
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
