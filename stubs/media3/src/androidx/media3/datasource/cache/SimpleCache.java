// Stand-in for androidx.media3.datasource.cache.SimpleCache (media3, modified build used by the
// app), with the fork's Cache hooks.
package androidx.media3.datasource.cache;

import androidx.annotation.Nullable;
import androidx.media3.database.DatabaseProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps each span as a file {@code <id>.<position>.span} in its folder; the file
 * {@code cached_content_index} maps the ids to keys and known lengths. A span's last touch time is
 * its file's modification time.
 */
public final class SimpleCache implements Cache {

    private static final String INDEX_FILE = "cached_content_index";
    private static final String SPAN_SUFFIX = ".span";
    private static final Map<File, SimpleCache> openCaches = new HashMap<>();

    private final File cacheDir;
    private final CacheEvictor evictor;
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<String, Long> lengths = new HashMap<>();
    private final Map<String, TreeMap<Long, CacheSpan>> spans = new HashMap<>();
    private final Map<File, long[]> writes = new HashMap<>();
    private final Map<File, String> writeKeys = new HashMap<>();
    private final Set<CacheSpan> readSpans = new HashSet<>();
    private long totalSpace;
    private boolean processing;
    private volatile long downloadPosition = -1;

    /**
     * The database provider is not used here. Media3 keeps the index in that database, while this
     * stub keeps a text file in the cache folder.
     */
    public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        // A second instance on the same folder just replaces the first in this map. Media3 instead
        // throws IllegalStateException when another instance already uses the folder.
        synchronized (openCaches) {
            openCaches.put(cacheDir.getAbsoluteFile(), this);
        }
        // Loading runs on the calling thread before the constructor returns, whereas media3
        // initializes on a background thread.
        synchronized (this) {
            cacheDir.mkdirs();
            loadIndex();
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.endsWith(".tmp")) {
                        file.delete();
                    } else if (name.endsWith(SPAN_SUFFIX)) {
                        String[] parts = name.split("\\.");
                        String key = keyOf(Integer.parseInt(parts[0]));
                        if (key == null || file.length() == 0) {
                            file.delete();
                        } else {
                            CacheSpan span = new CacheSpan(key, Long.parseLong(parts[1]), file.length(), file, file.lastModified());
                            addSpan(span);
                            evictor.onSpanAdded(this, span);
                        }
                    }
                }
            }
            evictor.onCacheInitialized();
        }
    }

    /** Deletes the cache folder's spans and index; an open cache on the folder forgets its spans. */
    public static void delete(File cacheDir, DatabaseProvider databaseProvider) {
        SimpleCache open;
        synchronized (openCaches) {
            open = openCaches.get(cacheDir.getAbsoluteFile());
        }
        if (open != null) {
            open.removeAllResource(true, -1);
        }
        // Only span, index and .tmp files are deleted, and the database provider is ignored.
        // Media3 deletes the whole folder and clears the cache's rows in that database.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(INDEX_FILE) || file.getName().endsWith(SPAN_SUFFIX) || file.getName().endsWith(".tmp")) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public synchronized long getCacheSpace() {
        return totalSpace;
    }

    @Override
    public synchronized long getCachedLength(String key, long position, long length) {
        long end = length == Long.MAX_VALUE ? Long.MAX_VALUE : position + length;
        TreeMap<Long, CacheSpan> keySpans = spans.get(key);
        long current = position;
        while (keySpans != null && current < end) {
            Map.Entry<Long, CacheSpan> entry = keySpans.floorEntry(current);
            if (entry == null || entry.getValue().position + entry.getValue().length <= current) {
                break;
            }
            current = entry.getValue().position + entry.getValue().length;
        }
        if (current > position) {
            return Math.min(current, end) - position;
        }
        // Not cached at position: minus the gap up to the next span (or to the end).
        Map.Entry<Long, CacheSpan> next = keySpans == null ? null : keySpans.ceilingEntry(position);
        long gapEnd = next == null ? end : Math.min(next.getKey(), end);
        return gapEnd == Long.MAX_VALUE ? -Long.MAX_VALUE : -(gapEnd - position);
    }

    @Override
    public synchronized boolean isCached(String key, long position, long length) {
        return getCachedLength(key, position, length) >= length;
    }

    @Override
    public synchronized void removeSpan(CacheSpan span) {
        TreeMap<Long, CacheSpan> keySpans = spans.get(span.key);
        if (keySpans == null || keySpans.get(span.position) != span) {
            return;
        }
        if (!Boolean.TRUE.equals(evictor.canSpanRemove(this, span, span.length))) {
            return;
        }
        removeSpanInternal(span, true);
    }

    @Override
    public synchronized void removeResource(String key) {
        TreeMap<Long, CacheSpan> keySpans = spans.get(key);
        if (keySpans != null) {
            for (CacheSpan span : new ArrayList<>(keySpans.values())) {
                removeSpanInternal(span, true);
            }
        }
        lengths.remove(key);
        saveIndex();
    }

    @Override
    public void release() {
        // Releasing only frees the folder for a new instance. Media3 also saves the index and
        // drops its spans, after which that instance may not be used.
        synchronized (openCaches) {
            if (openCaches.get(cacheDir.getAbsoluteFile()) == this) {
                openCaches.remove(cacheDir.getAbsoluteFile());
            }
        }
    }

    @Override
    public synchronized File startFile(String key, long position, long length) throws IOException {
        // Media3 checks that the range was locked before a file is started. This stub starts a
        // file for any range.
        evictor.onStartFile(this, key, position, length);
        int id = idOf(key);
        cacheDir.mkdirs();
        File file = new File(cacheDir, id + "." + position + "." + System.nanoTime() + ".tmp");
        writes.put(file, new long[]{position, length});
        writeKeys.put(file, key);
        return file;
    }

    @Override
    public synchronized void commitFile(File file, long length) throws IOException {
        String key = writeKeys.remove(file);
        long[] range = writes.remove(file);
        if (key == null) {
            throw new IOException("Not started: " + file);
        }
        if (length == 0 || !file.exists()) {
            file.delete();
            return;
        }
        long position = range[0];
        TreeMap<Long, CacheSpan> keySpans = spans.get(key);
        CacheSpan old = keySpans == null ? null : keySpans.get(position);
        if (old != null) {
            removeSpanInternal(old, true);
        }
        File spanFile = new File(cacheDir, idOf(key) + "." + position + SPAN_SUFFIX);
        if (!file.renameTo(spanFile)) {
            file.delete();
            IOException e = new IOException("Cannot commit " + spanFile);
            evictor.notifyException(e);
            throw e;
        }
        CacheSpan span = new CacheSpan(key, position, spanFile.length(), spanFile, spanFile.lastModified());
        addSpan(span);
        evictor.onSpanAdded(this, span);
    }

    @Nullable
    @Override
    public synchronized CacheSpan startRead(String key, long position) {
        TreeMap<Long, CacheSpan> keySpans = spans.get(key);
        Map.Entry<Long, CacheSpan> entry = keySpans == null ? null : keySpans.floorEntry(position);
        if (entry == null || entry.getValue().position + entry.getValue().length <= position) {
            return null;
        }
        // No span is touched and onSpanTouched is never called, whatever requiresCacheSpanTouches
        // returns. Media3 touches a span it hands out for reading when the evictor asks for that.
        CacheSpan span = entry.getValue();
        readSpans.add(span);
        evictor.onStartRead(this, span);
        return span;
    }

    @Override
    public synchronized long getContentLength(String key) {
        Long length = lengths.get(key);
        return length == null ? -1 : length;
    }

    @Override
    public synchronized void setContentLength(String key, long length) {
        idOf(key);
        lengths.put(key, length);
        saveIndex();
    }

    @Override
    public synchronized void notifyStart() {
        processing = true;
    }

    @Override
    public synchronized void notifyEnd() {
        processing = false;
    }

    @Override
    public synchronized boolean isProcessing() {
        return processing;
    }

    @Override
    public synchronized boolean isLocked(String key, long position, long length) {
        for (Map.Entry<File, long[]> write : writes.entrySet()) {
            long[] range = write.getValue();
            boolean endless = range[1] == -1;
            if (key.equals(writeKeys.get(write.getKey()))
                    && position + length > range[0] && (endless || range[0] + range[1] > position)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void removeAllResource(boolean notifyEvictor, int id) {
        for (String key : new ArrayList<>(spans.keySet())) {
            if (id != -1 && ids.get(key) != id) {
                continue;
            }
            for (CacheSpan span : new ArrayList<>(spans.get(key).values())) {
                removeSpanInternal(span, notifyEvictor);
            }
            lengths.remove(key);
        }
        saveIndex();
    }

    @Override
    public long getDownloadPosition() {
        return downloadPosition;
    }

    @Override
    public void setDownloadPosition(long positionMs) {
        downloadPosition = positionMs;
    }

    @Override
    public long getSeekTo() {
        return evictor.getSeekTo();
    }

    private void addSpan(CacheSpan span) {
        TreeMap<Long, CacheSpan> keySpans = spans.get(span.key);
        if (keySpans == null) {
            keySpans = new TreeMap<>();
            spans.put(span.key, keySpans);
        }
        keySpans.put(span.position, span);
        totalSpace += span.length;
    }

    private void removeSpanInternal(CacheSpan span, boolean notifyEvictor) {
        TreeMap<Long, CacheSpan> keySpans = spans.get(span.key);
        if (keySpans == null || keySpans.remove(span.position) == null) {
            return;
        }
        if (keySpans.isEmpty()) {
            spans.remove(span.key);
        }
        totalSpace -= span.length;
        if (!span.file.delete() && span.file.exists()) {
            evictor.notifyException(new IOException("Cannot delete " + span.file));
        }
        if (notifyEvictor) {
            evictor.onSpanRemoved(this, span);
            if (readSpans.contains(span)) {
                evictor.onSpanEmpty(this, span);
            }
        }
        readSpans.remove(span);
    }

    @Nullable
    private String keyOf(int id) {
        for (Map.Entry<String, Integer> entry : ids.entrySet()) {
            if (entry.getValue() == id) {
                return entry.getKey();
            }
        }
        return null;
    }

    private int idOf(String key) {
        Integer id = ids.get(key);
        if (id == null) {
            id = 0;
            for (int used : ids.values()) {
                id = Math.max(id, used + 1);
            }
            ids.put(key, id);
            saveIndex();
        }
        return id;
    }

    // Index lines: id, known length (-1 if not known) and key, separated by tabs.
    private void loadIndex() {
        File index = new File(cacheDir, INDEX_FILE);
        if (!index.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(index))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", 3);
                if (parts.length == 3) {
                    ids.put(parts[2], Integer.parseInt(parts[0]));
                    long length = Long.parseLong(parts[1]);
                    if (length != -1) {
                        lengths.put(parts[2], length);
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            evictor.notifyException(e);
        }
    }

    private void saveIndex() {
        cacheDir.mkdirs();
        try (Writer writer = new FileWriter(new File(cacheDir, INDEX_FILE))) {
            for (Map.Entry<String, Integer> entry : ids.entrySet()) {
                writer.write(entry.getValue() + "\t" + getContentLength(entry.getKey()) + "\t" + entry.getKey() + "\n");
            }
        } catch (IOException e) {
            evictor.notifyException(e);
        }
    }
}
