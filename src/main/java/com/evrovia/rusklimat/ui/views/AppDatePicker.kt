/*
 * DatePicker that blocks focus for all its child views once constructed, so none of its inner
 * fields can take keyboard focus.
 */
package com.evrovia.rusklimat.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.DatePicker

/**
 * Кастомное поле выбора даты
 */
class AppDatePicker(context: Context, attrs: AttributeSet?) : DatePicker(context, attrs) {

    init {
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
}
