// Stand-in for androidx.media3.common.util.Log (modified media3 build, not served): the
// library's process-wide logger with a level and a replaceable Logger.
package androidx.media3.common.util;

import androidx.annotation.Nullable;

public final class Log {

    public static final int LOG_LEVEL_ALL = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_WARNING = 2;
    public static final int LOG_LEVEL_ERROR = 3;

    public interface Logger {
        void d(String tag, String message, @Nullable Throwable throwable);

        void i(String tag, String message, @Nullable Throwable throwable);

        void w(String tag, String message, @Nullable Throwable throwable);

        void e(String tag, String message, @Nullable Throwable throwable);
    }

    private static final Logger DEFAULT = new Logger() {
        @Override
        public void d(String tag, String message, @Nullable Throwable throwable) {
            android.util.Log.d(tag, message, throwable);
        }

        @Override
        public void i(String tag, String message, @Nullable Throwable throwable) {
            android.util.Log.i(tag, message, throwable);
        }

        @Override
        public void w(String tag, String message, @Nullable Throwable throwable) {
            android.util.Log.w(tag, message, throwable);
        }

        @Override
        public void e(String tag, String message, @Nullable Throwable throwable) {
            android.util.Log.e(tag, message, throwable);
        }
    };

    private static volatile int logLevel = LOG_LEVEL_ALL;
    private static volatile Logger logger = DEFAULT;

    private Log() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    /**
     * Only d and i without a throwable and e with one exist here; media3's Log also has w and
     * throwable overloads, so the Logger's w is never reached through this class.
     */
    public static void d(String tag, String message) {
        if (logLevel == LOG_LEVEL_ALL) {
            logger.d(tag, message, null);
        }
    }

    public static void i(String tag, String message) {
        if (logLevel <= LOG_LEVEL_INFO) {
            logger.i(tag, message, null);
        }
    }

    public static void e(String tag, String message, @Nullable Throwable throwable) {
        if (logLevel <= LOG_LEVEL_ERROR) {
            logger.e(tag, message, throwable);
        }
    }
}
