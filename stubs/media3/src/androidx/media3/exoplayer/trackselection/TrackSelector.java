// Stand-in for androidx.media3.exoplayer.trackselection.TrackSelector (modified media3 build,
// not served): only the type the player builder takes; the player keeps the selection itself.
package androidx.media3.exoplayer.trackselection;

public abstract class TrackSelector {
}
