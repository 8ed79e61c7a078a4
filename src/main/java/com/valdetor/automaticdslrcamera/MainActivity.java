package com.valdetor.automaticdslrcamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvalio.AppDataLoaded;

/**
 * Home screen: one button for each of the app's screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppDataLoaded.fetchAdConfig(getString(R.string.ad_config_url), this);
    }
}
