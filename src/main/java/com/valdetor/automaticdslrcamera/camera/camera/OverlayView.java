package com.valdetor.automaticdslrcamera.camera.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the camera view and covers the parts that will be blurred: a band above and one below
 * the sharp band blurY +- blurRadius, where -1 is the top of the view and 1 its bottom. The
 * activity shows it half transparent while a control is touched.
 */
public class OverlayView extends View {
    final Paint paint = new Paint();

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1A4FA0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraView cameraView = ((CameraActivity) getContext()).cameraView;
        float top = (cameraView.blurY - cameraView.blurRadius + 1) / 2 * getHeight();
        float bottom = (cameraView.blurY + cameraView.blurRadius + 1) / 2 * getHeight();
        canvas.drawRect(0, 0, getWidth(), top, paint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
    }
}
