// Stand-in for androidx.media3.datasource.DataSink (media3, modified build used by the app).
package androidx.media3.datasource;

import java.io.IOException;

/** Receives the data of a {@link DataSpec}. */
public interface DataSink {

    /** Creates {@link DataSink} instances. */
    interface Factory {
        DataSink createDataSink();
    }

    void open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
