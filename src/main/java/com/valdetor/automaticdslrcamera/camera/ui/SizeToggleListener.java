package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.View;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;
import com.valdetor.automaticdslrcamera.camera.camera.CameraView;

/** Switches between the image at full size and the image scaled to MAX_SIZE. */
public class SizeToggleListener implements View.OnClickListener {
    final CameraActivity activity;

    public SizeToggleListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraView cameraView = this.activity.cameraView;
        cameraView.fullSize = !cameraView.fullSize;
        // Setting the same source again remakes processedBitmap at the new size.
        cameraView.setBitmap(cameraView.sourceBitmap);
        this.activity.refreshControls();
    }
}
