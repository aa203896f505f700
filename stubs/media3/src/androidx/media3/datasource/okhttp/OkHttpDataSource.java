// Stand-in for androidx.media3.datasource.okhttp.OkHttpDataSource (media3, modified build used by
// the app).
package androidx.media3.datasource.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Reads an http(s) URL through the app's OkHttp {@link Call.Factory}, telling its listeners. */
public class OkHttpDataSource implements HttpDataSource {

    /** Creates {@link OkHttpDataSource}s on the given OkHttp call factory. */
    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;
        @Nullable private TransferListener transferListener;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        /** Every data source created after this call reports its transfers to the listener. */
        public Factory setTransferListener(@Nullable TransferListener transferListener) {
            this.transferListener = transferListener;
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            OkHttpDataSource dataSource = new OkHttpDataSource(callFactory);
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            return dataSource;
        }
    }

    private final Call.Factory callFactory;
    private final List<TransferListener> listeners = new ArrayList<>();
    @Nullable private DataSpec dataSpec;
    @Nullable private Response response;
    @Nullable private InputStream stream;
    private long bytesToSkip;
    private boolean opened;

    private OkHttpDataSource(Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        bytesToSkip = 0;
        for (TransferListener listener : listeners) {
            listener.onTransferInitializing(this, dataSpec, true);
        }
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        if (dataSpec.position != 0 || dataSpec.length != -1) {
            String range = "bytes=" + dataSpec.position + "-";
            if (dataSpec.length != -1) {
                range += (dataSpec.position + dataSpec.length - 1);
            }
            request.header("Range", range);
        }
        Response response;
        try {
            response = callFactory.newCall(request.build()).execute();
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, e instanceof SocketTimeoutException
                    ? ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT : ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        }
        if (!response.isSuccessful()) {
            int code = response.code();
            String message = response.message();
            response.close();
            throw new InvalidResponseCodeException(code, message, dataSpec);
        }
        this.response = response;
        ResponseBody body = response.body();
        stream = body.byteStream();
        // A server that ignores the Range header sends the whole resource: skip to the position.
        if (response.code() == 200 && dataSpec.position != 0) {
            bytesToSkip = dataSpec.position;
        }
        long contentLength = body.contentLength();
        long bytesToRead;
        if (dataSpec.length != -1) {
            bytesToRead = dataSpec.length;
        } else {
            bytesToRead = contentLength != -1 ? contentLength - bytesToSkip : -1;
        }
        opened = true;
        for (TransferListener listener : listeners) {
            listener.onTransferStart(this, dataSpec, true);
        }
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        try {
            // Skipping waits for the first read here. Media3 skips in open and throws if the
            // stream ends before the position.
            while (bytesToSkip > 0) {
                long skipped = stream.skip(bytesToSkip);
                if (skipped <= 0) {
                    if (stream.read() == -1) {
                        return -1;
                    }
                    skipped = 1;
                }
                bytesToSkip -= skipped;
            }
            // The length that open returned never limits reading. Media3 caps each read at the
            // bytes left and reports end of input once they are used up, while this stub reads
            // until the response body ends.
            int read = stream.read(buffer, offset, length);
            if (read > 0) {
                for (TransferListener listener : listeners) {
                    listener.onBytesTransferred(this, dataSpec, true, read);
                }
            }
            return read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, ERROR_CODE_IO_UNSPECIFIED);
        }
    }

    @Nullable
    @Override
    public Uri getUri() {
        if (response != null) {
            return Uri.parse(response.request().url().toString());
        }
        return dataSpec == null ? null : dataSpec.uri;
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
            response = null;
        }
        stream = null;
        if (opened) {
            opened = false;
            for (TransferListener listener : listeners) {
                listener.onTransferEnd(this, dataSpec, true);
            }
        }
    }
}
