/*
 * Home screen with buttons that start the camera, the image picker and the more-apps list; a
 * picked image goes on to ShapeBlurActivity. Back opens ExitActivity on top instead of leaving, so
 * that screen's Cancel lands here again.
 */
package com.valdetor.automaticdslrcamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralvalio.AppDataLoaded;
import com.ralvalio.mylibrary.ExitActivity;
import com.ralvalio.mylibrary.MoreAppActivity;
import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/**
 * Home screen: one button for each of the app's screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to know the result comes from the image picker.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every creation, so a recreated home screen fetches the ad config again.
        AppDataLoaded.fetchAdConfig(getString(R.string.ad_config_url), this);
        findViewById(R.id.cameraButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CameraActivity.class));
            }
        });
        findViewById(R.id.photoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        findViewById(R.id.moreAppsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MoreAppActivity.class));
            }
        });
    }

    /**
     * A picked image opens the shape-blur editor on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK and opens nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            startActivity(new Intent(this, ShapeBlurActivity.class).setData(data.getData()));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished and stays beneath ExitActivity.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
