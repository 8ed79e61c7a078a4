/*
 * Returns from a loaded or captured image to live preview and clears per-image naming state.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.View;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

public class ResetClickListener implements View.OnClickListener {
    final CameraActivity activity;

    public ResetClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.cameraView.setBitmap(null);
        // Later saves go back to the default directory.
        this.activity.currentSaveDirectory = this.activity.saveDirectory;
        // With the name cleared, the next capture is named only from the "Tilt-Shift-" prefix and
        // a timestamp.
        this.activity.savedImageName = null;
        this.activity.refreshControls();
        this.activity.cameraView.startPreview();
    }
}
