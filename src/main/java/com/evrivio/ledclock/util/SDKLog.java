/*
 * Static logging helpers that write at debug, warning and error level under one shared tag,
 * prefixing each message with the calling thread's id so interleaved output from several threads
 * can be told apart.
 */
package com.evrivio.ledclock.util;

import android.util.Log;

/**
 * Class for the TMESDK SDK logging
 */
public class SDKLog {
    public static final String TAG = "TMESDKLog";

    /**
     * Builds the message with String.format, so a literal percent sign in format has to be written
     * as %%.
     */
    public static void d(String format, Object... args) {
        Log.d(TAG, "THREAD "+Thread.currentThread().getId()+" " + String.format(format, args));
    }

    public static void d(String msg) {

        Log.d(TAG, "THREAD "+Thread.currentThread().getId()+" " + msg);

    }

    public static void w(String format, Object... args) {
        Log.w(TAG, "THREAD "+Thread.currentThread().getId()+" " + String.format(format, args));
    }

    public static void w(String msg) {

        Log.w(TAG, "THREAD "+Thread.currentThread().getId()+" " + msg);

    }

    public static void e(String format, Object... args) {
        Log.e(TAG, "THREAD "+Thread.currentThread().getId()+" " + String.format(format, args));
    }

    public static void e(String msg) {
        Log.e(TAG, "THREAD "+Thread.currentThread().getId()+" " + msg);
    }
}
