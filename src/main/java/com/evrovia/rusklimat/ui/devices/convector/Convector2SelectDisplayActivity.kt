/*
 * Shows and edits the display settings of a Convector2 passed in the intent: the LED auto-off
 * switch and the choice between half and full brightness. onCreate copies ledMode and
 * brightnessMode into fields and attaches listeners that receive this activity and a numeric id.
 * updateUI draws the switch and radio buttons from those fields through enabledLedAuto and
 * enabledBrightnessFull.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.os.Bundle
import android.widget.RadioButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evrovia.rusklimat.R.id.auto_off_switch
import com.evrovia.rusklimat.R.id.confirm_button
import com.evrovia.rusklimat.R.id.full_brightness_radio_button
import com.evrovia.rusklimat.R.id.half_brightness_radio_button
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2BrightnessMode
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2LedMode
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R
import unnamed.Convector2BrightnessCheckListener
import unnamed.Convector2SelectDisplayClickListener

class Convector2SelectDisplayActivity : BaseConvector2Activity() {
    /**
     * This field is set in onCreate from the device, so reading it or brightnessMode before
     * onCreate throws.
     */
    lateinit var ledMode: Convector2LedMode

    lateinit var brightnessMode: Convector2BrightnessMode

    override fun getContentResourcesId(): Int {
        return R.layout.activity_convector_2_select_display
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        setTitle(null)

        // The !! throws when the intent has no Convector2 under the "device" key, which ends
        // onCreate before any listener is attached.
        convector2 = intent?.getParcelableExtra<Convector2>("device")!!

        ledMode = convector2.ledMode
        brightnessMode = convector2.brightnessMode

        // Click listener id: 0 - auto-off switch, 1 - confirm button
        findViewById<SwitchMaterial>(auto_off_switch).setOnClickListener(Convector2SelectDisplayClickListener(0, this))

        // Check listener id: 0 - half brightness, 1 - full brightness
        findViewById<RadioButton>(half_brightness_radio_button).setOnCheckedChangeListener(Convector2BrightnessCheckListener(0, this))
        findViewById<RadioButton>(full_brightness_radio_button).setOnCheckedChangeListener(Convector2BrightnessCheckListener(1, this))

        findViewById<MaterialButton>(confirm_button).setOnClickListener(Convector2SelectDisplayClickListener(1, this))
    }

    override fun updateUI() {
        findViewById<SwitchMaterial>(auto_off_switch).isChecked = enabledLedAuto()

        // The two buttons are set as opposites, so any brightness mode other than FULL checks the
        // half button, while FULL checks the full button and clears the half one.
        findViewById<RadioButton>(half_brightness_radio_button).isChecked = !enabledBrightnessFull()
        findViewById<RadioButton>(full_brightness_radio_button).isChecked = enabledBrightnessFull()
    }

    fun enabledLedAuto(): Boolean {
        return Convector2LedMode.AUTO == ledMode
    }

    fun enabledBrightnessFull(): Boolean {
        return Convector2BrightnessMode.FULL == brightnessMode
    }
}
