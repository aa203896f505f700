package com.miravan.anyplayiptv.main.managers.library.base;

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

        try (FileOutputStream fos = new FileOutputStream(cache_xml)) {
            byte[] buffer = new byte[16000];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        }
    }
}
