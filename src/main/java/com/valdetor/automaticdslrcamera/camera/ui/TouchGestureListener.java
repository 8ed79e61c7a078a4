/*
 * Routes raw touches on the camera screen to the activity's overlay handling and a gesture
 * detector, returning a consumed flag shared with other listeners through a one-element array.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

public class TouchGestureListener implements View.OnTouchListener {
    final CameraActivity activity;
    final boolean[] handled;
    final GestureDetector gestureDetector;

    public TouchGestureListener(CameraActivity activity, boolean[] handled, GestureDetector gestureDetector) {
        this.activity = activity;
        this.handled = handled;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each new gesture starts as not consumed; later events in it keep whatever value the
        // shared flag has by then.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            this.handled[0] = false;

        // Touches on the contrast seek bar skip overlay handling but still reach the gesture
        // detector.
        if (v != activity.contrastSeekBar)
            activity.handleOverlayTouch(event);
        this.gestureDetector.onTouchEvent(event);
        // The result is read after the detector runs, so it reflects any change made while
        // handling this event.
        return this.handled[0];
    }
}
