// Stand-in for androidx.media3.datasource.cronet.CronetDataSource (media3 cronet module). The app's
// Cronet branch is dead (OfflineUtil always builds an OkHttp factory): this compiles it, nothing more.
package androidx.media3.datasource.cronet;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;

/** Holder of the Cronet factory type that the app names. */
public final class CronetDataSource {

    /** Never built by the app; it only tests for and casts to this type. */
    public static final class Factory implements DataSource.Factory {

        private Factory() {
        }

        public Factory setTransferListener(TransferListener transferListener) {
            return this;
        }

        @Override
        public DataSource createDataSource() {
            throw new UnsupportedOperationException("Cronet is not part of this stand-in");
        }
    }

    private CronetDataSource() {
    }
}
