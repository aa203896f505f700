/*
 * Draws a translucent rounded background and at most one translucent fill whose width is the
 * progress fraction of the view width. Both colours can be changed from hex strings. Fractions
 * from maxRadius upward are rounded on all four corners, fractions from minRadius up to maxRadius
 * only on the left, and smaller ones draw nothing over the background.
 */
package com.miravan.anyplayiptv.ui.controls.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NVProgressBarShort2 extends View {

    /**
     * Fraction of the view width (0 to 1) covered by the fill.
     */
    private float progress = 0.5f;
    private float minRadius = 0.015f;
    private float maxRadius = 0.987f;
    /**
     * Both defaults include an alpha byte in #AARRGGBB form, so the bar lets the content behind it
     * show through.
     */
    private int bgColor = Color.parseColor("#26888888");
    private int progressColor = Color.parseColor("#543376E2");


    public NVProgressBarShort2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;

        invalidate(); // Заставляет View перерисоваться
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognised string. The colour then
     * stays as it was. setProgressColor behaves the same way.
     */
    public void setBgColor(String hexColor) {
        this.bgColor = Color.parseColor(hexColor);
        invalidate();
    }

    public void setProgressColor(String hexColor) {
        this.progressColor = Color.parseColor(hexColor);
        invalidate();
    }

    /**
     * Does not call invalidate, so a new threshold takes effect only at the next redraw. The same
     * holds for setMaxRadius.
     */
    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        // 8 dp converted to pixels; density 3 gives 24 px.
        float cornerRadius = 8f * getResources().getDisplayMetrics().density;

        Paint mainPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(bgColor);
        mainPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Рисуем основную часть всегда
        Path mainPath = getPath(width, cornerRadius, true, true, true, true);
        canvas.drawPath(mainPath, mainPaint);

        if (progress >= maxRadius && progress < 1) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(progressColor);
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            Path linePath = getPath(width * progress, cornerRadius, true, true, true, true);
            canvas.drawPath(linePath, linePaint);
        } else if (progress >= minRadius && progress < maxRadius) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(progressColor);
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // For example, width 300 and progress 0.25 give a fill from 0 to 75 px with only its
            // left corners rounded.
            Path linePath = getPath(width * progress, cornerRadius, true, false, false, true);
            canvas.drawPath(linePath, linePaint);
        }

    }

    /**
     * The radii array holds an x,y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left. Unset corners stay square, and the shape spans the full view height.
     */
    private Path getPath(float width, float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {

        Path path = new Path();

        float[] radii = new float[8];
        if (topLeft) { radii[0] = cornerRadius; radii[1] = cornerRadius; }
        if (topRight) { radii[2] = cornerRadius; radii[3] = cornerRadius; }
        if (bottomRight) { radii[4] = cornerRadius; radii[5] = cornerRadius; }
        if (bottomLeft) { radii[6] = cornerRadius; radii[7] = cornerRadius; }


        path.addRoundRect(new RectF(0, 0, width, getHeight()), radii, Path.Direction.CW);

        return path;
    }
}
