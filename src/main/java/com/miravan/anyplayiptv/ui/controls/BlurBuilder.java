package com.miravan.anyplayiptv.ui.controls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

/**
 * Blurred bitmaps of a view or an image: the dialogs' background and the posters' backdrop. The
 * view or image is drawn reduced to a fifth, blurred, and stretched back by the views that show
 * it; null when there is nothing to blur.
 */
public class BlurBuilder {

    private static final float BITMAP_SCALE = 0.2f;
    private static final int BLUR_RADIUS = 4;

    /**
     * The view as drawn now, blurred; null before the view is laid out.
     */
    public static Bitmap blur(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;
        Bitmap small = createSmallBitmap(view.getWidth(), view.getHeight());
        Canvas canvas = new Canvas(small);
        canvas.scale((float) small.getWidth() / view.getWidth(), (float) small.getHeight() / view.getHeight());
        view.draw(canvas);
        return blurPixels(small);
    }

    public static Bitmap blurLibrary(ImageRView imageView) {
        return blur(imageView);
    }

    public static Bitmap blurImageLibrary(Activity act, Bitmap image) {
        if (image == null)
            return null;
        Bitmap small = createSmallBitmap(image.getWidth(), image.getHeight());
        Rect dst = new Rect(0, 0, small.getWidth(), small.getHeight());
        new Canvas(small).drawBitmap(image, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return blurPixels(small);
    }

    private static Bitmap createSmallBitmap(int width, int height) {
        return Bitmap.createBitmap(Math.max(1, Math.round(width * BITMAP_SCALE)),
                Math.max(1, Math.round(height * BITMAP_SCALE)), Bitmap.Config.ARGB_8888);
    }

    private static Bitmap blurPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, true);
        boxBlur(pixels, width, height, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Replaces each pixel by the mean of itself and its BLUR_RADIUS neighbours on each side, along
     * rows (horizontal) or columns; near the edges only the pixels inside count.
     */
    private static void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = horizontal ? l * width : l;
            for (int i = 0; i < length; i++)
                line[i] = pixels[start + i * step];
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - BLUR_RADIUS);
                int to = Math.min(length - 1, i + BLUR_RADIUS);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = line[j];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                pixels[start + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
