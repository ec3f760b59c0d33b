/*
 * Shows the app's saved edits in a list, and both the top icon and the back key return to a new
 * home screen. onCreate reads the folder's contents once, so a file saved while this screen is
 * open appears only after the screen is reopened.
 */
package com.braletor.hdvideoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.braletor.hdvideoeditor.R;
import com.braletor.hdvideoeditor.adapter.VideoCreationAdapter;
import com.braletor.hdvideoeditor.util.Utilities;

/**
 * Lists the files in Utilities.AppFolder, the edits the app has saved.
 */
public class MyCreationActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        ListView listCreation = (ListView) findViewById(R.id.listCreation);
        listCreation.setAdapter(new VideoCreationAdapter(this, Utilities.listAllVideos(Utilities.AppFolder)));

        ImageView imgBack = (ImageView) findViewById(R.id.imgicon);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // DefaultActivity finished itself when it opened this screen, so back starts a new one
        // instead of returning to an old one.
        startActivity(new Intent(MyCreationActivity1.this, DefaultActivity.class));
        finish();
    }
}
