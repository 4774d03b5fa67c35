package com.evrovia.rusklimat.utils

import android.util.Log

/**
 * Error logging under a caller's tag.
 */
object LogUtils {

    @JvmStatic
    fun LOGE(tag: String, message: String?) {
        Log.e(tag, message.toString())
    }

    @JvmStatic
    fun LOGE(tag: String, throwable: Throwable?) {
        Log.e(tag, throwable?.message.toString(), throwable)
    }
}
