// Stand-in for androidx.media3.exoplayer.DecoderCounters (modified media3 build, not served):
// buffer counters that the stand-in player moves with the media bytes it reads (nothing is
// decoded).
package androidx.media3.exoplayer;

public final class DecoderCounters {

    public int queuedInputBufferCount;
    public int renderedOutputBufferCount;
    public int skippedInputBufferCount;
    public int skippedOutputBufferCount;
    public int droppedBufferCount;

    @Override
    public String toString() {
        return "DecoderCounters {queuedInputBufferCount=" + queuedInputBufferCount
                + ", renderedOutputBufferCount=" + renderedOutputBufferCount
                + ", skippedInputBufferCount=" + skippedInputBufferCount
                + ", skippedOutputBufferCount=" + skippedOutputBufferCount
                + ", droppedBufferCount=" + droppedBufferCount + "}";
    }
}
