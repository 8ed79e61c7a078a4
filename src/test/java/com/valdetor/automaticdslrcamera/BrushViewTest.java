/*
 * Robolectric test, with native graphics, of how BrushView sizes its circle from the shape radius
 * ratio and the static TouchImageViewNew.sizeFactor, and how it resizes its own layout params. The
 * view is laid out at 300 x 300 and drawn straight into a bitmap. Pixels are then probed along the
 * row y = 150, working outwards from the centre at (150, 150).
 */
package com.valdetor.automaticdslrcamera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.valdetor.automaticdslrcamera.touchnew.TouchImageViewNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushViewTest {

    @Test
    public void drawsCircleOfRatioTimesSizeFactorHalfAndGrowsPastSize150() {
        BrushView brush = new BrushView(RuntimeEnvironment.getApplication(), null);
        brush.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
        brush.layout(0, 0, 300, 300);
        brush.setShapeRadiusRatio(100);

        Bitmap small = draw(brush);
        // Ratio 100 times factor 1, halved, gives a radius of 50, so the black outline passes
        // through (200, 150) and (250, 150) stays clear.
        assertEquals(Color.BLACK, small.getPixel(200, 150));
        assertEquals(0, small.getPixel(250, 150));
        assertEquals(100, brush.getLayoutParams().width);

        TouchImageViewNew.sizeFactor = 2;
        Bitmap large = draw(brush);
        // The factor is put back at once because it is static and would otherwise carry over into
        // other tests.
        TouchImageViewNew.sizeFactor = 1;
        assertEquals(Color.BLACK, large.getPixel(250, 150));
        assertEquals(0, large.getPixel(200, 150));
        // With factor 2 the radius becomes 100, so (250, 150) turns black while the point 50 px
        // out and the centre stay clear, which shows an outline rather than a filled disc.
        assertEquals(0, large.getPixel(150, 150));
        // At size 200, which is past 150, both layout params grow from 100 to 240.
        assertEquals(240, brush.getLayoutParams().width);
        assertEquals(240, brush.getLayoutParams().height);
    }

    private static Bitmap draw(BrushView brush) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        brush.onDraw(new Canvas(bitmap));
        return bitmap;
    }
}
