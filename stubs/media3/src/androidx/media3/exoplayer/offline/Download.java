// Stand-in for androidx.media3.exoplayer.offline.Download (media3, modified build used by the app),
// with the fork's getPosition().
package androidx.media3.exoplayer.offline;

/** A download's state at one moment; its progress is read live from the running download. */
public final class Download {

    public static final int STATE_QUEUED = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_REMOVING = 5;

    /** The progress the running download updates. */
    static final class Progress {
        volatile long bytesDownloaded;
        volatile float percentDownloaded = -1f;
        volatile long position = -1;
    }

    public final DownloadRequest request;
    public final int state;
    public final int stopReason;
    final Progress progress;

    Download(DownloadRequest request, int state, int stopReason, Progress progress) {
        this.request = request;
        this.state = state;
        this.stopReason = stopReason;
        this.progress = progress;
    }

    public long getBytesDownloaded() {
        return progress.bytesDownloaded;
    }

    /** 0..100, or -1 while unknown (a stream of unknown length). */
    public float getPercentDownloaded() {
        return progress.percentDownloaded;
    }

    /** The media position (ms) the download has reached; -1 while unknown (not an HLS playlist). */
    public long getPosition() {
        return progress.position;
    }
}
