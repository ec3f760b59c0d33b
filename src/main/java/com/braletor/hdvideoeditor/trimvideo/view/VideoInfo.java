/*
 * Holds per-video data as six independent lists: input paths, widths, heights, max values, min
 * values and command input paths. Nothing ties their lengths together, so code that reads them by
 * a shared index must add to each list in step. Getters hand back the live list rather than a
 * copy, so a caller's changes show up here.
 */
package com.braletor.hdvideoeditor.trimvideo.view;

import java.util.ArrayList;

/**
 * Each field is a list, and every add method without an index appends a value. Call the matching
 * clear method to start over.
 */
public class VideoInfo {
    /**
     * Package-private, like the other lists, so code in this package can change them without going
     * through the methods below.
     */
    ArrayList<String> videoInputPaths = new ArrayList<>();
    ArrayList<Integer> videoWidths = new ArrayList<>();
    ArrayList<Integer> videoHeights = new ArrayList<>();
    ArrayList<Integer> videoMaxValues = new ArrayList<>();
    ArrayList<Integer> videoMinValues = new ArrayList<>();
    ArrayList<String> cmdInputPaths = new ArrayList<>();


    public void addVideoinputpath(String videopath) {
        this.videoInputPaths.add(videopath);
    }

    public ArrayList<String> getVideoinputpath() {
        return this.videoInputPaths;
    }

    public void clearVideoinputpath() {
        videoInputPaths.clear();
    }


    public void addVideoWidth(int width) {
        this.videoWidths.add(width);
    }

    public ArrayList<Integer> getVideoWidth() {
        return this.videoWidths;
    }

    public void clearVideoWidth() {
        videoWidths.clear();
    }

    public void addVideoHeight(int height) {
        this.videoHeights.add(height);
    }

    public ArrayList<Integer> getVideoHeight() {
        return this.videoHeights;
    }

    public void clearVideoHeight() {
        videoHeights.clear();
    }

    public void addVideomaxvalue(int maxvalue) {
        this.videoMaxValues.add(maxvalue);
    }

    /**
     * Inserts at index and shifts later entries up by one; index must lie in 0..size, so on an
     * empty list only 0 works.
     */
    public void addVideomaxvalue(int index, int maxvalue) {
        this.videoMaxValues.add(index, maxvalue);
    }

    /**
     * Removes by position, not by value, because the int argument selects ArrayList.remove(int);
     * later entries shift down, so removing 1 from [5,7,9] leaves [5,9].
     */
    public void removeVideomaxvalue(int index) {
        this.videoMaxValues.remove(index);
    }

    public ArrayList<Integer> getVideomaxvalue() {
        return this.videoMaxValues;
    }

    public void clearVideomaxvalue() {
        videoMaxValues.clear();
    }


    public void addVideominvalue(int minvalue) {
        this.videoMinValues.add(minvalue);
    }

    public void addVideominvalue(int index, int minvalue) {
        this.videoMinValues.add(index, minvalue);
    }

    public void removeVideominvalue(int index) {
        this.videoMinValues.remove(index);
    }

    public ArrayList<Integer> getVideominvalue() {
        return this.videoMinValues;
    }

    public void clearVideominvalue() {
        videoMinValues.clear();
    }


    public void addCmdinputpath(String path) {
        this.cmdInputPaths.add(path);
    }

    public ArrayList<String> getCmdinputpath() {
        return this.cmdInputPaths;
    }

    public void clearCmdinputpath() {
        cmdInputPaths.clear();
    }


}
