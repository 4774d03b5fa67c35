/*
 * Concrete NamedButton backed by the view_toggle_text_button layout, with its caption held in an
 * AutofitTextView.
 */
package com.evrovia.rusklimat.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.ToggleButton

import com.evrovia.rusklimat.R

import me.grantland.widget.AutofitTextView

/**
 * Open, unlike TextToggleButton; view ids resolve through com.evrovia.rusklimat.R.
 */
open class ToggleTextButton(context: Context, attrs: AttributeSet?) : NamedButton(context, attrs) {

    override fun viewResId(): Int {
        return ru.rusklimat.ballu.R.layout.view_toggle_text_button
    }

    /**
     * NamedButton calls this on each state change and image change, so the lookup repeats every
     * time.
     */
    override fun imageToggleButton(): ToggleButton {
        return findViewById(R.id.image_toggle_button)
    }

    override fun textTextView(): TextView {
        return findViewById<AutofitTextView>(R.id.text_text_view)
    }
}
