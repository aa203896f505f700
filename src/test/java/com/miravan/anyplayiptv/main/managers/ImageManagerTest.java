package com.miravan.anyplayiptv.main.managers;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.miravan.anyplayiptv.main.Project;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    @Test
    public void loadedImageGoesOnlyToTheViewWaitingForItsUrl() {
        Context ctx = ApplicationProvider.getApplicationContext();
        ImageManager imageManager = Project.getProject().getImageManager();
        String urlA = "http://127.0.0.1/images/a.png";
        String urlB = "http://127.0.0.1/images/b.png";
        ImageRView viewA = new ImageRView(ctx);
        ImageRView viewB = new ImageRView(ctx);
        viewA.setUrl(urlA, 110, 0);
        viewB.setUrl(urlB, 110, 0);
        // Both images are being downloaded, so each view gets the placeholder and waits.
        imageManager.startDownloading(urlA);
        imageManager.startDownloading(urlB);
        imageManager.putImage(viewA, 110, 0);
        imageManager.putImage(viewB, 110, 0);
        assertTrue(viewA.isHasDefDrawable());

        // The download of A ends.
        Bitmap loaded = Bitmap.createBitmap(110, 62, Bitmap.Config.ARGB_8888);
        imageManager.stopDownloading(urlA);
        imageManager.updateUI(urlA, loaded);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(loaded, shownBitmap(viewA));
        assertNotSame(loaded, shownBitmap(viewB));
        assertTrue(viewB.isHasDefDrawable());
    }

    private static Bitmap shownBitmap(ImageRView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof RoundedDrawable ? ((RoundedDrawable) drawable).getSourceBitmap() : null;
    }
}
