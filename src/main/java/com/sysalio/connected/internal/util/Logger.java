/*
 * Wraps android.util.Log with one fixed tag per instance. Each level method formats its message
 * and passes it to the matching Log call; the Throwable overloads also pass the exception on, for
 * its stack trace.
 */
package com.sysalio.connected.internal.util;

import android.util.Log;

/**
 * A named logger writing to the Android log. Messages are format strings; they are formatted only
 * when arguments are given.
 */
public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void verbose(String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public void debug(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void warn(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void warn(Throwable throwable, String message, Object... args) {
        Log.w(tag, format(message, args), throwable);
    }

    public void error(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public void error(Throwable throwable, String message, Object... args) {
        Log.e(tag, format(message, args), throwable);
    }

    /**
     * With no arguments the message goes out as given, so a lone '%' is not read as a format:
     * "100%" with no args logs unchanged, but with args String.format would parse it and could
     * throw.
     */
    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
