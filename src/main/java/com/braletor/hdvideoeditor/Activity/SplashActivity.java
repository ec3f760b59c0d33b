package com.braletor.hdvideoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.braletor.hdvideoeditor.R;

/**
 * Shows the app's name for a moment, then opens DefaultActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private static final int SPLASH_DELAY_MS = 1500;

    private final Handler handler = new Handler();
    private final Runnable openHome = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, DefaultActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler.postDelayed(openHome, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash with back must not open the home screen afterwards.
        handler.removeCallbacks(openHome);
        super.onDestroy();
    }
}
