/*
 * Shows the result of a save to the user, reaching the activity through the callback's shutter
 * listener.
 */
package com.valdetor.automaticdslrcamera.camera.ui;

public class ShowMessageRunnable implements Runnable {
    final TiltShiftSaveCallback owner;
    final boolean                       success;
    final String                        fileName;

    public ShowMessageRunnable(TiltShiftSaveCallback owner, boolean success, String fileName) {
        this.owner = owner;
        this.success = success;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // On success the saved file name is the message; otherwise a fixed error text is shown.
        if (this.success)
            MessageHelper.show(owner.parent.activity, this.fileName);
        else
            MessageHelper.show(owner.parent.activity, "Error: Failed to save file");
    }
}
