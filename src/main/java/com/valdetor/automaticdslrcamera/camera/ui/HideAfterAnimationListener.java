/*
 * Ends the shutter flash: once the fade animation finishes, the flash view of the owning shutter
 * listener is removed from sight.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.view.View;
import android.view.animation.Animation;

public class HideAfterAnimationListener implements Animation.AnimationListener {
    final ShutterClickListener parent;

    public HideAfterAnimationListener(ShutterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the flash view takes no layout space until the next
        // shutter press.
        this.parent.flashView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) { }

    @Override
    public void onAnimationStart(Animation arg0) { }
}
