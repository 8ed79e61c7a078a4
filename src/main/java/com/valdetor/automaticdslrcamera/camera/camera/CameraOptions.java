package com.valdetor.automaticdslrcamera.camera.camera;

import android.graphics.Bitmap;

/** Screen size, and the captured bitmap and its file name handed from the capture to saveImage. */
public class CameraOptions {
    public static int width;
    public static int height;
    public static Bitmap bitmap;
    public static String fileName;
}
