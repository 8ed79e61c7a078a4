/*
 * Stops the camera preview and opens a system content picker for images, so the pick comes back to
 * the activity as a result.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.content.Intent;
import android.view.View;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

public class GalleryPickClickListener implements View.OnClickListener {
    final CameraActivity activity;

    public GalleryPickClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The preview is stopped before the picker covers the screen.
        activity.cameraView.stopPreview();
        // Asks for images either way: both result paths decode the pick as a picture.
        Intent picker = activity.pickedFromGallery
                            ? new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                            : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Request code 7 marks the returned result as a gallery pick when the activity receives
        // it.
        activity.startActivityForResult(picker, 7);
    }
}
