/*
 * Kotlin-side forms of the Objects helpers, mostly extensions on nullable receivers, so a call
 * such as view.gone() is fine on a null view. Most of them delegate to Objects; the orZero forms
 * use the elvis operator directly and give the same results. JvmName makes Java see them as static
 * methods of ObjectsExtensions.
 */
@file:JvmName("ObjectsExtensions")

package com.annimon.stream

import android.view.View
import java.util.Calendar

/*
 * Kotlin forms of the Objects helpers, for files that import them one by one
 * (e.g. `import com.annimon.stream.toTime`).
 */

fun debug(message: String?) = Objects.debug(message)

fun err(message: String?) = Objects.err(message)

/** Today at the time of day this text gives ("H:mm" unless told); IllegalArgumentException when it does not parse. */
fun String.toTime(pattern: String = Objects.TIME_PARSE_PATTERN): Calendar =
    Objects.toTime(this, pattern) ?: throw IllegalArgumentException("Not a time ($pattern): \"$this\"")

/** "H:mm" of this calendar (see [Objects.toTime]). */
fun Calendar.toTime(): String = Objects.toTime(this)

/**
 * A null receiver underlines an empty string, so the result is never null.
 */
fun CharSequence?.underline(): CharSequence = Objects.underline(this?.toString())

fun Int?.orZero(): Int = this ?: 0

fun Float?.orZero(): Float = this ?: 0f

fun Long?.orZero(): Long = this ?: 0L

fun Double?.orZero(): Double = this ?: 0.0

fun View?.visible() = Objects.setVisible(this)

fun View?.gone() = Objects.setGone(this)

fun View?.invisible() = Objects.setInvisible(this)

fun View?.setVisible() = Objects.setVisible(this)

fun View?.setGone() = Objects.setGone(this)

/** VISIBLE when true, GONE when false; reads true while the view is VISIBLE. */
var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) = Objects.setVisibleOrGone(this, value)

/**
 * A null on either side gives false.
 */
fun Calendar?.isEqualsDayOfYear(other: Calendar?): Boolean = Objects.isEqualsDayOfYear(this, other)
