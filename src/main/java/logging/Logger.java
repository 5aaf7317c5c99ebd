/*
 * Static helpers pass the app's log lines to android.util.Log, one fixed priority per method, and
 * each first builds its message through text. The level-based overload picks the priority from the
 * LogLevel instead. Callers never see a formatting exception, because a bad pattern is logged as
 * it was written.
 */
package logging;

import android.util.Log;

import diagnostics.LogLevel;

/** Writes the app's log lines (format and arguments as in String.format) to android.util.Log. */
public final class Logger {
    private Logger() {
    }

    public static void log(LogLevel level, int flags, String tag, String format, Object... args) {
        // Error maps to Log.ERROR and Warning to Log.WARN. Every other level, including a null
        // one, logs at Log.DEBUG; flags plays no part in the output.
        Log.println(level == LogLevel.Error ? Log.ERROR : level == LogLevel.Warning ? Log.WARN : Log.DEBUG, tag, text(format, args));
    }

    public static void log(String tag, String format, Object... args) { Log.d(tag, text(format, args)); }

    public static void debug(String tag, String format, Object... args) { Log.d(tag, text(format, args)); }

    public static void info(String tag, String format, Object... args) { Log.i(tag, text(format, args)); }

    public static void notice(String tag, String format, Object... args) { Log.i(tag, text(format, args)); }

    public static void warn(String tag, String format, Object... args) { Log.w(tag, text(format, args)); }

    public static void error(String tag, String format, Object... args) { Log.e(tag, text(format, args)); }

    private static String text(String format, Object... args) {
        try {
            // With no arguments the format is returned untouched, so a message containing a
            // literal "%" is not parsed as a specifier.
            return args.length == 0 ? format : String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            // A malformed pattern or mismatched arguments fall back to the raw format instead of
            // throwing.
            return format;
        }
    }
}
