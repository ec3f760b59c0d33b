/*
 * Shows a two-page intro slider with a dot indicator, unless the stored first-time-loading
 * preference holds a value other than an empty string, a single space or "true". In that case it
 * goes straight to SplashActivity and finishes. The preference is read through AppPrefs in
 * getData2, which onCreate calls once after setting the layout.
 */
package com.braletor.hdvideoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.braletor.hdvideoeditor.Activity.Slider.PageFragment1;
import com.braletor.hdvideoeditor.Activity.Slider.PageFragment3;
import com.braletor.hdvideoeditor.CommonPlace.AppPrefs;
import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.TabViewPager.UtilsV4.FragmentPagerItem;
import com.braletor.hdvideoeditor.TabViewPager.UtilsV4.FragmentPagerItemAdapter;
import com.braletor.hdvideoeditor.TabViewPager.UtilsV4.FragmentPagerItems;

import me.relex.circleindicator.CircleIndicator;

public class IntroActivity extends AppCompatActivity {
    ViewPager viewPager;
    AppPrefs objPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_default);
        objPref = new AppPrefs(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        getData2();
    }

    private void getData2() {
        // Any value other than those three counts as the intro having been seen already.
        if (!objPref.getIsFirstTimeLoading().equals("") && !objPref.getIsFirstTimeLoading().equals(" ") && !objPref.getIsFirstTimeLoading().equals("true")) {
            Log.e("Service", "Started from splashbg");
            Intent intent = new Intent(IntroActivity.this, SplashActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            FragmentPagerItems pages = new FragmentPagerItems(this);
            pages.add(FragmentPagerItem.of("", PageFragment1.class));
            // The pages are given empty titles.
            pages.add(FragmentPagerItem.of("", PageFragment3.class));

            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), pages);
            viewPager.setAdapter(adapter);

            CircleIndicator indicator = (CircleIndicator)findViewById(R.id.indicator);
            // The indicator follows the pager, so the pager's adapter is set first.
            indicator.setViewPager(viewPager);
        }
    }
}
