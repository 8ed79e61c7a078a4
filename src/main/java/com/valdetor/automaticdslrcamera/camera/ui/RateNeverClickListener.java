/*
 * Dialog handler that records in shared preferences a refusal ever to be asked for a rating.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** Remembers that the user never wants to be asked to rate again. */
public class RateNeverClickListener implements DialogInterface.OnClickListener {
    final CameraActivity activity;
    final SharedPreferences preferences;

    public RateNeverClickListener(CameraActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.preferences = prefs;
    }

    @Override
    @TargetApi(9)
    public void onClick(DialogInterface dialog, int which) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        this.preferences.edit().putBoolean("ratenever", true).apply();
    }
}
