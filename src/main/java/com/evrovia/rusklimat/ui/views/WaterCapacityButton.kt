/*
 * NamedButton for the water capacity layout that adds dimming and an on/off background drawable to
 * each state change. set configures the image, one caption for both states and the click callback,
 * then shows the button as off.
 */
package com.evrovia.rusklimat.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton

import com.evrovia.rusklimat.R

import me.grantland.widget.AutofitTextView

class WaterCapacityButton(context: Context, attrs: AttributeSet?) : NamedButton(context, attrs) {

    override fun viewResId(): Int {
        return ru.rusklimat.ballu.R.layout.view_water_capacity_button
    }

    override fun imageToggleButton(): ToggleButton {
        return findViewById(R.id.image_toggle_button)
    }

    override fun textTextView(): TextView {
        return findViewById<AutofitTextView>(R.id.text_text_view)
    }

    override fun disable() {
        super.disable()

        // Half opacity marks the off look; enable restores full opacity.
        alpha = 0.5f
        findViewById<LinearLayout>(R.id.background_toggle_button).setBackgroundResource(ru.rusklimat.ballu.R.drawable.ic_water_capacity_off)
    }

    override fun enable() {
        super.enable()

        alpha = 1f
        findViewById<LinearLayout>(R.id.background_toggle_button).setBackgroundResource(ru.rusklimat.ballu.R.drawable.ic_water_capacity_on)
    }

    fun set(textRes: Int, resource: Int, onClickListener: () -> Unit) {
        super.set(onClickListener)
        // The same string goes to both states, so only check state, opacity and background
        // distinguish on from off.
        val text = resources.getString(textRes)

        imageResource = resource
        enabledText = text
        disabledText = text

        // These steps give the same look as disable(), but the enable flag is not reset, so the
        // first click flips from whatever value it held before.
        super.disable()

        alpha = 0.5f
        findViewById<LinearLayout>(R.id.background_toggle_button).setBackgroundResource(ru.rusklimat.ballu.R.drawable.ic_water_capacity_off)
    }
}
