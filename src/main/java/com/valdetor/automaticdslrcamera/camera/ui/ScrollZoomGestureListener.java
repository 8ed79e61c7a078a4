/*
 * Turns vertical scroll gestures into movement of the camera view's focus center, keeping the seek
 * bar in sync and redrawing.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** Moves the focus center with vertical scrolls, clamped to [-1, 1]. */
public class ScrollZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraActivity activity;

    public ScrollZoomGestureListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scales pixels so a drag of the full view height moves the center by 2, e.g. distanceY 50
        // on a 1000 px view lowers it by 0.1.
        float newCenter = this.activity.cameraView.focusCenter - distanceY / this.activity.cameraView.getHeight() * 2;
        // Written as a negated test so a NaN (such as 0 / 0 on a zero-height view) is also clamped
        // to -1.
        if (!(newCenter >= -1)) newCenter = -1;
        if (newCenter > 1) newCenter = 1;
        // Maps [-1, 1] onto 0..1000; a center of 0 gives progress 500.
        this.activity.ySeekBar.setProgress((int)((newCenter + 1) / 2 * 1000));
        this.activity.cameraView.focusCenter = newCenter;
        this.activity.cameraView.requestRender();
        // Returning true marks the scroll as consumed.
        return true;
    }
}
