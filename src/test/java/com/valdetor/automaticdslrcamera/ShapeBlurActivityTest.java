/*
 * Robolectric tests, with native graphics, of the shape-blur editor reached from MainActivity's
 * photo button. Setup writes a striped picture to the cache and hands it back as the picker's
 * result. It then builds ShapeBlurActivity from the intent MainActivity starts and takes the
 * static TouchImageView. The tests render the view and read renderedBitmap to check that stripes
 * stay sharp inside the shape and are blurred outside it. They also check that touches move,
 * resize and rotate the shape, that save writes a JPEG and opens FinishedWork, and that a bad pick
 * finishes with a toast.
 */
package com.valdetor.automaticdslrcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurActivityTest {
    ShapeBlurActivity editor;
    TouchImageView view;

    /** Home, Photo, a picked 320x240 picture of 20 px black and white stripes, the editor on it. */
    @Before
    public void openEditorFromHome() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                // The stripe index x / 20 alternates the colour: x from 0 to 19 is black, 20 to 39
                // is white, and so on.
                stripes.setPixel(x, y, x / 20 % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.photoButton).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Handing the picked file's URI back as the result makes MainActivity start the editor on
        // it.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent open = shadowOf(home).getNextStartedActivity();
        editor = Robolectric.buildActivity(ShapeBlurActivity.class, open).setup().get();
        // Idling runs whatever the editor posted to the main looper during setup before the view
        // is taken.
        shadowOf(Looper.getMainLooper()).idle();
        view = ShapeBlurActivity.touchImageView;
    }

    Bitmap render() {
        // Drawing fills renderedBitmap, and the canvas's own bitmap is thrown away.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view.renderedBitmap;
    }

    static MotionEvent touch(int action, float... xy) {
        // Coordinates come as x, y pairs, one pair per pointer, and the pointer ids count up from
        // 0.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Both times are 0, both precisions are 1, and every other field is 0.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void editorShowsSharpShapeOverBlurredPhoto() {
        Bitmap shown = render();
        // The rendered frame keeps the picture's 320 x 240 size.
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        // The circle sits at the middle (160, 120); x = 158 and 38 are white, 2 px from a black stripe.
        assertEquals(Color.WHITE, shown.getPixel(158, 120));
        // A red value between 20 and 235 is neither pure black nor pure white, so the blur has
        // mixed the stripes together.
        int outside = Color.red(shown.getPixel(38, 120));
        assertTrue("blurred grey, got " + outside, outside > 20 && outside < 235);
        // (78, 38) lies outside the circle but inside the square.
        assertNotEquals(Color.WHITE, shown.getPixel(78, 38));
        ((ViewGroup) editor.findViewById(R.id.shapeRow)).getChildAt(0).performClick();
        // After the first button in shapeRow is clicked, (78, 38), which lies in a white stripe,
        // stays sharp white.
        assertEquals(Color.WHITE, render().getPixel(78, 38));
        ShapeBlurActivity.borderCheckBox.setChecked(true);
        // The yellow ring (raw/b_7) is drawn over the composed frame, and that frame is shown.
        Bitmap withBorder = render();
        // The pixel at (160, 29), 91 px straight above the centre, must take the ring's colour.
        assertEquals(0xFFFFC800, withBorder.getPixel(160, 29));
        // assertSame shows that the view displays the very bitmap that render returned.
        assertSame(withBorder, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void dragMovesShapeAndPinchResizesItWithinLimits() {
        float x = view.targetPoint.x, y = view.targetPoint.y;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 140));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 140));
        // A one-finger drag of (+30, +40) moves targetPoint by exactly the same amounts.
        assertEquals(x + 30, view.targetPoint.x, 0.01);
        assertEquals(y + 40, view.targetPoint.y, 0.01);

        // The second pointer's down action carries its index 1 in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        view.dispatchTouchEvent(touch(pointer2Down, 100, 200, 500, 200));
        // The fingers start 400 px apart. Spreading them to 900 px brings the size to 400, a far
        // wider spread stops at 1200, and closing them to 300 px ends at 50.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 550, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 1000, 200));
        assertEquals(400, view.shapeSize);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 9100, 200));
        assertEquals(1200, view.shapeSize);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 400, 200));
        assertEquals(50, view.shapeSize);
        // The shape bitmap follows the new size and is 50 px wide.
        assertEquals(50, view.shapeBitmap.getWidth());
    }

    @Test
    public void twoFingerTurnRotatesShape() {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 300, 200));
        // The second finger moves to 200 px from the first along a 45-degree diagonal, since
        // 141.42 is 200 divided by the square root of 2.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200, 100 + 141.42f, 200 + 141.42f));
        // The fingers turned 45 degrees clockwise on screen, and so does the shape.
        assertEquals(45, view.rotationAngle, 0.01);
    }

    @Test
    public void saveWritesJpegAndOpensFinishedWorkOnIt() throws Exception {
        // Rendering before the save means a frame has been drawn when the button is pressed.
        render();
        editor.findViewById(R.id.saveButton).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinishedWork.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("imageSaveLocation"));
        // The file lands directly in the external storage's "DSLR Blur" folder.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DSLR Blur"), saved.getParentFile());
        // The composed picture: sharp inside the shape, blurred outside.
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(saved), null, jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        // (156, 120) lies in a white stripe inside the shape and must stay near pure white, while
        // (38, 120) outside the shape must be grey.
        assertTrue(Color.red(written.getPixel(156, 120)) > 235);
        int outside = Color.red(written.getPixel(38, 120));
        assertTrue(outside > 20 && outside < 235);
    }

    @Test
    public void aPickThatIsNotAPictureOrUnreadableShowsTheToastAndFinishes() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        // Both a text file and a file that does not exist must end the editor with the same toast.
        // Resetting the toasts between rounds keeps the second check from seeing the first toast.
        for (File picked : new File[]{text, new File(text.getParentFile(), "missing.png")}) {
            ShapeBlurActivity failed = Robolectric.buildActivity(ShapeBlurActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShapeBlurActivity.class).setData(Uri.fromFile(picked))).setup().get();
            assertTrue(failed.isFinishing());
            assertEquals(editor.getString(R.string.image_not_opened), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
