package com.miravan.anyplayiptv.main.managers.library.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LibraryBase {
    /**
     * Writes the whole stream to the file at cache_xml, replacing its contents. A null stream or
     * path does nothing, and the input stream is left open.
     */
    protected void copyStream(InputStream fis, String cache_xml) throws IOException {
        if (fis == null || cache_xml == null) return;

        // Written beside the cache file and then put in its place, so that a reader of the cached
        // copy never sees a half-written file.
        File tmp = new File(cache_xml + ".tmp");
        try (FileOutputStream fos = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[16000];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        }
        tmp.renameTo(new File(cache_xml));
    }
}
