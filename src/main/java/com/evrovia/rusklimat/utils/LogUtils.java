/*
 * Thin wrappers over android.util.Log errors; the Throwable form logs its message, or the text
 * "null" when there is none, with the stack trace.
 */
package com.evrovia.rusklimat.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LOGE(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
