// Stand-in for androidx.media3.exoplayer.offline.DownloadManager (media3, modified build used by the
// app). Downloads are kept in memory (no download index).
package androidx.media3.exoplayer.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Downloads requests into a {@link Cache}, one task per download on the given executor. A request
 * whose URL answers with an HLS playlist is downloaded with its media playlists and segments
 * (after a pause, from the position the cache's evictor names on); anything else is downloaded as
 * one stream. What the cache already holds is not downloaded again. Listeners are told on the main
 * looper.
 */
public final class DownloadManager {

    /** Told about download changes. */
    public interface Listener {
        /**
         * Only these two of media3's listener callbacks exist in this stub; onInitialized,
         * onDownloadsPausedChanged, onIdle and the requirements callbacks of the library's
         * Listener are never called here.
         */
        default void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
        }

        default void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        }
    }

    private static final int BUFFER_SIZE = 32 * 1024;

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private boolean downloadsPaused;

    public DownloadManager(Context context, DatabaseProvider databaseProvider, Cache cache,
                           DataSource.Factory upstreamFactory, Executor executor) {
        // context and databaseProvider are ignored in this stub, while media3's manager builds its
        // persistent download index from the database provider and uses the context to watch
        // download requirements.
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.executor = executor;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Every download the manager holds (completed and failed ones too, until removed). */
    public synchronized List<Download> getCurrentDownloads() {
        // Completed and failed downloads are returned too, unlike media3, whose
        // getCurrentDownloads leaves out downloads in a terminal state.
        List<Download> downloads = new ArrayList<>();
        for (Entry entry : entries.values()) {
            downloads.add(entry.download);
        }
        return downloads;
    }

    /** Adds a download; a completed, failed or removed one with the same id is downloaded again. */
    public synchronized void addDownload(DownloadRequest request) {
        Entry entry = entries.get(request.id);
        // A download with the same id that is still queued, stopped or downloading is left as it
        // is and the new request is dropped, whereas media3 merges the new request into the
        // existing download.
        if (entry != null && entry.download.state != Download.STATE_COMPLETED && entry.download.state != Download.STATE_FAILED
                && entry.download.state != Download.STATE_REMOVING) {
            return;
        }
        entry = new Entry(request, entry == null ? 0 : entry.download.stopReason);
        entries.put(request.id, entry);
        setState(entry, entry.download.stopReason == 0 ? Download.STATE_QUEUED : Download.STATE_STOPPED, null);
        startIfRunnable(entry);
    }

    /** Stops the download and deletes its data from the cache. */
    public synchronized void removeDownload(String id) {
        final Entry entry = entries.get(id);
        if (entry == null || entry.download.state == Download.STATE_REMOVING) {
            return;
        }
        cancel(entry);
        setState(entry, Download.STATE_REMOVING, null);
        // Queued behind the cancelled task, so nothing is written after the data is deleted.
        executor.execute(() -> {
            for (String key : entry.keys) {
                cache.removeResource(key);
            }
            synchronized (DownloadManager.this) {
                if (entries.get(id) == entry) {
                    entries.remove(id);
                }
            }
            final Download download = entry.download;
            mainHandler.post(() -> {
                for (Listener listener : listeners) {
                    listener.onDownloadRemoved(this, download);
                }
            });
        });
    }

    public synchronized void removeAllDownloads() {
        for (String id : new ArrayList<>(entries.keySet())) {
            removeDownload(id);
        }
    }

    /** Running downloads stop and wait (queued) until {@link #resumeDownloads()}. */
    public synchronized void pauseDownloads() {
        downloadsPaused = true;
        for (Entry entry : entries.values()) {
            if (entry.download.state == Download.STATE_DOWNLOADING || entry.download.state == Download.STATE_QUEUED) {
                cancel(entry);
                setState(entry, Download.STATE_QUEUED, null);
            }
        }
    }

    public synchronized void resumeDownloads() {
        downloadsPaused = false;
        for (Entry entry : entries.values()) {
            startIfRunnable(entry);
        }
    }

    /** A non-zero reason stops the download (id null: every download); 0 lets it run again. */
    public synchronized void setStopReason(@Nullable String id, int stopReason) {
        for (Entry entry : entries.values()) {
            if (id != null && !id.equals(entry.download.request.id)) {
                continue;
            }
            int state = entry.download.state;
            if (stopReason != 0 && (state == Download.STATE_QUEUED || state == Download.STATE_DOWNLOADING)) {
                cancel(entry);
                entry.download = new Download(entry.download.request, state, stopReason, entry.progress);
                setState(entry, Download.STATE_STOPPED, null);
            } else {
                entry.download = new Download(entry.download.request, state == Download.STATE_STOPPED && stopReason == 0
                        ? Download.STATE_QUEUED : state, stopReason, entry.progress);
                startIfRunnable(entry);
            }
        }
    }

    private void startIfRunnable(Entry entry) {
        // Each runnable download gets its own task at once, so how many run together rests on the
        // executor alone and no requirement such as a network is checked; media3's manager caps
        // parallel downloads (three by default) and holds downloads back until their requirements
        // are met.
        if (!downloadsPaused && entry.download.stopReason == 0 && entry.download.state == Download.STATE_QUEUED && entry.task == null) {
            entry.task = new Task(entry);
            executor.execute(entry.task);
        }
    }

    private void cancel(Entry entry) {
        if (entry.task != null) {
            entry.task.cancel();
            entry.task = null;
        }
    }

    private void setState(Entry entry, int state, @Nullable Exception finalException) {
        entry.download = new Download(entry.download.request, state, entry.download.stopReason, entry.progress);
        final Download download = entry.download;
        mainHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onDownloadChanged(this, download, finalException);
            }
        });
    }

    private static final class Entry {
        volatile Download download;
        final Download.Progress progress = new Download.Progress();
        final List<String> keys = Collections.synchronizedList(new ArrayList<String>());
        @Nullable Task task;
        volatile boolean started;

        Entry(DownloadRequest request, int stopReason) {
            download = new Download(request, Download.STATE_QUEUED, stopReason, progress);
            keys.add(request.uri.toString());
        }
    }

    /** One HLS segment: its URL and media time span. */
    private static final class Segment {
        final String url;
        final long startMs;
        final long durationMs;

        Segment(String url, long startMs, long durationMs) {
            this.url = url;
            this.startMs = startMs;
            this.durationMs = durationMs;
        }
    }

    /** Downloads one request into the cache. */
    private final class Task implements Runnable {
        private final Entry entry;
        private volatile boolean canceled;
        @Nullable private volatile Thread thread;
        @Nullable private volatile DataSource current;

        Task(Entry entry) {
            this.entry = entry;
        }

        void cancel() {
            canceled = true;
            Thread running = thread;
            if (running != null) {
                running.interrupt();
            }
            DataSource source = current;
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                    // The task ends on its own read failure.
                }
            }
        }

        @Override
        public void run() {
            synchronized (DownloadManager.this) {
                if (canceled) {
                    return;
                }
                thread = Thread.currentThread();
                setState(entry, Download.STATE_DOWNLOADING, null);
            }
            Exception failure = null;
            try {
                download();
            } catch (Exception e) {
                failure = e;
            } finally {
                thread = null;
                Thread.interrupted();
            }
            synchronized (DownloadManager.this) {
                if (canceled) {
                    return;
                }
                entry.task = null;
                if (failure == null) {
                    entry.progress.percentDownloaded = 100f;
                    setState(entry, Download.STATE_COMPLETED, null);
                } else {
                    setState(entry, Download.STATE_FAILED, failure);
                }
            }
        }

        private void download() throws IOException {
            boolean restarted = entry.started;
            entry.started = true;
            String url = entry.download.request.uri.toString();
            entry.progress.bytesDownloaded = 0;
            cacheResource(url, true);
            byte[] playlist = readPlaylist(url);
            if (playlist == null) {
                return;
            }
            List<Segment> segments = new ArrayList<>();
            String text = new String(playlist, StandardCharsets.UTF_8);
            List<String> mediaPlaylists = mediaPlaylistUrls(url, text);
            if (mediaPlaylists.isEmpty()) {
                addSegments(url, text, segments);
            }
            for (String mediaPlaylist : mediaPlaylists) {
                cacheResource(mediaPlaylist, false);
                byte[] media = readPlaylist(mediaPlaylist);
                if (media != null) {
                    addSegments(mediaPlaylist, new String(media, StandardCharsets.UTF_8), segments);
                }
            }
            Collections.sort(segments, (a, b) -> Long.compare(a.startMs, b.startMs));
            // A download restarted after a pause (the app pauses and resumes on a seek) goes on from
            // where the evictor says playback needs data; a new one starts at the beginning.
            long seekToMs = restarted ? cache.getSeekTo() : 0;
            List<Segment> toDownload = new ArrayList<>();
            for (Segment segment : segments) {
                if (segment.startMs + segment.durationMs > seekToMs) {
                    toDownload.add(segment);
                }
            }
            entry.progress.percentDownloaded = 0f;
            for (int i = 0; i < toDownload.size(); i++) {
                Segment segment = toDownload.get(i);
                entry.progress.position = segment.startMs;
                cache.setDownloadPosition(segment.startMs);
                cacheResource(segment.url, false);
                entry.progress.position = segment.startMs + segment.durationMs;
                entry.progress.percentDownloaded = (i + 1) * 100f / toDownload.size();
            }
        }

        /** Downloads what the cache lacks of a resource (from the end of its cached start on). */
        private void cacheResource(String url, boolean progressive) throws IOException {
            if (!entry.keys.contains(url)) {
                entry.keys.add(url);
            }
            long contentLength = cache.getContentLength(url);
            long cached = Math.max(0, cache.getCachedLength(url, 0, Long.MAX_VALUE));
            entry.progress.bytesDownloaded += cached;
            if (contentLength != -1 && cached >= contentLength) {
                return;
            }
            checkCanceled();
            DataSpec dataSpec = new DataSpec.Builder().setUri(Uri.parse(url)).setPosition(cached).setKey(url).build();
            DataSource source = upstreamFactory.createDataSource();
            current = source;
            CacheDataSink sink = new CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE);
            long position = cached;
            try {
                long length = source.open(dataSpec);
                long total = length == -1 ? -1 : cached + length;
                sink.open(dataSpec);
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = source.read(buffer, 0, buffer.length)) != -1) {
                    checkCanceled();
                    sink.write(buffer, 0, read);
                    position += read;
                    entry.progress.bytesDownloaded += read;
                    if (progressive && total > 0) {
                        entry.progress.percentDownloaded = position * 100f / total;
                    }
                }
            } finally {
                current = null;
                source.close();
                sink.close();
            }
            checkCanceled();
            cache.setContentLength(url, position);
        }

        /** The resource's bytes from the cache if it is an HLS playlist, else null. */
        @Nullable
        private byte[] readPlaylist(String url) throws IOException {
            long length = cache.getContentLength(url);
            if (length <= 0 || length > 4 * 1024 * 1024) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            long position = 0;
            while (position < length) {
                CacheSpan span = cache.startRead(url, position);
                if (span == null) {
                    throw new IOException("Playlist not cached: " + url);
                }
                try (RandomAccessFile file = new RandomAccessFile(span.file, "r")) {
                    byte[] bytes = new byte[(int) span.length];
                    file.readFully(bytes);
                    out.write(bytes, (int) (position - span.position), (int) (span.length - (position - span.position)));
                }
                position = span.position + span.length;
            }
            byte[] bytes = out.toByteArray();
            return new String(bytes, 0, Math.min(7, bytes.length), StandardCharsets.UTF_8).equals("#EXTM3U") ? bytes : null;
        }

        private void checkCanceled() throws InterruptedIOException {
            if (canceled) {
                throw new InterruptedIOException("Download cancelled");
            }
        }
    }

    /** The media playlists a master playlist names (variants and renditions); empty for a media playlist. */
    private static List<String> mediaPlaylistUrls(String baseUrl, String text) {
        List<String> urls = new ArrayList<>();
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                for (int j = i + 1; j < lines.length; j++) {
                    String next = lines[j].trim();
                    if (!next.isEmpty() && !next.startsWith("#")) {
                        urls.add(resolve(baseUrl, next));
                        break;
                    }
                }
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                int start = line.indexOf("URI=\"");
                if (start >= 0) {
                    int end = line.indexOf('"', start + 5);
                    urls.add(resolve(baseUrl, line.substring(start + 5, end)));
                }
            }
        }
        return urls;
    }

    /** Adds a media playlist's segments with their start times (the #EXTINF sums). */
    private static void addSegments(String baseUrl, String text, List<Segment> segments) {
        long timeMs = 0;
        long durationMs = -1;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                durationMs = (long) (Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value) * 1000);
            } else if (!line.isEmpty() && !line.startsWith("#") && durationMs >= 0) {
                segments.add(new Segment(resolve(baseUrl, line), timeMs, durationMs));
                timeMs += durationMs;
                durationMs = -1;
            }
        }
    }

    private static String resolve(String baseUrl, String reference) {
        return URI.create(baseUrl).resolve(reference).toString();
    }
}
