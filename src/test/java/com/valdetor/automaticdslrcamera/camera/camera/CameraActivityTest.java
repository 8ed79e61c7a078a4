/*
 * Drives CameraActivity and its CameraView under Robolectric, reading the view's fields and the
 * activity's widgets directly. setUp builds a fresh activity for each test. The GL callbacks are
 * called by hand on the test thread to play the GL thread's part. The tests cover: a gallery image
 * returned through the picker's result; the seek bars that set the effect values and the overlay;
 * the rating prompt's timing rules, kept in the activity's preferences; a capture saved as JPEG
 * with glReadPixels shadowed; and the back path to MainActivity.
 */
package com.valdetor.automaticdslrcamera.camera.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.valdetor.automaticdslrcamera.MainActivity;
import com.valdetor.automaticdslrcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * NATIVE graphics mode gives real pixels, PNG encoding and JPEG decoding, which the pixel and file
 * checks below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    /**
     * view is the activity's own cameraView, so what the widgets change shows up in its fields.
     */
    CameraActivity activity;
    CameraView view;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so the layout and
        // camera view exist before each test.
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        view = activity.cameraView;
    }

    /**
     * Returns the visibility of the view with that id in the activity's layout; an id missing from
     * the layout ends in a NullPointerException.
     */
    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void galleryImageLoadsResizesTurnsAndClosesBackToThePreview() {
        view.onSurfaceCreated(null, null); // the GL thread's part: the SurfaceTexture exists
        assertTrue(shadowOf(view.camera).isPreviewing());
        // Opening the gallery stops the preview; the picker intent it starts is answered below.
        activity.findViewById(R.id.open).performClick();
        assertFalse(shadowOf(view.camera).isPreviewing());

        // A solid red 2100 by 60 image, so a rotation can later be checked by its swapped sides
        // and by colour alone.
        Bitmap picked = Bitmap.createBitmap(2100, 60, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // The content resolver returns these PNG bytes when the activity opens this URI.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ShadowActivity shadow = shadowOf(activity);
        // Hands the URI back as the result of the picker the activity started, as the gallery
        // would.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));

        // The source keeps its full width, while the processed copy is held to CameraView.MAX_SIZE
        // until full size is chosen.
        assertEquals(2100, view.sourceBitmap.getWidth());
        assertEquals(CameraView.MAX_SIZE, view.processedBitmap.getWidth());
        for (int id : new int[]{R.id.close, R.id.rotate, R.id.save, R.id.size})
            assertEquals(View.VISIBLE, visibility(id));
        assertEquals(View.GONE, visibility(R.id.photo));

        // Full size makes the processed copy match the 2100-pixel source.
        activity.findViewById(R.id.size).performClick();
        assertTrue(view.fullSize);
        assertEquals(2100, view.processedBitmap.getWidth());
        // A quarter turn swaps the sides, so 2100 by 60 becomes 60 by 2100; the point (30, 2000)
        // lies inside the result and must still be red.
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(60, view.processedBitmap.getWidth());
        assertEquals(2100, view.processedBitmap.getHeight());
        assertEquals(Color.RED, view.processedBitmap.getPixel(30, 2000));

        // Closing drops both bitmaps and goes back to the live preview, with the shutter shown
        // again.
        activity.findViewById(R.id.close).performClick();
        assertNull(view.sourceBitmap);
        assertNull(view.processedBitmap);
        assertEquals(View.VISIBLE, visibility(R.id.photo));
        assertEquals(View.GONE, visibility(R.id.save));
        assertEquals(View.GONE, visibility(R.id.close));
        assertTrue(shadowOf(view.camera).isPreviewing());
    }

    @Test
    public void seekBarsSteerTheEffectAndOverlayAndDoubleTapResets() {
        // Starting values before any seek bar moves.
        assertArrayEquals(new float[]{-0.1f, 0.125f, 0.1f, 1f},
                new float[]{view.blurY, view.blurRadius, view.saturation, view.contrast}, 1e-6f);
        // Worked values: Y progress 750 gives blurY 0.5, and progress 450 (below) gives -0.1, both
        // fitting (progress - 500) / 500; radius 200 gives 0.05, saturation 600 gives 0.6 and
        // contrast 250 gives 0.5.
        activity.ySeekBar.setProgress(750);
        activity.radiusSeekBar.setProgress(200);
        activity.saturationSeekBar.setProgress(600);
        activity.contrastSeekBar.setProgress(250);
        assertArrayEquals(new float[]{0.5f, 0.05f, 0.6f, 0.5f},
                new float[]{view.blurY, view.blurRadius, view.saturation, view.contrast}, 1e-6f);

        // Sharp band from 145 to 155 of 200 rows: clear there, covered above and below.
        Bitmap overlay = Bitmap.createBitmap(10, 200, Bitmap.Config.ARGB_8888);
        // Without a layout the overlay has zero size and would draw nothing into the 10 by 200
        // bitmap.
        activity.overlayView.layout(0, 0, 10, 200);
        activity.overlayView.draw(new Canvas(overlay));
        // Rows 140 and 160 lie outside the band and are fully opaque; row 150, its middle, is
        // fully clear.
        assertEquals(255, Color.alpha(overlay.getPixel(5, 140)));
        assertEquals(0, Color.alpha(overlay.getPixel(5, 150)));
        assertEquals(255, Color.alpha(overlay.getPixel(5, 160)));

        long t = android.os.SystemClock.uptimeMillis();
        // The overlay is shown while a finger is down on the Y bar.
        activity.ySeekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, activity.overlayView.getVisibility());
        activity.ySeekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A second press 150 ms after the first counts as a double tap, putting the bar back at
        // 450 and blurY back to its starting -0.1.
        activity.ySeekBar.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(450, activity.ySeekBar.getProgress());
        assertEquals(-0.1f, view.blurY, 1e-6f);
    }

    /** Sets the last check's starttime more than 10 minutes back and the given ratetime, then checks. */
    AlertDialog prompt(SharedPreferences prefs, long ratetime) {
        // Taking 601000 ms (10 minutes and 1 second) off starttime makes the next check count a
        // new start. apply() updates the in-memory preferences at once, so checkRatePrompt reads
        // the new values.
        prefs.edit().putLong("starttime", prefs.getLong("starttime", 0) - 601000).putLong("ratetime", ratetime).apply();
        // Without this reset, a dialog from an earlier check would be returned even when this
        // check shows none.
        ShadowAlertDialog.reset();
        activity.checkRatePrompt();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void ratePromptNeedsThreeStartsTenMinutesApartAndTwelveHours() {
        // getPreferences(0) is the activity's own preferences file, where the prompt keeps its
        // counters and flags.
        SharedPreferences prefs = activity.getPreferences(0);
        // Creating the activity has already counted one start.
        assertEquals(1, prefs.getLong("starts", 0));
        activity.checkRatePrompt();
        // A second check right away is not counted, since 10 minutes have not passed.
        assertEquals(1, prefs.getLong("starts", 0));
        // Start 2 is counted, but no dialog shows yet.
        assertNull(prompt(prefs, 0));
        long now = System.currentTimeMillis();
        // On start 3, with ratetime 0, the 12 hours have passed, so the dialog shows and ratetime
        // is set to the current time.
        AlertDialog dialog = prompt(prefs, 0);
        assertEquals(3, prefs.getLong("starts", 0));
        assertNotNull(dialog);
        assertTrue(prefs.getLong("ratetime", 0) >= now);
        // 43100000 ms is just under 12 hours (43200000), so no prompt shows; the 43300000 below is
        // just over.
        assertNull(prompt(prefs, now - 43100000));

        prompt(prefs, now - 43300000).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // AlertDialog delivers button clicks through a handler message, so the looper must be
        // idled before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("ratenever", false));
        // Once ratenever is set, no prompt shows even with ratetime 0.
        assertNull(prompt(prefs, 0));

        prefs.edit().putBoolean("ratenever", false).apply();
        // The positive button sets rated and opens the app's Play Store page.
        prompt(prefs, 0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("rated", false));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());
        // A rated app is never prompted again.
        assertNull(prompt(prefs, 0));
    }

    /** Plays the GPU's readback: the frame shown is white in its top half and black in its bottom half. */
    @Implements(GLES20.class)
    public static class ShadowFramebuffer extends ShadowGLES20 {
        /**
         * Fills the buffer with w by h RGBA pixels and rewinds it so the reader starts at the
         * first one. It needs a ByteBuffer with room for w*h*4 bytes; any other Buffer type fails
         * the cast.
         */
        @Implementation
        protected static void glReadPixels(int x, int y, int w, int h, int format, int type, Buffer pixels) {
            ByteBuffer rgba = (ByteBuffer) pixels;
            for (int row = 0; row < h; row++) // GL's first row is the bottom one
                for (int col = 0; col < w; col++)
                    rgba.put(row < h / 2 ? new byte[]{0, 0, 0, -1} : new byte[]{-1, -1, -1, -1});
            rgba.rewind();
        }
    }

    @Test
    @Config(shadows = ShadowFramebuffer.class)
    public void shutterSavesTheCaptureUprightAsJpegInBlurCameraAndShowsItsName() throws Exception {
        view.onSurfaceCreated(null, null);
        // The surface is 40 by 30, and the saved JPEG must keep that size.
        view.onSurfaceChanged(null, 40, 30);
        activity.findViewById(R.id.photo).performClick();
        view.onDrawFrame(null); // the GL thread draws the next frame and captures it

        // The toast text is the saved file's name.
        String name = ShadowToast.getTextOfLatestToast();
        assertTrue(name, name.startsWith("Tilt-Shift-") && name.endsWith(".jpg"));
        File saved = new File(Environment.getExternalStorageDirectory(), "Blur Camera/" + name);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
        // Row 3 is near the top and row 26 near the bottom of 30 rows, so white on top proves the
        // bottom-first GL rows were flipped. Wide margins allow for JPEG loss.
        assertTrue(Color.green(decoded.getPixel(20, 3)) > 200);
        assertTrue(Color.green(decoded.getPixel(20, 26)) < 50);
    }

    @Test
    public void homeOpensTheCameraAndBackWithNoAdReturnsHome() {
        // A separate home screen checks that its camera button starts CameraActivity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.cameraButton).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With no ad shown, back goes straight to MainActivity and finishes the camera screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
