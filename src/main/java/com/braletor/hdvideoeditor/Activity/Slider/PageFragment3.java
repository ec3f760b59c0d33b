package com.braletor.hdvideoeditor.Activity.Slider;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.braletor.hdvideoeditor.Activity.SplashActivity;
import com.braletor.hdvideoeditor.CommonPlace.AppPrefs;
import com.braletor.hdvideoeditor.R;

/**
 * Last intro page. Its start button marks the intro as seen and opens SplashActivity.
 */
public class PageFragment3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_page3, container, false);
        Button btnStart = (Button) view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IntroActivity skips the intro for any stored value but "", " " and "true".
                new AppPrefs(getActivity()).setIsFirstTimeLoading("false");
                startActivity(new Intent(getActivity(), SplashActivity.class));
                getActivity().finish();
            }
        });
        return view;
    }
}
