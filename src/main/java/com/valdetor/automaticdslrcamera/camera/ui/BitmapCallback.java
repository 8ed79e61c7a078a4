package com.valdetor.automaticdslrcamera.camera.ui;

import android.graphics.Bitmap;

/** Receives the bitmap a capture produced; it may be called on the GL thread. */
public interface BitmapCallback {
    void onBitmap(Bitmap b);
}
