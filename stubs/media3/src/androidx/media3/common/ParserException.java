// Stand-in for androidx.media3.common.ParserException (modified media3 build, not served):
// thrown by the stand-in player when a playlist cannot be read.
package androidx.media3.common;

import java.io.IOException;

public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
