/*
 * Forwards a click on the attached view to the activity's image rotation; the clicked view itself
 * is ignored.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.View;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

public class ActionClickListener implements View.OnClickListener {
    final CameraActivity activity;

    public ActionClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.rotateImage();
    }
}
