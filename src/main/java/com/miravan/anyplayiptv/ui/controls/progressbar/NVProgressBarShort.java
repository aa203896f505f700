/*
 * Draws a rounded background bar over the full view height with at most one fill on top, whose
 * width is the progress fraction of the view width. The fill's corner shape is chosen through the
 * minRadius/maxRadius thresholds. Both colours can be changed with hex strings, and each change
 * triggers a redraw.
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

public class NVProgressBarShort extends View {

    /**
     * Fraction of the view width (0 to 1) covered by the fill.
     */
    private float progress = 0.5f;
    /**
     * Fractions below this threshold, or above 1, leave only the background visible.
     */
    private float minRadius = 0.015f;
    /**
     * From this fraction up to 1 the fill is rounded on all four corners.
     */
    private float maxRadius = 0.987f;
    /**
     * Colour of the full-width background. It is replaced by setBgColor.
     */
    private int bgColor = Color.parseColor("#D1D1D1");
    private int progressColor = Color.parseColor("#3376E2");


    public NVProgressBarShort(Context context, AttributeSet attrs) {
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
     * Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for an
     * unknown string. In that case the stored colour stays unchanged and no redraw is requested.
     * setProgressColor behaves the same way.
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
     * Does not call invalidate, so a new threshold shows only at the next redraw. The same holds
     * for setMaxRadius.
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
        // 8 dp in pixels, used for every rounded corner.
        float cornerRadius = 8f * getResources().getDisplayMetrics().density;

        Paint mainPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(bgColor);
        mainPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Рисуем основную часть всегда
        Path mainPath = getPath(width, cornerRadius, true, true, true, true);
        canvas.drawPath(mainPath, mainPaint);

        // The else-if means at most one fill shape is drawn. From maxRadius up to and
        // including 1 all corners are rounded. Below minRadius nothing is drawn over the
        // background.
        if (progress >= maxRadius && progress <= 1) {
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

            // Only the left corners are rounded, so the fill ends flat. Width 300 and progress 0.5
            // give a fill from 0 to 150 px.
            Path linePath = getPath(width * progress, cornerRadius, true, false, false, true);
            canvas.drawPath(linePath, linePaint);
        }

    }

    /**
     * The radii array holds an x,y pair per corner: top-left, top-right, bottom-right,
     * bottom-left. Corners not requested stay square, and the shape spans the whole view height.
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
