/*
 * Inflates a video view, a play icon, a RangeSeekBarView and time labels into one frame, and turns
 * the bar's percent values into milliseconds of the clip. Every event from the bar goes through
 * setThumb. setThumb updates the start or the end, writes both in seconds to the static fields in
 * Utilities, refreshes the labels and seeks the video to the start. setMaxDuration must be called
 * before the bar is used, because with a zero duration every position maps to 0 ms.
 */
package com.braletor.hdvideoeditor.trimvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.trimvideo.interfaces.OnRangeSeekBarListener;
import com.braletor.hdvideoeditor.trimvideo.view.RangeSeekBarView;
import com.braletor.hdvideoeditor.util.Utilities;

/**
 * The tool screens' clip preview with a two-thumb bar that picks the part of the clip to use.
 */
public class K4LVideoTrimmer extends FrameLayout implements OnRangeSeekBarListener {

    /**
     * This field is static, so it always refers to the video view of the trimmer constructed last,
     * and other code can reach it without an instance.
     */
    public static VideoView mVideoView;

    private ImageView playView;
    private RangeSeekBarView rangeSeekBarView;
    private View timeInfoContainer;
    private TextView textStart, textLength, textEnd;

    private long durationMs;
    private long startMs;
    private long endMs;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        mVideoView = findViewById(R.id.video_loader);
        playView = findViewById(R.id.iconVideoPlay);
        rangeSeekBarView = findViewById(R.id.timeLineBar);
        timeInfoContainer = findViewById(R.id.timeInfo);
        textStart = findViewById(R.id.textStart);
        textLength = findViewById(R.id.textLength);
        textEnd = findViewById(R.id.textEnd);

        // The listener is registered in the constructor, so a later resetThumbs from
        // setMaxDuration reaches setThumb.
        rangeSeekBarView.addOnRangeSeekBarListener(this);
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayPause();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the play icon is shown again, matching the paused state.
                playView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets the clip's length in seconds, fraction included, and selects the whole clip.
     */
    public void setMaxDuration(float seconds) {
        // For example, 12.3456 s rounds to 12346 ms. resetThumbs then calls setThumb for 0 and 100
        // percent, which sets startMs to 0 and endMs to durationMs once more and also fills in the
        // labels and the shared times.
        durationMs = Math.round(seconds * 1000.0);
        startMs = 0;
        endMs = durationMs;
        rangeSeekBarView.resetThumbs();
    }

    public void setVideoURI(Uri uri) {
        mVideoView.setVideoURI(uri);
    }

    public void setVideoInformationVisibility(boolean visible) {
        timeInfoContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onClickVideoPlayPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            playView.setVisibility(View.VISIBLE);
        } else {
            mVideoView.start();
            playView.setVisibility(View.GONE);
        }
    }

    private void setThumb(int index, float value) {
        // The value is a percent of the bar. With a 90000 ms clip, 25.0 gives 22500 ms. The
        // product is computed in double before rounding.
        long ms = Math.round(durationMs * (double) value / 100);
        if (index == 0) {
            startMs = ms;
        } else {
            endMs = ms;
        }
        // All three shared fields are rewritten from both ends on each call, so they stay
        // consistent whichever thumb moved. With 22500 and 60000 ms they become 22.5, 60.0 and
        // 37.5.
        Utilities.MinTime = startMs / 1000f;
        Utilities.MaxTime = endMs / 1000f;
        Utilities.TotalTime = Utilities.MaxTime - Utilities.MinTime;
        textStart.setText(Utilities.milliSecondsToTimer(startMs));
        textLength.setText(Utilities.milliSecondsToTimer(endMs - startMs));
        textEnd.setText(Utilities.milliSecondsToTimer(endMs));
        // The preview jumps to the start of the selection even when it was the end thumb that
        // moved.
        mVideoView.seekTo((int) startMs);
    }

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        // All four bar callbacks share this one handler, so the selection updates live while
        // dragging and not only on release.
        setThumb(index, value);
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumb(index, value);
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumb(index, value);
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setThumb(index, value);
    }
}
