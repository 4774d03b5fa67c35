/*
 * NumberPicker that blocks focus for all its child views, so its inner text field cannot take
 * focus while the picker is shown.
 */
package com.evrovia.rusklimat.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.NumberPicker

/**
 * Кастомное поле выбора дней/часов/минут и т.п.
 */
class AppNumberPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    init {
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }
}
