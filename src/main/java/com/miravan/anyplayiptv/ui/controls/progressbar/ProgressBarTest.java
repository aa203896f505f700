/*
 * Draws a white rounded track inset by marginLine dp, then two blue fills sized as fractions of
 * the view width, and finally a white cursor. The value2 fill is drawn first at half alpha and the
 * opaque value1 fill over it, so the translucent part is only visible past value1. Each fill is
 * drawn whenever its value is above 0, always rounded only on the left. Every setter except
 * setDelegate triggers a redraw.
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

public class ProgressBarTest extends View {

    /**
     * Fraction of the width for the opaque fill and the cursor position.
     */
    float value1 = 0.5f;
    /**
     * Fraction of the width for the half-transparent fill drawn underneath value1.
     */
    float value2 = 0.7f;
    Boolean showCursor = true;
    /**
     * Inset in dp applied to the top and bottom of the track and both fills. Zero or less uses the
     * full height.
     */
    int marginLine = 4;
    Boolean canMove = false;

    public interface ProgressBarDelegate {
        public void didUpdateOffset(double pos);
    }

    ProgressBarDelegate m_delegate = null;
    public void setDelegate(ProgressBarDelegate delegate) {
        m_delegate = delegate;
    }

    public ProgressBarTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue1(float value) {
        this.value1 = value;
        invalidate(); // Заставляет View перерисоваться
    }

    public void setMarginLine(int value) {
        this.marginLine = value;
        invalidate(); // Заставляет View перерисоваться
    }

    public float getValue1() {
        return this.value1;
    }

    public void setValue2(float value) {
        this.value2 = value;
        invalidate(); // Заставляет View перерисоваться
    }

    public float getValue2() {
        return this.value2;
    }

    public void setShowCursor(Boolean value) {
        this.showCursor = value;
        invalidate(); // Заставляет View перерисоваться
    }

    public boolean getShowCursor() {
        return this.showCursor;
    }

    private Path getPath(float width, float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {

        Path path = new Path();

        float[] radii = new float[8];
        if (topLeft) { radii[0] = cornerRadius; radii[1] = cornerRadius; }
        if (topRight) { radii[2] = cornerRadius; radii[3] = cornerRadius; }
        if (bottomRight) { radii[4] = cornerRadius; radii[5] = cornerRadius; }
        if (bottomLeft) { radii[6] = cornerRadius; radii[7] = cornerRadius; }

        // Read on each call so the inset in pixels follows the current display density. marginLine
        // 4 at density 2 gives 8 px.
        float density = getResources().getDisplayMetrics().density;

        if (marginLine > 0) {
            path.addRoundRect(new RectF(0, marginLine * density, width, getHeight() - (marginLine * density)), radii, Path.Direction.CW);
        }
        else {
            path.addRoundRect(new RectF(0, 0, width, getHeight()), radii, Path.Direction.CW);
        }
        return path;
    }

    private Path getCursorPath(float progressX) {
        float height = getHeight();

        Path path = new Path();
        float progressTop = 0;
        // The cursor is 3 dp wide from the top of the view to its full height, ignoring
        // marginLine, so it extends past the inset track.
        path.addRect(progressX, progressTop, progressX + 3f * getResources().getDisplayMetrics().density, height, Path.Direction.CW);
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        float density = getResources().getDisplayMetrics().density;

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Рисуем основную часть всегда

        Path bgPath = getPath(getWidth(), 8f * density, true, true, true, true);
        canvas.drawPath(bgPath, bgPaint);

        // For example, with width 300, value1 0.5 and value2 0.7, the opaque fill covers 0 to 150
        // px and the translucent fill is visible from 150 to 210 px.
        if (value2 > 0) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.parseColor("#3376E2"));
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // setColor also sets the alpha from the parsed colour, so setAlpha has to come after
            // it or the 128 would be overwritten by full opacity.
            linePaint.setAlpha(128);

            Path linePath = getPath(getWidth() * value2, 8f * density, true, false, false, true);
            canvas.drawPath(linePath, linePaint);
        }

        if (value1 > 0) {
            Paint linePaint = new Paint();
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(Color.parseColor("#3376E2"));
            linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            Path linePath = getPath(getWidth() * value1, 8f * density, true, false, false, true);
            canvas.drawPath(linePath, linePaint);
        }

        if (showCursor) {
            Paint cPaint = new Paint();
            cPaint.setStyle(Paint.Style.FILL);
            cPaint.setColor(Color.WHITE);
            cPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // The cursor follows value1, so it sits at the right edge of the opaque fill.
            Path carPath = getCursorPath(getWidth() * value1);
            canvas.drawPath(carPath, cPaint);
        }
    }
}
