// Stand-in for androidx.media3.datasource.HttpDataSource (media3, modified build used by the app).
package androidx.media3.datasource;

import java.io.IOException;

/** A {@link DataSource} over HTTP, with its exceptions. */
public interface HttpDataSource extends DataSource {

    /** PlaybackException.ERROR_CODE_IO_UNSPECIFIED. */
    int ERROR_CODE_IO_UNSPECIFIED = 2000;
    /** PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED. */
    int ERROR_CODE_IO_NETWORK_CONNECTION_FAILED = 2001;
    /** PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT. */
    int ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT = 2002;
    /** PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS. */
    int ERROR_CODE_IO_BAD_HTTP_STATUS = 2004;

    /** A network failure; the IOException behind it (UnknownHostException, ...) is the cause. */
    class HttpDataSourceException extends DataSourceException {

        public final DataSpec dataSpec;

        public HttpDataSourceException(IOException cause, DataSpec dataSpec, int errorCode) {
            super(cause, errorCode);
            this.dataSpec = dataSpec;
        }

        public HttpDataSourceException(String message, DataSpec dataSpec, int errorCode) {
            super(message, errorCode);
            this.dataSpec = dataSpec;
        }
    }

    /** The server answered with a status of 400 or more (or another non-2xx status). */
    final class InvalidResponseCodeException extends HttpDataSourceException {

        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, String responseMessage, DataSpec dataSpec) {
            super("Response code: " + responseCode + " " + responseMessage, dataSpec, ERROR_CODE_IO_BAD_HTTP_STATUS);
            this.responseCode = responseCode;
        }
    }
}
