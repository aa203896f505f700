// Stand-in for androidx.media3.datasource.DataSourceException (media3, modified build used by the app).
package androidx.media3.datasource;

import java.io.IOException;

/** An IOException of a data source, with the PlaybackException error code as {@code reason}. */
public class DataSourceException extends IOException {

    /** The PlaybackException.ERROR_CODE_* value of this failure. */
    public final int reason;

    public DataSourceException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public DataSourceException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }
}
