package com.braletor.hdvideoeditor.Activity.Slider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletor.hdvideoeditor.R;

/**
 * First intro page: a title and a line of text.
 */
public class PageFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_page1, container, false);
    }
}
