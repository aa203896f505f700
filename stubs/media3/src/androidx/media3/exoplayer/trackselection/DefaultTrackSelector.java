// Stand-in for androidx.media3.exoplayer.trackselection.DefaultTrackSelector (modified media3
// build, not served): the player keeps the track selection parameters itself.
package androidx.media3.exoplayer.trackselection;

import android.content.Context;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(Context context) {
    }
}
