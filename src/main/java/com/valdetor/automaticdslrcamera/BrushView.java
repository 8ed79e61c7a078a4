/*
 * Draws a circle centred in the view as a brush preview, its radius taken from shapeRadiusRatio
 * times the static TouchImageViewNew.sizeFactor. Each onDraw recomputes the circle on the
 * CirclePaintHolder's path, enlarges the view's RelativeLayout params when the circle is large,
 * and strokes the path. The setters only store values and do not invalidate.
 */
package com.valdetor.automaticdslrcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.valdetor.automaticdslrcamera.touchnew.TouchImageViewNew;

public class BrushView extends View {
    CirclePaintHolder shape;
    float shapeOpacity;

    float shapeRadiusRatio;
    boolean filled=true;

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initShape();
    }

    public void initShape() {
        shape = new CirclePaintHolder();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // These hold the full width and height until halved below; a view not yet measured has
        // zero size and draws nothing.
        float centerX = getWidth();
        float centerY = getHeight();

        if ((centerX == 0) || (centerY == 0)) {
            return;
        }

        centerX= centerX /2.0f;
        centerY= centerY /2.0f;

    // Example: ratio 100 with sizeFactor 2 gives radius 100 and size 200, above 150, so the params
    // become 240 by 240.
    float radius=(shapeRadiusRatio* TouchImageViewNew.sizeFactor)/2.0f;
    // The cast applies to radius before doubling, so a radius of 80.7 gives size 160, not 161.
    int size=(int) radius*2;
        // Grow the view so that a large brush circle still fits inside it
        if (size>150)
        {
            // Requires the parent to be a RelativeLayout, since the params are cast to its type.
            RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) getLayoutParams();
            fl.width=(int) (2.0f*radius)+40;
            fl.height=(int) (2.0f*radius)+40;
            fl.alignWithParent=true;

            setLayoutParams(fl);
        }



        // Rebuilding the circle on every draw keeps it centred on the current size after a resize.
        shape.setCircle(centerX, centerY, radius, Path.Direction.CCW);

        canvas.drawPath(shape.getPath(), shape.getStrokePaint());

        // The fill paint is drawn only when filled is false; with the default true, only the
        // stroke appears.
        if(!filled) {
            canvas.drawPath(shape.getPath(), shape.getFillPaint());
        }
    }

    public void setShapeOpacity(float shapeOpacity) {
        this.shapeOpacity = shapeOpacity;
    }

    public void setShapeRadiusRatio(float shapeRadiusRatio) {
        this.shapeRadiusRatio = shapeRadiusRatio;
    }
    }
