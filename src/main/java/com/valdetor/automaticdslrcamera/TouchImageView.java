/*
 * Shows a picture in which a movable, resizable, rotatable shape lets the sharp source image show
 * through a blurred copy, with an optional outline drawn around the shape. Its bitmaps, mask ids
 * and image sizes come from static fields of ShapeBlurActivity, and resetShapes must run after
 * those are set and before the first draw, because it builds the paint, shape bitmaps and canvases
 * that onDraw uses. onMeasure fits the drawable into the view and caches the image matrix values,
 * which onDraw uses to turn the touch position into image coordinates. Drags move targetPoint,
 * pinches resize the shape and rotation gestures change rotationAngle, and each touch invalidates
 * the view so onDraw rebuilds the whole picture.
 */
package com.valdetor.automaticdslrcamera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.valdetor.automaticdslrcamera.gesture.RotateGestureDetector;

public class TouchImageView extends ImageView {

    /**
     * shapeMode indexes ShapeBlurActivity.maskDrawableIds, with -1 falling back to entry 0;
     * shapeSize is the side of the square shape bitmap in image pixels, kept between 50 and 1200
     * by pinching.
     */
    public int shapeMode, shapeSize, shapeResId;
    public float rotationAngle;
    /**
     * Image pixels per view pixel, set in resetShapes and used to scale the shape from view size
     * to image size.
     */
    float scaleRatio;
    int lastHeight, lastWidth;
    /**
     * Size in view pixels of the fitted image, set in onMeasure; keepImageInBounds multiplies it
     * by fitScale.
     */
    protected float contentWidth, contentHeight;
    public Bitmap originalBitmap, renderedBitmap, maskBitmap, shapeBitmap, rotatedBitmap;
    public Canvas maskCanvas, displayCanvas, shapeCanvas;
    public Shader primaryShader, secondaryShader;
    public int selectedIndex;
    public Paint shaderPaint;
    public boolean locked, useSecondary;
    /**
     * targetPoint is the shape centre in view coordinates, moved by drags; centerPoint is the view
     * centre once onMeasure has run.
     */
    public PointF centerPoint, targetPoint;
    public int minOffset;
    Context context;
    float density;

    Matrix drawMatrix, imageMatrix;
    PointF lastTouchPoint;

    Rect imageRect;
    ScaleGestureDetector scaleDetector;
    RotateGestureDetector rotationDetector;

    /**
     * Cached copy of imageMatrix; entries 0 and 4 are the x and y scale, entries 2 and 5 the x and
     * y translation.
     */
    float[] matrixValues;
    int viewWidth, viewHeight;
    float fitScale;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.locked = false;
        this.useSecondary = true;

