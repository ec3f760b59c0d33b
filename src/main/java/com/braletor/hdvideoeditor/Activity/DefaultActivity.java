package com.braletor.hdvideoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.braletor.hdvideoeditor.R;

/**
 * Home screen: one button picks a video to edit, the other lists the saved creations.
 */
public class DefaultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        Button btnPickVideo = (Button) findViewById(R.id.btnPickVideo);
        Button btnMyCreation = (Button) findViewById(R.id.btnMyCreation);

        // The gallery and the creations list come back here by starting a new DefaultActivity, so
        // this one finishes when it opens them.
        btnPickVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DefaultActivity.this, GallaryActivity.class));
                finish();
            }
        });
        btnMyCreation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DefaultActivity.this, MyCreationActivity1.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
