/*
 * Callback that receives a time, its maximum and a scale.
 */
package com.braletor.hdvideoeditor.trimvideo.interfaces;

public interface OnProgressVideoListener {

    void updateProgress(int time, int max, float scale);
}
