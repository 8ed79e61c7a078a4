/*
 * Dialog button handler with an empty body; a press has only whatever effect the dialog applies on
 * its own.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.content.DialogInterface;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    final CameraActivity activity;

    public DismissClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
