/*
 * Handles the shutter button: it plays the system shutter sound, flashes a white-out view that
 * fades away, and asks the camera view for a capture whose bitmap is saved by a
 * TiltShiftSaveCallback. The flash animation and the capture run independently of each other.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.annotation.TargetApi;
import android.media.MediaActionSound;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/**
 * API 16 is required by MediaActionSound.
 */
@TargetApi(16)
public class ShutterClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final MediaActionSound shutterSound;
    final View flashView;

    public ShutterClickListener(CameraActivity activity, MediaActionSound shutterSound, View flashView) {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashView;
    }

    @Override
    public void onClick(View v) {
        this.shutterSound.play(MediaActionSound.SHUTTER_CLICK);

        // The flash view must be visible before the animation starts; HideAfterAnimationListener
        // hides it again at the end.
        this.flashView.setVisibility(View.VISIBLE);

        // Fades from fully opaque to transparent over 500 ms, fast at first and slowing down.
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(500);
        alpha.setAnimationListener(new HideAfterAnimationListener(this));
        this.flashView.startAnimation(alpha);
        // The capture is requested after the flash starts; the callback holds this listener to
        // reach the activity.
        this.activity.cameraView.capture(new TiltShiftSaveCallback(this));
    }
}
