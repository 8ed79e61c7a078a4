/*
 * Dialog button handler that sends every press to the activity's rate action, whichever button or
 * dialog raised it.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.content.DialogInterface;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** Opens the rate intent. */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CameraActivity activity;

    public ConfirmClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the `which` index are ignored, so any button wired to this listener
        // behaves the same.
        this.activity.openRateIntent();
    }
}
