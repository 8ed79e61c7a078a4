/*
 * Holds one circle path along with a black outline paint and a gray fill paint, so a caller sets
 * the circle with setCircle and draws the path from getPath with either paint. The getters return
 * the held objects themselves, so a change made through setFillAlpha shows in the paint returned
 * by getFillPaint.
 */
package com.valdetor.automaticdslrcamera;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class CirclePaintHolder {
    private Paint fillPaint;
    private Paint strokePaint = new Paint();
    private Path circlePath;
    Shader placeholderShader = new Shader();

    public CirclePaintHolder() {
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStrokeWidth(8.0F);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint();
        this.fillPaint.setColor(Color.GRAY);
        this.fillPaint.setStrokeWidth(8.0F);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.circlePath = new Path();
    }

    public Path getPath() {
        return this.circlePath;
    }

    /**
     * Resetting first leaves the path holding just this circle; without it each call would add
     * another circle to the same path.
     */
    public void setCircle(float x, float y, float radius, Path.Direction dir) {
        this.circlePath.reset();
        this.circlePath.addCircle(x, y, radius, dir);
    }

    /**
     * Alpha runs from 0 (transparent) to 255 (opaque) and only the fill paint changes, so the
     * outline keeps its full colour.
     */
    public void setFillAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
    }

    public Paint getStrokePaint() {
        return this.strokePaint;
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }
}
