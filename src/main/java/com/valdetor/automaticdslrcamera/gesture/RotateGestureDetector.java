package com.valdetor.automaticdslrcamera.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two pointers and reports each turn of it to the listener's
 * onRotateBegin.
 */
public class RotateGestureDetector {

    private final DefaultRotateListener listener;
    private float lastAngle, rotation;

    public RotateGestureDetector(Context context, DefaultRotateListener listener) {
        this.listener = listener;
    }

    /**
     * Degrees the line has turned since the last report the listener took, positive when it turns
     * anticlockwise on screen.
     */
    public float getRotation() {
        return this.rotation;
    }

    public void onTouchEvent(MotionEvent event) {
        if(event.getPointerCount() < 2) {
            return;
        }

        // Screen y grows downwards, so atan2 grows as the line turns clockwise.
        float angle = (float)Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            this.lastAngle = angle;
        } else if(event.getActionMasked() == MotionEvent.ACTION_MOVE && angle != this.lastAngle) {
            this.rotation = this.lastAngle - angle;
            // A listener that returns false lets the turn add up until it takes a report.
            if(this.listener.onRotateBegin(this)) {
                this.lastAngle = angle;
            }
        }
    }

    /**
     * Takes every report; subclasses act on the turn.
     */
    public static class DefaultRotateListener {

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }
    }
}
