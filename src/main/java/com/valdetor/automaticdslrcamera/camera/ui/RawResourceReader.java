/*
 * Reads a raw resource as one string; an empty resource gives "".
 */
package com.valdetor.automaticdslrcamera.camera.ui;

import android.content.Context;

import java.util.Scanner;

public class RawResourceReader {

    public static String readRawText(Context context, int resId) {
        // The "\A" delimiter never matches after the start, so next() returns the whole stream;
        // try-with-resources closes it.
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(resId)).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
