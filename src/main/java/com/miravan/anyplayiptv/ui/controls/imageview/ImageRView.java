package com.miravan.anyplayiptv.ui.controls.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Rounded image view of posters, logos and QR codes. It remembers the URL of the image it waits
 * for, so ImageManager can find it when that image is loaded, and whether the placeholder is shown.
 */
public class ImageRView extends RoundedImageView {

    private String url;
    private boolean hasDefDrawable = false;

    public ImageRView(Context context) {
        super(context);
    }

    public ImageRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only records the URL; ImageManager.putImage calls this itself, so it must not call back.
     */
    public void setUrl(String url, int width, int height) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Shows the image loaded for url. The placeholder is gone, so the next wait may set it again.
     */
    public void setImageBitmap(Bitmap bitmap, String url) {
        this.url = url;
        hasDefDrawable = false;
        super.setImageBitmap(bitmap);
    }

    public boolean isHasDefDrawable() {
        return hasDefDrawable;
    }

    public void setHasDefDrawable(boolean hasDefDrawable) {
        this.hasDefDrawable = hasDefDrawable;
    }
}
