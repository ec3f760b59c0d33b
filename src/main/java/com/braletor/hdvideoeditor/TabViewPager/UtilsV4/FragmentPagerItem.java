/*
 * Holds a page's title and fragment class, so each fragment is built only when a pager asks for
 * it. instantiate creates the fragment by class name through Fragment.instantiate, which needs a
 * public no-argument constructor. Each call returns a new fragment.
 */
package com.braletor.hdvideoeditor.TabViewPager.UtilsV4;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * One pager page: its title and the fragment class that is created for it.
 */
public class FragmentPagerItem {
    private final CharSequence title;
    private final Class<? extends Fragment> fragmentClass;

    private FragmentPagerItem(CharSequence title, Class<? extends Fragment> fragmentClass) {
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> fragmentClass) {
        return new FragmentPagerItem(title, fragmentClass);
    }

    public CharSequence getTitle() {
        return title;
    }

    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, fragmentClass.getName());
    }
}
