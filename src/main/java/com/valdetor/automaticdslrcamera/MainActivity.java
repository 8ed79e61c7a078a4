package com.valdetor.automaticdslrcamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvalio.AppDataLoaded;
import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/**
 * Home screen: one button for each of the app's screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppDataLoaded.fetchAdConfig(getString(R.string.ad_config_url), this);
        findViewById(R.id.cameraButton).setOnClickListener(v -> startActivity(new Intent(this, CameraActivity.class)));
    }
}
