/*
 * Draws a horizontal bar as a white rounded track inset from top and bottom by marginLine dp, with
 * up to three blue fills on top of it and a thin white cursor. Each fill's width is a fraction of
 * the view width: progress is opaque, progress2 is half transparent and progress3 is more
 * transparent. The fills are painted in that order, so each later one covers the one before where
 * they overlap. Each fraction chooses its corner shape through the same minRadius/maxRadius
 * thresholds, and the cursor is placed at the progress fraction.
 */
package com.miravan.anyplayiptv.ui.controls.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class NVProgressBarFull extends View {

    /**
     * Fraction of the view width (0 to 1) for the opaque fill. It also gives the cursor's x
     * position.
     */
    private float progress = 0.5f;
    private float progress2 = 0.75f;
    /**
     * Fractions below this threshold, or above 1, draw no fill. At width 400 px the default 0.015
     * means a fill narrower than 6 px is skipped.
     */
    private float minRadius = 0.015f;
    /**
     * From this fraction up to 1 the fill's right corners are rounded as well. At width 400 px the
     * default 0.987 switches at 394.8 px.
     */
    private float maxRadius = 0.987f;
    private boolean showCursor = true;
    /**
     * Inset in dp applied to the top and bottom of the track and of every fill through getPath.
     * Zero or less uses the full view height.
     */
    int marginLine = 6;
    /**
     * Starts at 0, which is below minRadius, so no third fill is drawn until this is set.
     */
    private float progress3 = 0.0f;

    public NVProgressBarFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;

        invalidate(); // Заставляет View перерисоваться
    }

    public float getProgress2() {
        return progress2;
    }

    public void setProgress2(float progress2) {
        this.progress2 = progress2;

        invalidate(); // Заставляет View перерисоваться
    }

    public void setProgress3(float progress3) {
        this.progress3 = progress3;

        invalidate(); // Заставляет View перерисоваться
    }

    /**
     * Does not call invalidate, so a new threshold only takes effect on the next redraw caused by
     * something else. The same holds for setMaxRadius.
     */
    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;

        invalidate(); // Заставляет View перерисоваться
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        // Converts 8 dp to pixels. At density 2 this gives 16 px.
        float cornerRadius = 8f * getResources().getDisplayMetrics().density;
        float density = getResources().getDisplayMetrics().density;

        Paint mainPaint = new Paint();
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setColor(Color.WHITE);
        mainPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Рисуем основную часть всегда
        Path mainPath = getPath(density, width, cornerRadius, true, true, true, true);
        canvas.drawPath(mainPath, mainPaint);

        // Near full width a square right edge would stick out past the track's rounded end, so all
        // four corners are rounded. This range is from maxRadius up to and including 1.
        if (progress >= maxRadius && progress <= 1) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.parseColor("#3376E2"));
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // For example, width 400 and progress 0.99 give a fill ending at 396 px with all four
            // corners rounded.
            Path linePath = getPath(density, width * progress, cornerRadius, true, true, true, true);
            canvas.drawPath(linePath, linePaint);
            Log.i("PROGRES_LOG", ": #2 :draw progress " + (width * progress));
        }

        // Only the left corners are rounded here, so the fill ends in a flat edge. Width 400 and
        // progress 0.5 give a fill from 0 to 200 px.
        if (progress >= minRadius && progress < maxRadius) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.parseColor("#3376E2"));
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            Path linePath = getPath(density, width * progress, cornerRadius, true, false, false, true);
            canvas.drawPath(linePath, linePaint);
            Log.i("PROGRES_LOG", ": #2 :draw progress " + (width * progress));

        }

        // progress2 is painted after the opaque fill, so where the two overlap its translucent
        // colour is blended over the opaque one.
        if (progress2 >= maxRadius && progress2 <= 1) {
            Paint p2Paint = new Paint();
            p2Paint.setStyle(Paint.Style.FILL);
            // Добавляем прозрачность: 128 из 255
            p2Paint.setColor(Color.parseColor("#803376E2"));
            p2Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            Path p2Path = getPath(density, width * progress2, cornerRadius, true, true, true, true);
            canvas.drawPath(p2Path, p2Paint);
            Log.i("PROGRES_LOG", ": #1 :draw progress2 " + (width * progress2));

        }
        if (progress2 >= minRadius && progress2 < maxRadius) {
            Paint p2Paint = new Paint();
            p2Paint.setStyle(Paint.Style.FILL);
            // Добавляем прозрачность: 128 из 255
            p2Paint.setColor(Color.parseColor("#803376E2"));
            p2Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            Path p2Path = getPath(density, width * progress2, cornerRadius, true, false, false, true);
            canvas.drawPath(p2Path, p2Paint);
            Log.i("PROGRES_LOG", ": #2 :draw progress2 " + (width * progress2));

        }

        // progress3 is painted last of the three fills and follows the same two ranges as the
        // others.
        if (progress3 >= maxRadius && progress3 <= 1) {
            Paint p3Paint = new Paint();
            p3Paint.setStyle(Paint.Style.FILL);
            // Добавляем прозрачность: 96 из 255
            p3Paint.setColor(Color.parseColor("#603376E2"));
            p3Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            Path p3Path = getPath(density, width * progress3, cornerRadius, true, true, true, true);
            canvas.drawPath(p3Path, p3Paint);
            Log.i("PROGRES_LOG", ": #1 : draw progress3 " + (width * progress3));

        }
        if (progress3 >= minRadius && progress3 < maxRadius) {
            Paint p3Paint = new Paint();
            p3Paint.setStyle(Paint.Style.FILL);
            // Добавляем прозрачность: 96 из 255
            p3Paint.setColor(Color.parseColor("#603376E2"));
            p3Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            Path p3Path = getPath(density, width * progress3, cornerRadius, true, false, false, true);
            canvas.drawPath(p3Path, p3Paint);
            Log.i("PROGRES_LOG", ": #2 :draw progress3 " + (width * progress3));
        }

        // Рисуем курсор
        drawCursor(canvas, density, width * progress);
    }

    /**
     * Returns without drawing when showCursor is false. Otherwise it fills the cursor shape in
     * white.
     */
    private void drawCursor(Canvas canvas, float density, float progressX) {
        if (!showCursor) return;

        Paint cursorPaint = new Paint();
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Path cursorPath = getCursorPath(density, progressX);
        canvas.drawPath(cursorPath, cursorPaint);
    }

    /**
     * The cursor is a 1.8 dp wide rectangle whose left edge is at progressX. It ignores
     * marginLine: it starts at the top of the view and ends 5 dp past getHeight().
     */
    private Path getCursorPath(float density, float progressX) {
        float height = getHeight();

        Path path = new Path();
        float progressTop = 0f;
        path.addRect(progressX, progressTop, progressX + 1.8f * density, height + 5f * density, Path.Direction.CW);
        return path;
    }

    /**
     * Builds a rectangle from x 0 to width with each corner's radius set or left at 0. The radii
     * array holds an x,y pair per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects. Corners not requested stay square.
     */
    private Path getPath(float density, float width, float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {

        Path path = new Path();

        float[] radii = new float[8];
        if (topLeft) { radii[0] = cornerRadius; radii[1] = cornerRadius; }
        if (topRight) { radii[2] = cornerRadius; radii[3] = cornerRadius; }
        if (bottomRight) { radii[4] = cornerRadius; radii[5] = cornerRadius; }
        if (bottomLeft) { radii[6] = cornerRadius; radii[7] = cornerRadius; }

        // For example, marginLine 6, density 2 and height 40 give a rectangle from y 12 to y 28.
        if (marginLine > 0) {
            path.addRoundRect(new RectF(0, marginLine * density, width, getHeight() - marginLine * density), radii, Path.Direction.CW);
        }
        else {
            path.addRoundRect(new RectF(0, 0, width, getHeight()), radii, Path.Direction.CW);
        }
        return path;
    }

}
