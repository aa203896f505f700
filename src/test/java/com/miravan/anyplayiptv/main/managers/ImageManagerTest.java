/*
 * Checks two image paths under Robolectric: a finished download reaches only the view whose URL
 * matches, and two downloads of one URL each answer their own callback. The first test drives
 * ImageManager by hand. It marks both downloads started, attaches the views, ends one download,
 * pushes its bitmap, and then drains the main looper so that posted UI work runs. The second test
 * goes through ServerManager and waits on a latch through the StandInServer helper.
 */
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
import com.miravan.anyplayiptv.main.server.ServerManager;
import com.miravan.anyplayiptv.ui.controls.imageview.ImageRView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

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
        // Both views ask for the same size, 110 by 0, so only the URL tells them apart when the
        // bitmap is handed out.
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
        // The URL is taken off the downloading state before its bitmap is delivered to the waiting
        // views.
        imageManager.stopDownloading(urlA);
        imageManager.updateUI(urlA, loaded);
        // Runs what updateUI posted to the main looper, which Robolectric keeps paused, before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(loaded, shownBitmap(viewA));
        assertNotSame(loaded, shownBitmap(viewB));
        // viewB keeps its default drawable because urlB is still marked as downloading.
        assertTrue(viewB.isHasDefDrawable());
    }

    // The same image asked for twice while the first request still waits in the queue: each
    // caller's callback runs. Runs against the stand-in server (stubs/server/start.sh).
    @Test
    public void imageRequestedTwiceAnswersBothCallers() {
        ServerManager server = Project.getProject().getServerManager();
        String url = "http://api.player-service.example/images/poster/1.png";
        File dir = ApplicationProvider.getApplicationContext().getCacheDir();
        // Counts down once per callback, whatever its status. await returns only after both
        // requests, each saving to its own file, have answered.
        CountDownLatch done = new CountDownLatch(2);
        server.downloadImage(url, new File(dir, "first.png").getPath(), false, (c, status, json, ex) -> done.countDown());
        server.downloadImage(url, new File(dir, "second.png").getPath(), false, (c, status, json, ex) -> done.countDown());
        StandInServer.await(done);
    }

    /**
     * Gives the bitmap behind the view's drawable, or null when the drawable is not a
     * RoundedDrawable, so a view on any other drawable never matches the loaded bitmap.
     */
    private static Bitmap shownBitmap(ImageRView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof RoundedDrawable ? ((RoundedDrawable) drawable).getSourceBitmap() : null;
    }
}
