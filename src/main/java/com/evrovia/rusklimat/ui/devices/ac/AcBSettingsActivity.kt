/*
 * A settings screen for an AcB device with display and eco switches and two text entries. The
 * device comes from the "device" intent extra. Each control gets an AcBSettingsClickListener built
 * with an index from 0 to 3 and this activity. updateUI copies acB's display and eco states into
 * the switches whenever the base class syncs the device. updateParams sends a parameter set for
 * this device's uid as a TCP update.
 */
package com.evrovia.rusklimat.ui.devices.ac

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBDeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import me.grantland.widget.AutofitTextView
import ru.rusklimat.ballu.R
import unnamed.AcBSettingsClickListener

class AcBSettingsActivity : BaseAcBActivity() {

    override fun getContentResourcesId(): Int = R.layout.activity_ac_b_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        acB = intent?.getParcelableExtra<AcB>("device")!!

        // Indices 0 and 1 go to the switches and 2 and 3 to the text entries.
        findViewById<SwitchMaterial>(R.id.display_switch).setOnClickListener(AcBSettingsClickListener(0, this))
        findViewById<SwitchMaterial>(R.id.eco_mode_switch).setOnClickListener(AcBSettingsClickListener(1, this))

        findViewById<AutofitTextView>(R.id.temp_modes_text_view).setOnClickListener(AcBSettingsClickListener(2, this))
        findViewById<AutofitTextView>(R.id.timer_text_view).setOnClickListener(AcBSettingsClickListener(3, this))

        acB.type.name
        acB.uid
    }

    /**
     * This override does not call super, so the base offline check runs here only through the TCP
     * handler.
     */
    override fun updateUI() {
        // The switch is checked only when the state is exactly ON; OFF or null leaves it
        // unchecked.
        findViewById<SwitchCompat>(R.id.display_switch).isChecked = State.ON == acB.display
        findViewById<SwitchCompat>(R.id.eco_mode_switch).isChecked = State.ON == acB.eco
    }

    // Toggles between ON and OFF; any state other than ON becomes ON
    internal fun newState(state: State?): State {
        return if (State.ON == state) State.OFF else State.ON
    }

    internal fun updateParams(params: AcBDeviceParams) {
        sendTcpCommand(UpdateDeviceTcpRequest(DeviceParams(acB.uid, params)))
    }
}
