/*
 * Turns switch changes on the air device control screen into device updates. Each id maps the
 * checked flag to a State or AirMode value and compares it with the fragment's cached air model.
 * It calls updateParams only when the two differ, so a switch that merely shows what the device
 * already reports sends nothing.
 */
package unnamed

import android.widget.CompoundButton

import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.air.AirDeviceParams
import com.evrovia.rusklimat.network.models.devices.air.AirMode
import com.evrovia.rusklimat.ui.devices.air.AirControlFragment

/** Switch handlers of [AirControlFragment]; [id] selects the handler. */
class AirControlCheckedListener(val id: Int, val fragment: AirControlFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        // Any id outside 0 to 4 throws NullPointerException.
        when (id) {
            // ionizer
            0 -> {
                val state = if (isChecked) State.ON else State.OFF
                // Example: if air.ion is already ON and the switch reports checked, nothing is
                // sent.
                if (state != fragment.air.ion) {
                    fragment.updateParams(AirDeviceParams.Builder().setIon(state).build())
                }
            }
            // UV lamp
            1 -> {
                val state = if (isChecked) State.ON else State.OFF
                if (state != fragment.air.uv) {
                    fragment.updateParams(AirDeviceParams.Builder().setUv(state).build())
                }
            }
            // auto mode
            2 -> {
                val mode = if (isChecked) AirMode.AUTO else AirMode.MANUAL
                // Unchecking sends MANUAL only when the device is in AUTO. For example, if the
                // mode is SLEEP and this switch is unchecked, the condition is false and nothing
                // is sent, so clearing one mode switch cannot override the other mode.
                if (mode != fragment.air.mode && (isChecked || fragment.air.mode == AirMode.AUTO)) {
                    fragment.updateParams(AirDeviceParams.Builder().setMode(mode).build())
                }
            }
            // sleep mode
            3 -> {
                // Unchecking sends MANUAL only from SLEEP: the screen unchecks it when the device
                // reports AUTO.
                val mode = if (isChecked) AirMode.SLEEP else AirMode.MANUAL
                if (mode != fragment.air.mode && (isChecked || fragment.air.mode == AirMode.SLEEP)) {
                    fragment.updateParams(AirDeviceParams.Builder().setMode(mode).build())
                }
            }
            // combi mode
            4 -> {
                val state = if (isChecked) State.ON else State.OFF
                // Combi is a plain on/off State, so unlike the two mode switches it needs no check
                // of the current mode.
                if (state != fragment.air.combi) {
                    fragment.updateParams(AirDeviceParams.Builder().setCombi(state).build())
                }
            }
            else -> throw NullPointerException()
        }
    }
}
