/*
 * Shows or hides all four seek bars of CameraActivity together when clicked.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.View;
import android.widget.SeekBar;

import com.valdetor.automaticdslrcamera.camera.camera.CameraActivity;

/** The menu button hides the four seek bars, or shows them again. */
public class ControlsToggleListener implements View.OnClickListener {
    final CameraActivity activity;

    public ControlsToggleListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only ySeekBar's state is checked, and all four bars take the opposite of it, so they
        // stay in step. GONE also frees their layout space, which INVISIBLE would not.
        int visibility = this.activity.ySeekBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        for (SeekBar seekBar : new SeekBar[]{this.activity.ySeekBar, this.activity.radiusSeekBar, this.activity.saturationSeekBar, this.activity.contrastSeekBar})
            seekBar.setVisibility(visibility);
    }
}
