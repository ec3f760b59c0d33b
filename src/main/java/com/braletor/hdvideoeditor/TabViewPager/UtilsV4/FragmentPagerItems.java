package com.braletor.hdvideoeditor.TabViewPager.UtilsV4;

import android.content.Context;

import java.util.ArrayList;

/**
 * The ordered pages of a pager, with the context their fragments are created in.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {
    private final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