        // Both points start at (-5000, -5000); onMeasure replaces centerPoint with the view
        // centre, while targetPoint keeps this value until a drag or resetTarget moves it.
        this.centerPoint = new PointF(-5000.0F, -5000.0F);
        this.targetPoint = new PointF(-5000.0F, -5000.0F);
        this.minOffset = 0;
        // Selects entry 6 of maskDrawableIds when resetShapes runs.
        this.shapeMode = 6;
        this.rotationAngle = 0.0F;
        this.fitScale = 1.0F;
        this.shapeResId = R.raw.b_7;
        this.setup(context);
        this.setDrawingCacheEnabled(true);
    }

    private void setup(Context context) {
        super.setClickable(true);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        // Both detectors get every event from TouchListener, so pinch and rotation work alongside
        // the one-finger drag.
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.rotationDetector = new RotateGestureDetector(context, new RotationListener());
        this.imageMatrix = new Matrix();
        this.matrixValues = new float[9];
        this.setImageMatrix(this.imageMatrix);
        // MATRIX scale type makes the view draw with imageMatrix exactly as onMeasure sets it.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.setOnTouchListener(new TouchListener());
    }

    // Returns the offset that brings a translation back into the allowed range for content of the given size.
    float clampTranslation(float translation, float viewSize, float contentSize) {
        float minTranslation;
        float maxTranslation;
        // Small content may sit anywhere inside the view, large content must cover it. View 1000,
        // content 800, translation 250: range 0..200, returns -50. View 1000, content 1200,
        // translation -300: range -200..0, returns 100. In range returns 0.
        if(contentSize <= viewSize) {
            maxTranslation = viewSize - contentSize;
            minTranslation = 0.0F;
        } else {
            minTranslation = viewSize - contentSize;
            maxTranslation = 0.0F;
        }

        if(translation < minTranslation) {
            return -translation + minTranslation;
        } else {
            return translation > maxTranslation?-translation + maxTranslation:0.0F;
        }
    }

    /**
     * Draws the outline resource, rotated by rotationAngle, into a new square bitmap whose side is
     * size times density; returns null if decoding or allocation fails.
     */
    public Bitmap renderRotatedShape(Resources res, int resourceId, int size) {
        Bitmap scaledBitmap = null;

        try {
            float scaleFactor = 370.0F;
            int sizePx = (int)((float)size * this.density);
            Bitmap unscaledBitmap = BitmapFactory.decodeResource(this.context.getResources(), resourceId);
            scaledBitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.save();
            // Rotation comes before the scale, so the pivot is in bitmap pixels; with size 200 and
            // density 2 the bitmap is 400 wide and the pivot sits at (100, 100).
            canvas.rotate(this.rotationAngle, (float)sizePx / 2.0F / this.density, (float)sizePx / 2.0F / this.density);
            // The resource is first resized to 370 square, then this scale shrinks it to size
            // pixels; with size 200 and density 2 the scale is 400 / 740, about 0.54, and 370
            // times that is 200, so the pivot above lands on its centre.
            canvas.scale((float)sizePx / (scaleFactor * this.density), (float)sizePx / (scaleFactor * this.density));
            Bitmap scaleRotatedBitmap = Bitmap.createScaledBitmap(unscaledBitmap, (int)(scaleFactor), (int)(scaleFactor), true);
            canvas.drawBitmap(scaleRotatedBitmap, 0.0F, 0.0F, null);
            canvas.restore();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            return null;
        }

        return scaledBitmap;
    }

    /**
     * primaryShader paints the sharp source and secondaryShader the blurred copy; the paint starts
     * with the sharp one, which onDraw shows through the shape mask.
     */
    public void resetShapes() {
        this.primaryShader = new BitmapShader(ShapeBlurActivity.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.secondaryShader = new BitmapShader(ShapeBlurActivity.blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.shaderPaint = new Paint();
        this.shaderPaint.setAntiAlias(true);
        this.shaderPaint.setShader(this.primaryShader);
        if(this.shapeMode != -1) {
            // Two separate alpha-only copies are decoded: shapeBitmap is replaced on each pinch,
            // while originalBitmap stays at full size so each rescale starts from the original and
            // blurring does not build up.
            this.shapeBitmap = BitmapFactory.decodeResource(this.getResources(), ShapeBlurActivity.maskDrawableIds[this.shapeMode]).copy(Bitmap.Config.ALPHA_8, true);
            this.originalBitmap = BitmapFactory.decodeResource(this.getResources(), ShapeBlurActivity.maskDrawableIds[this.shapeMode]).copy(Bitmap.Config.ALPHA_8, true);
        } else {
            this.shapeBitmap = BitmapFactory.decodeResource(this.getResources(), ShapeBlurActivity.maskDrawableIds[0]).copy(Bitmap.Config.ALPHA_8, true);
            this.originalBitmap = BitmapFactory.decodeResource(this.getResources(), ShapeBlurActivity.maskDrawableIds[0]).copy(Bitmap.Config.ALPHA_8, true);
        }

        this.shapeSize = this.shapeBitmap.getWidth();
        this.maskCanvas = new Canvas(this.maskBitmap);
        this.rotationAngle = 0.0F;
        this.useSecondary = true;
        this.displayCanvas = new Canvas();
        this.shapeCanvas = new Canvas();
        this.drawMatrix = new Matrix();
        // Maps view pixels to image pixels along the longer side; a 3000-wide landscape image on a
        // 1000-wide screen gives 3.0.
        if(ShapeBlurActivity.imageWidth > ShapeBlurActivity.imageHeight) {
            this.scaleRatio = (float)ShapeBlurActivity.imageWidth / ShapeBlurActivity.screenWidth;
        } else {
            this.scaleRatio = (float)ShapeBlurActivity.imageHeight / ShapeBlurActivity.touchImageView.getHeight();
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Reads the current translation and shifts the matrix by the offsets from clampTranslation, so
     * the fitted image neither leaves a gap nor drifts off the view.
     */
    void keepImageInBounds() {
        this.imageMatrix.getValues(this.matrixValues);
        float transX = this.matrixValues[2];
        float transY = this.matrixValues[5];
        float clampedX = this.clampTranslation(transX, (float)this.viewWidth, this.contentWidth * this.fitScale);
        float clampedY = this.clampTranslation(transY, (float)this.viewHeight, this.contentHeight * this.fitScale);
        if(clampedX != 0.0F || clampedY != 0.0F) {
            this.imageMatrix.postTranslate(clampedX, clampedY);
        }

    }

    /**
     * Puts the shape back at the view centre, which onMeasure must have computed first.
     */
    public void resetTarget() {
        this.targetPoint.set(this.centerPoint);
    }

    /**
     * Rebuilds the picture from scratch on each draw: a fresh copy of the blurred or sharp image,
     * a new empty mask the size of the image, the shape stamped into the mask, then the mask
     * painted onto the copy with the other image as shader.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(ShapeBlurActivity.sourceBitmap != null) {
            try {
                if(this.useSecondary) {
                    this.renderedBitmap = ShapeBlurActivity.blurredBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    this.renderedBitmap = ShapeBlurActivity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                this.displayCanvas.setBitmap(this.renderedBitmap);
                // A new ALPHA_8 bitmap starts fully transparent, so shapes from earlier draws
                // never stay in the mask.
                this.maskBitmap = Bitmap.createBitmap(ShapeBlurActivity.imageWidth, ShapeBlurActivity.imageHeight, Bitmap.Config.ALPHA_8);
                this.shapeCanvas.setBitmap(this.maskBitmap);
            } catch (Exception e) {
            }

            this.drawMatrix = new Matrix();
            // Scale then rotate about the scaled shape centre, then translate so that centre lands
            // on targetPoint in image pixels: (x - translation) / scale turns a view position into
            // an image position.
            this.drawMatrix.setScale(this.scaleRatio, this.scaleRatio);
            this.drawMatrix.postRotate(this.rotationAngle, this.scaleRatio * (float)this.shapeSize / 2.0F, this.scaleRatio * (float)this.shapeSize / 2.0F);
            this.drawMatrix.postTranslate((this.targetPoint.x - this.matrixValues[2]) / this.matrixValues[0] - this.scaleRatio * (float)this.shapeSize / 2.0F, (this.targetPoint.y - this.matrixValues[5]) / this.matrixValues[4] - this.scaleRatio * (float)this.shapeSize / 2.0F);
            this.shapeCanvas.drawBitmap(this.shapeBitmap, this.drawMatrix, null);
            // Drawing an alpha-only bitmap with a shader paint fills only the mask's opaque pixels
            // with the shader image, so the sharp source shows inside the shape.
            this.displayCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.shaderPaint);
            if(ShapeBlurActivity.borderCheckBox.isChecked()) {
                try {
                    this.rotatedBitmap = this.renderRotatedShape(this.context.getResources(), this.shapeResId, (int)((float)this.shapeSize * this.scaleRatio));
                    if(this.rotatedBitmap == null) {
                        return;
                    }

                    this.drawMatrix = new Matrix();
                    // Places the outline bitmap with the same centre as the mask shape; rotation
                    // is already baked in by renderRotatedShape.
                    this.drawMatrix.postTranslate((this.targetPoint.x - this.matrixValues[2]) / this.matrixValues[0] - (float)this.shapeSize * this.scaleRatio / 2.0F, (this.targetPoint.y - this.matrixValues[5]) / this.matrixValues[4] - (float)this.shapeSize * this.scaleRatio / 2.0F);
                    this.displayCanvas.drawBitmap(this.rotatedBitmap, this.drawMatrix, null);
                } catch (OutOfMemoryError e) {
                    return;
                }
            }
            // Shows the composed copy in place of the current drawable.
            if(this.renderedBitmap != null) {
                this.setImageBitmap(this.renderedBitmap);
            }
        }

    }

    /**
     * Runs the fit only when the measured size actually changes and is not zero, then caches the
     * matrix values that onDraw relies on.
     */
    @Override
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        int width = View.MeasureSpec.getSize(w);
        int height = View.MeasureSpec.getSize(h);
        this.viewWidth = width;
        this.viewHeight = height;
        if(this.lastWidth != width || this.lastHeight != height) {
            if(this.viewWidth == 0 || this.viewHeight == 0) {
                return;
            }

            this.lastHeight = this.viewHeight;
            this.lastWidth = this.viewWidth;
            // The fit runs only while fitScale is still 1.0, its constructor value, and needs a
            // drawable with a nonzero intrinsic size.
            if(this.fitScale == 1.0F) {
                Drawable drawable = this.getDrawable();
                if(drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    return;
                }

                int imageWidth = drawable.getIntrinsicWidth();
                int imageHeight = drawable.getIntrinsicHeight();
                float scaleX = (float)this.viewWidth / (float)imageWidth;
                float scaleY = (float)this.viewHeight / (float)imageHeight;
                // The smaller ratio fits the whole image: 2000x1000 in a 1000x1000 view gives
                // scale 0.5, content 1000x500, 250 pixels of space above and below, and imageRect
                // (0, 250, 1000, 750).
                float scale = Math.min(scaleX, scaleY);
                this.imageMatrix.setScale(scale, scale);
                float redundantYSpace = (float)this.viewHeight - scale * (float)imageHeight;
                float redundantXSpace = (float)this.viewWidth - scale * (float)imageWidth;
                redundantYSpace /= 2.0F;
                redundantXSpace /= 2.0F;
                this.imageMatrix.postTranslate(redundantXSpace, redundantYSpace);
                this.contentWidth = (float)this.viewWidth - redundantXSpace * 2.0F;
                this.contentHeight = (float)this.viewHeight - 2.0F * redundantYSpace;
                this.centerPoint = new PointF((float)(this.viewWidth / 2), (float)(this.viewHeight / 2));
                this.imageRect = new Rect((int)redundantXSpace, (int)redundantYSpace, (int)redundantXSpace + (int)this.contentWidth, (int)redundantYSpace + (int)this.contentHeight);
                this.setImageMatrix(this.imageMatrix);
            }

            // Runs after the fit so the cached values hold the final translation.
            this.keepImageInBounds();
            this.imageMatrix.getValues(this.matrixValues);
        }

    }

    private class RotationListener extends RotateGestureDetector.DefaultRotateListener {
        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            // The angle changes by the detector's rotation, with the sign flipped; both the mask
            // and the outline rotate by rotationAngle.
            TouchImageView.this.rotationAngle -= detector.getRotation();
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // The int cast truncates the size and the bounds clamp it: 1000 times 1.5 gives 1500,
            // stored as 1200.
            TouchImageView.this.shapeSize = (int)((float)TouchImageView.this.shapeSize * scaleFactor);
            if(TouchImageView.this.shapeSize < 50) {
                TouchImageView.this.shapeSize = 50;
            } else if(TouchImageView.this.shapeSize > 1200) {
                TouchImageView.this.shapeSize = 1200;
            }

            TouchImageView.this.shapeBitmap = Bitmap.createScaledBitmap(TouchImageView.this.originalBitmap, TouchImageView.this.shapeSize, TouchImageView.this.shapeSize, true);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

    /**
     * Consumes every touch event and feeds both gesture detectors before handling the drag.
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int pointerCount = motionEvent.getPointerCount();
            TouchImageView.this.scaleDetector.onTouchEvent(motionEvent);
            TouchImageView.this.rotationDetector.onTouchEvent(motionEvent);
            PointF currentTouchPoint = new PointF(motionEvent.getX(), motionEvent.getY());
            // With one finger the shape moves by the distance since the previous event; the first
            // event only records the point.
            if(pointerCount == 1) {
                if(TouchImageView.this.lastTouchPoint != null) {
                    TouchImageView.this.targetPoint.x += currentTouchPoint.x - TouchImageView.this.lastTouchPoint.x;
                    TouchImageView.this.targetPoint.y += currentTouchPoint.y - TouchImageView.this.lastTouchPoint.y;
                }

                TouchImageView.this.lastTouchPoint = new PointF(currentTouchPoint.x, currentTouchPoint.y);
            } else {
                TouchImageView.this.lastTouchPoint = null;
            }

            // Forgetting the point stops the next touch from moving the shape by
            // the gap between the two touches.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                TouchImageView.this.lastTouchPoint = null;
            }

            // Each event triggers a full rebuild in onDraw.
            TouchImageView.this.invalidate();
            return true;
        }
    }
}
