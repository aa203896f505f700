// Stand-in for androidx.media3.datasource.DataSource (media3, modified build used by the app).
package androidx.media3.datasource;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;

/** Reads data from a URI. */
public interface DataSource {

    /** Creates {@link DataSource} instances. */
    interface Factory {
        DataSource createDataSource();
    }

    void addTransferListener(TransferListener transferListener);

    /** Opens the source; returns the number of bytes that can be read, or C.LENGTH_UNSET (-1). */
    long open(DataSpec dataSpec) throws IOException;

    /** Returns the number of bytes read, or C.RESULT_END_OF_INPUT (-1) at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    @Nullable
    Uri getUri();

    void close() throws IOException;
}
