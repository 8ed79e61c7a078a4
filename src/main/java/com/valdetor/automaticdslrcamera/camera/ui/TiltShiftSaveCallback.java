/*
 * Receives the captured bitmap, names it, hands it to the activity's save routine through static
 * CameraOptions fields and then reports the save on the UI thread.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.graphics.Bitmap;

import com.valdetor.automaticdslrcamera.camera.camera.CameraOptions;

public class TiltShiftSaveCallback implements BitmapCallback {
    final ShutterClickListener parent;

    public TiltShiftSaveCallback(ShutterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onBitmap(Bitmap b) {
        // E.g. a saved name "IMG" at time 12345 gives "IMG-Tilt-Shift-12345.jpg"; with no saved
        // name it is "Tilt-Shift-12345.jpg".
        String name = (this.parent.activity.savedImageName != null ? this.parent.activity.savedImageName + "-Tilt-Shift-" : "Tilt-Shift-")
                      + System.currentTimeMillis() + ".jpg";
        // Both static fields must be set before saveImage reads them.
        CameraOptions.fileName = name;
        CameraOptions.bitmap   = b;
        this.parent.activity.saveImage();
        // Success is passed as the literal true, whatever saveImage did.
        this.parent.activity.runOnUiThread(new ShowMessageRunnable(this, true, name));
    }
}
