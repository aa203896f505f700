// Stand-in for androidx.media3.exoplayer.offline.DownloadRequest (media3, modified build used by the
// app).
package androidx.media3.exoplayer.offline;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.MediaItem;

/** What to download: an id, the media URI and app data (the app puts a title there). */
public final class DownloadRequest implements Parcelable {

    /** Builds {@link DownloadRequest}s. */
    public static final class Builder {
        private final String id;
        private final Uri uri;
        private byte[] data = new byte[0];

        public Builder(String id, Uri uri) {
            this.id = id;
            this.uri = uri;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(id, uri, data);
        }
    }

    public final String id;
    public final Uri uri;
    public final byte[] data;

    private DownloadRequest(String id, Uri uri, byte[] data) {
        this.id = id;
        this.uri = uri;
        this.data = data;
    }

    public MediaItem toMediaItem() {
        // Sets only the URI; media3 also sets the media id to the request id, among other fields.
        return new MediaItem.Builder().setUri(uri).build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Holds just id, URI and data, unlike media3's parcel.
        dest.writeString(id);
        dest.writeString(uri.toString());
        dest.writeByteArray(data);
    }

    public static final Parcelable.Creator<DownloadRequest> CREATOR = new Parcelable.Creator<DownloadRequest>() {
        @Override
        public DownloadRequest createFromParcel(Parcel in) {
            return new DownloadRequest(in.readString(), Uri.parse(in.readString()), in.createByteArray());
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };
}
