/*
 * Finishes hiding the overlay when its fade animation completes, keeping the camera view's
 * visibility flag in step with the view.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.View;
import android.view.animation.Animation;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** Hides the overlay once its fade-out animation ends. */
public class HideOverlayAnimationListener implements Animation.AnimationListener {

    final CameraActivity activity;

    public HideOverlayAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.activity.overlayView.setVisibility(View.INVISIBLE);
        // Cleared only after the view is hidden, so the camera view treats the overlay as visible
        // for the whole fade.
        this.activity.cameraView.overlayVisible  = false;
        // Alpha is set to 0.5 while the view is invisible, so the overlay has that opacity
        // whenever it is next made visible.
        this.activity.overlayView.setAlpha(0.5f);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) { }

    @Override
    public void onAnimationStart(Animation arg0) { }
}
