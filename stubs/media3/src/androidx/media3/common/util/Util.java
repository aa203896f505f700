// Stand-in for androidx.media3.common.util.Util (modified media3 build, not served): the SDK
// level and the UTF-8 helpers.
package androidx.media3.common.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;

public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }

    public static String fromUtf8Bytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
