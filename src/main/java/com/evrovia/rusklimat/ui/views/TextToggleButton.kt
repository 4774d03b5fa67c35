/*
 * Concrete NamedButton backed by the view_text_toggle_button layout, with its caption held in an
 * AutofitTextView.
 */
package com.evrovia.rusklimat.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.ToggleButton

import com.evrovia.rusklimat.R

import me.grantland.widget.AutofitTextView

class TextToggleButton(context: Context, attrs: AttributeSet?) : NamedButton(context, attrs) {

    override fun viewResId(): Int {
        return ru.rusklimat.ballu.R.layout.view_text_toggle_button
    }

    override fun imageToggleButton(): ToggleButton {
        // View ids come from com.evrovia.rusklimat.R, and the layout from ru.rusklimat.ballu.R.
        return findViewById(R.id.image_toggle_button)
    }

    override fun textTextView(): TextView {
        // Looked up as an AutofitTextView but returned as a plain TextView, which is all
        // NamedButton needs.
        return findViewById<AutofitTextView>(R.id.text_text_view)
    }
}
