/*
 * Static wrappers over android.util.Log. String.valueOf turns a null message into the text "null"
 * before it reaches Log.
 */
package com.fenmetix.crypto;

import android.util.Log;

/** The app's log lines, under the caller's tag. */
public final class AppLog {

    private AppLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
