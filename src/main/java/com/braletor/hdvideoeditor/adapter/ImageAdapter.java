/*
 * Feeds a grid of editor tools. Each icon in a fixed array is paired with the label at the same
 * index in a string-array resource. The position is the only link between the two arrays and the
 * click handling, so reordering either array changes which tool a tap runs.
 */
package com.braletor.hdvideoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braletor.hdvideoeditor.R;

/**
 * Grid adapter for the editor's 16 tools, each an icon over its label, in the order
 * EditorActivity.onItemClick handles them.
 */
public class ImageAdapter extends BaseAdapter {
    /**
     * The length of this array sets the number of cells, whatever the number of labels.
     */
    private static final int[] TOOL_ICONS = {
            R.drawable.tool_audio, R.drawable.tool_trim, R.drawable.tool_fast, R.drawable.tool_slow,
            R.drawable.tool_reverse, R.drawable.tool_format, R.drawable.tool_snapshot, R.drawable.tool_mute,
            R.drawable.tool_split, R.drawable.tool_text, R.drawable.tool_emoji, R.drawable.tool_merge,
            R.drawable.tool_resize, R.drawable.tool_rotate, R.drawable.tool_add_audio, R.drawable.tool_gif
    };

    private final Context context;
    private final String[] toolNames;

    public ImageAdapter(Context context) {
        this.context = context;
        // The label array needs at least as many entries as TOOL_ICONS, because getView indexes
        // both arrays with the same position. If there are fewer labels, binding a late cell
        // throws ArrayIndexOutOfBoundsException.
        this.toolNames = context.getResources().getStringArray(R.array.tool_names);
    }

    @Override
    public int getCount() {
        return TOOL_ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        return toolNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when the grid has none to recycle. A reused row keeps its
            // views, but its icon and text are set again below on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tool, parent, false);
        }
        ImageView imgTool = (ImageView) convertView.findViewById(R.id.imgTool);
        TextView txtTool = (TextView) convertView.findViewById(R.id.txtTool);
        imgTool.setImageResource(TOOL_ICONS[position]);
        txtTool.setText(toolNames[position]);
        return convertView;
    }
}
