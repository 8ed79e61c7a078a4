package com.valdetor.automaticdslrcamera.camera.ui;

import android.widget.SeekBar;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** Every progress change, by the user or by code, pushes the seek bars into the camera view. */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraActivity activity;

    public SeekBarListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.refreshControls();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
