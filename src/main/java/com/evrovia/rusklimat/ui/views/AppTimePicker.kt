/*
 * TimePicker fixed to 24-hour display at construction, with child views blocked from taking focus
 * like the other picker views here.
 */
package com.evrovia.rusklimat.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TimePicker

/**
 * Кастомное поле выбора времени
 */
class AppTimePicker(context: Context, attrs: AttributeSet?) : TimePicker(context, attrs) {

    init {
        setIs24HourView(true)
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
}
