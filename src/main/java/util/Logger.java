/*
 * Static entry points build a message and pass it with an Android log priority to the shared
 * delegate; the base log method drops everything, and DebugLogger prints it.
 */
package util;

import android.util.Log;

/**
 * The SDK's log. It is silent until a MonitorRegistry sets a DebugLogger as the delegate.
 */
public class Logger {
    /**
     * Replacing this instance redirects every static call below.
     */
    public static Logger delegate = new Logger();

    public void log(int priority, String message, Throwable error) {
    }

    public static void error(Throwable error) {
        // String.valueOf turns a null exception message into the text null.
        delegate.log(Log.ERROR, String.valueOf(error.getMessage()), error);
    }

    public static void error(String format, Object... args) {
        delegate.log(Log.ERROR, String.format(format, args), null);
    }

    public static void error(String tag, String message, Throwable error) {
        delegate.log(Log.ERROR, tag + ": " + message, error);
    }

    public static void debug(String format, Object... args) {
        delegate.log(Log.DEBUG, String.format(format, args), null);
    }

    public static void exception(Throwable error) {
        error(error);
    }

    public static void logException(Throwable error) {
        // Same as error(Throwable) but at warning priority.
        delegate.log(Log.WARN, String.valueOf(error.getMessage()), error);
    }

    /**
     * Writes to logcat under the tag CyraRix.
     */
    public static class DebugLogger extends Logger {
        @Override
        public void log(int priority, String message, Throwable error) {
            // A stack trace, when given, goes on a new line after the message.
            Log.println(priority, "CyraRix", error == null ? message : message + '\n' + Log.getStackTraceString(error));
        }
    }
}
