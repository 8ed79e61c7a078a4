package com.valdetor.automaticdslrcamera.camera.ui;

import android.app.Activity;
import android.widget.Toast;

public class MessageHelper {

    /** Shows the text in a short toast. It must run on the UI thread. */
    public static void show(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
