/*
 * Wraps android.util.Log in one shared instance. Its level methods format a MessageFormat pattern
 * and log the result under the tag, and logThrowable logs a full stack trace at error level.
 */
package com.rentavik.lib.util;

import android.util.Log;

import java.text.MessageFormat;

/**
 * The SDK's logger: MessageFormat patterns ({0}, '') through android.util.Log; a message
 * without arguments is logged as it is.
 */
public final class LoggerExt {

    private static final LoggerExt INSTANCE = new LoggerExt();

    public static LoggerExt getInstance() {
        return INSTANCE;
    }

    private static String format(String pattern, Object... args) {
        // With no arguments the pattern skips MessageFormat, so braces and single quotes print
        // literally. A null pattern, like a null tag, logs as the text null.
        return args.length == 0 ? String.valueOf(pattern) : MessageFormat.format(pattern, args);
    }

    public void logInfo(String tag, String pattern, Object... args) {
        Log.i(String.valueOf(tag), format(pattern, args));
    }

    public void logDebug(String tag, String pattern, Object... args) {
        Log.d(String.valueOf(tag), format(pattern, args));
    }

    public void logWarning(String tag, String pattern, Object... args) {
        Log.w(String.valueOf(tag), format(pattern, args));
    }

    public void logError(String tag, String pattern, Object... args) {
        Log.e(String.valueOf(tag), format(pattern, args));
    }

    public void logThrowable(String tag, Throwable throwable) {
        Log.e(String.valueOf(tag), Log.getStackTraceString(throwable));
    }

    private LoggerExt() {
    }
}
