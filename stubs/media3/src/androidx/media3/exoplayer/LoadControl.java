// Stand-in for androidx.media3.exoplayer.LoadControl (modified media3 build, not served): how
// much the stand-in player loads ahead and when it may start playing.
package androidx.media3.exoplayer;

public interface LoadControl {

    /** Whether to load more while this much media (ms) is buffered ahead of the position. */
    boolean shouldContinueLoading(long bufferedDurationMs);

    /** Whether playback may start (or restart after a rebuffer) with this much media (ms) buffered. */
    boolean shouldStartPlayback(long bufferedDurationMs, boolean rebuffering);
}
