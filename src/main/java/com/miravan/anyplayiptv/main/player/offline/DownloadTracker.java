package com.miravan.anyplayiptv.main.player.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;

import com.miravan.anyplayiptv.main.L;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Tracks the downloads of the shared DownloadManager. A download's id is its stream URL, so the
 * app's DownloadService calls can name it by that URL.
 */
public class DownloadTracker {
    private static final String TAG = "DownloadTracker";

    public interface Callback {
        void onStart(DownloadRequest downloadRequest);

        void onError(IOException e);
    }

    private final Context context;
    private final DataSource.Factory httpDataSourceFactory;
    private final DownloadManager downloadManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTracker(Context context, DataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.downloadManager = downloadManager;
    }

    /**
     * Prepares the request on its own thread: the stream must answer (it is opened once). The
     * request (id and data = the URL) then goes to OfflineVideoDownloadService, which also resumes
     * downloads that pauseDownload() stopped. The callback runs on the main thread.
     */
    public void startDownload(MediaItem mediaItem, Callback callback) {
        final Uri uri = mediaItem.localConfiguration.uri;
        new Thread(() -> {
            DataSource dataSource = httpDataSourceFactory.createDataSource();
            try {
                dataSource.open(new DataSpec(uri));
            } catch (IOException e) {
                L.log(TAG, "startDownload(): Error! : " + uri + " : " + e.getMessage(), "Video Errors", 4);
                mainHandler.post(() -> callback.onError(e));
                return;
            } finally {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                }
            }
            String url = uri.toString();
            DownloadRequest request = new DownloadRequest.Builder(url, uri)
                    .setData(url.getBytes(StandardCharsets.UTF_8))
                    .build();
            DownloadService.sendAddDownload(context, OfflineVideoDownloadService.class, request, true);
            DownloadService.sendResumeDownloads(context, OfflineVideoDownloadService.class, true);
            L.log(TAG, "startDownload(): " + url, false, false, "OFFLINE");
            mainHandler.post(() -> callback.onStart(request));
        }).start();
    }

    /** Stops the running downloads until the next startDownload. */
    public void pauseDownload() {
        downloadManager.pauseDownloads();
    }

    /** Removes every download together with its cached data. */
    public void removeDownloads() {
        downloadManager.removeAllDownloads();
    }

    /** The download of this stream URL, or null. */
    public Download getDownload(Uri uri) {
        for (Download download : downloadManager.getCurrentDownloads()) {
            if (download.request.uri.equals(uri)) {
                return download;
            }
        }
        return null;
    }

    public void removeDownload(Download download) {
        downloadManager.removeDownload(download.request.id);
    }
}
