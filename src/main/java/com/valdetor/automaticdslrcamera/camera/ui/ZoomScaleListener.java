/*
 * Keeps zoom in [0, 2], matching the seek bar's 0..1000 range.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.ScaleGestureDetector;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** Maps pinch scaling onto the saturation seek bar. */
public class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final CameraActivity activity;
    float                               zoom = 1.0f;


    public ZoomScaleListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Scaling zoom + 2 instead of zoom damps the response, e.g. zoom 1 with factor 1.1 gives 3
        // × 1.1 − 2 = 1.3, and progress 650.
        zoom = (zoom + 2) * detector.getScaleFactor() - 2;
        if (zoom < 0) zoom = 0;
        if (zoom > 2) zoom = 2;
        this.activity.saturationSeekBar.setProgress((int)(zoom / 2 * 1000));
        // Controls are refreshed after the seek bar changes so they reflect the new value.
        this.activity.refreshControls();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Each pinch starts from the seek bar's current value, e.g. progress 500 gives zoom 1.0.
        zoom = this.activity.saturationSeekBar.getProgress() * 2.0f / 1000;
        return true;
    }
}
