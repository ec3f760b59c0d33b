/*
 * Callbacks that each receive a RangeSeekBarView, an int index and a float value, for creation and
 * for the start, progress and stop of a seek.
 */
package com.braletor.hdvideoeditor.trimvideo.interfaces;

import com.braletor.hdvideoeditor.trimvideo.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
