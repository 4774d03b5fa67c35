/*
 * Turns a click into a command for the air conditioner through the fragment. Each listener is
 * bound to one fixed id when it is built, and onClick branches on that id. Toggle branches read
 * the current value from fragment.acB and pass it through fragment.newState. They then build a
 * partial AcBDeviceParams and hand it to fragment.updateParams. Paired controls (the two fan
 * powers, the two wings) are sent together, with the partner always set to OFF.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBDeviceParams
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBFanSpeed
import com.evrovia.rusklimat.ui.devices.ac.AcBControlFragment
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsActivity

import ru.rusklimat.ballu.R

/**
 * id 0 sets noisy fan power, ids 1 and 2 both turn the device off, id 3 opens settings, ids 4 and
 * 5 set the wings, id 6 sets health, id 7 sets sleep and id 8 sets silent fan power. Other ids
 * throw NullPointerException.
 */
internal class AcBControlClickListener(private val id: Int, private val fragment: AcBControlFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                // Fan power cannot be changed in auto, dry or fan mode. In those modes a message
                // is shown and the fragment is asked to refresh its fan power state, so nothing is
                // sent to the device.
                if (fragment.enabledAutoMode() || fragment.enabledDryMode() || fragment.enabledFanMode()) {
                    fragment.showDisabledControlMessage(R.string.ac_b_disabled_fan_power_message)
                    fragment.updateFanPowerState()
                } else {
                    // Noisy fan power is sent with speed SPEED_3 and silent power forced OFF in
                    // the same request.
                    val params = AcBDeviceParams.Builder()
                            .setNoisyFanPower(fragment.newState(fragment.acB.noisyFanPower))
                            .setSilentFanPower(State.OFF)
                            .setFanSpeed(AcBFanSpeed.SPEED_3)
                            .build()
                    fragment.updateParams(params)
                }
            }
            1 -> fragment.updateDeviceOff()
            2 -> fragment.updateDeviceOff()
            3 -> {
                val context = fragment.requireContext()
                val b = fragment.acB
                val intent = Intent(context, AcBSettingsActivity::class.java)
                // The whole acB object goes to the settings screen as the "device" extra, so its
                // type must be storable in an Intent extra.
                intent.putExtra("device", b)
                fragment.startActivity(intent)
            }
            4 -> {
                // The up/down wing toggle is sent with left/right forced OFF; id 5 mirrors this,
                // so one click never leaves both wings requested on.
                val params = AcBDeviceParams.Builder()
                        .setUpDownWing(fragment.newState(fragment.acB.upDownWing))
                        .setLeftRightWing(State.OFF)
                        .build()
                fragment.updateParams(params)
            }
            5 -> {
                val params = AcBDeviceParams.Builder()
                        .setLeftRightWing(fragment.newState(fragment.acB.leftRightWing))
                        .setUpDownWing(State.OFF)
                        .build()
                fragment.updateParams(params)
            }
            // Health and sleep are independent toggles, so only their own field is set in the
            // builder.
            6 -> {
                val params = AcBDeviceParams.Builder()
                        .setHealth(fragment.newState(fragment.acB.health))
                        .build()
                fragment.updateParams(params)
            }
            7 -> {
                val params = AcBDeviceParams.Builder()
                        .setSleep(fragment.newState(fragment.acB.sleep))
                        .build()
                fragment.updateParams(params)
            }
            8 -> {
                if (fragment.enabledAutoMode() || fragment.enabledDryMode() || fragment.enabledFanMode()) {
                    fragment.showDisabledControlMessage(R.string.ac_b_disabled_fan_power_message)
                    fragment.updateFanPowerState()
                } else {
                    // Mirrors id 0 with the same mode guard: silent power uses SPEED_1 and noisy
                    // power is forced OFF.
                    val params = AcBDeviceParams.Builder()
                            .setSilentFanPower(fragment.newState(fragment.acB.silentFanPower))
                            .setNoisyFanPower(State.OFF)
                            .setFanSpeed(AcBFanSpeed.SPEED_1)
                            .build()
                    fragment.updateParams(params)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
