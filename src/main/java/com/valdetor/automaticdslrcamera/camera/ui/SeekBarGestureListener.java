package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** A double tap puts the seek bar back to its default progress. */
public class SeekBarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CameraActivity activity;
    final SeekBar seekBar;
    final int defaultProgress;
    /** Shared with TouchGestureListener, which returns it from onTouch. */
    final boolean[] handled;

    public SeekBarGestureListener(CameraActivity activity, SeekBar seekBar, int defaultProgress, boolean[] handled) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.defaultProgress = defaultProgress;
        this.handled = handled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        this.seekBar.setProgress(this.defaultProgress);
        this.activity.refreshControls();
        this.handled[0] = true;
        return true;
    }
}
