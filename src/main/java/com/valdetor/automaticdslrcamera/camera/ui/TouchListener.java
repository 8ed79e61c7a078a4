/*
 * Each touch goes first to the scale detector and then to the gesture detector, both built by the
 * caller, so that one event stream can drive a pinch and a scroll at the same time.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** Feeds the camera view's touches to the pinch and the scroll detectors. */
public class TouchListener implements View.OnTouchListener {
    final CameraActivity activity;
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;

    public TouchListener(CameraActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }
}
