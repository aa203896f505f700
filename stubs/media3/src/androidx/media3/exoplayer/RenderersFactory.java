// Stand-in for androidx.media3.exoplayer.RenderersFactory (modified media3 build, not served):
// nothing is rendered, so it only names the factory type.
package androidx.media3.exoplayer;

public interface RenderersFactory {
}
