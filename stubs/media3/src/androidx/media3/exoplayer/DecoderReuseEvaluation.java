// Stand-in for androidx.media3.exoplayer.DecoderReuseEvaluation (modified media3 build, not
// served): only a parameter type of the format callbacks; the stand-in player passes null.
package androidx.media3.exoplayer;

public final class DecoderReuseEvaluation {

    private DecoderReuseEvaluation() {
    }
}
