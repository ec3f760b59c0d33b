/*
 * Builds each grid cell in code rather than from a layout: an ImageView sized in dp that shows one
 * drawable from mThumbIds. getItem returns the drawable resource id itself, so a click at a
 * position maps straight to the chosen emoji.
 */
package com.braletor.hdvideoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braletor.hdvideoeditor.R;

/**
 * Grid adapter for the emoji that can be laid over a video.
 */
public class SmileyAdapter extends BaseAdapter {
    /**
     * This array is public and static, so the id for a position can be read without an adapter
     * instance. Its length sets the number of cells.
     */
    public static int[] mThumbIds = {
            R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6
    };

    private final Context context;

    public SmileyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return mThumbIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // Sizes are converted from dp to pixels and truncated. At a density of 2.0 a cell is
            // 160 px high with 16 px padding; at 2.75 it is 220 px high with 22 px padding.
            float density = context.getResources().getDisplayMetrics().density;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = (int) (8 * density);
            imageView.setPadding(padding, padding, padding, padding);
        } else {
            // A recycled cell already has its size and padding, so only its image is replaced.
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
