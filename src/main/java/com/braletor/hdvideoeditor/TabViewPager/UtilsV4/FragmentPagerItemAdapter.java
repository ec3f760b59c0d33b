/*
 * Maps pager positions onto a FragmentPagerItems list. The page count and titles come straight
 * from the list, and each fragment is built from the item at the same position.
 */
package com.braletor.hdvideoeditor.TabViewPager.UtilsV4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter that creates each page's fragment from its FragmentPagerItem.
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {
    private final FragmentPagerItems pages;

    public FragmentPagerItemAdapter(FragmentManager fragmentManager, FragmentPagerItems pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position. Each call creates a fresh fragment in the list's context.
        return pages.get(position).instantiate(pages.getContext());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
