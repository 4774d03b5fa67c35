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
 * 5 set the wings, id 6 sets health, id 7 sets sleep and id 8 sets silent fan power. object must
 * be an AcBControlFragment. Other ids throw NullPointerException.
 */
internal class AcBControlClickListener(private val id: Int, private val `object`: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                // In auto, dry or fan mode no params are sent. A message is shown and
                // updateFanPowerState is called instead.
                if ((`object` as AcBControlFragment).enabledAutoMode() || `object`.enabledDryMode() || `object`.enabledFanMode()) {
                    `object`.showDisabledControlMessage(R.string.ac_b_disabled_fan_power_message)
                    `object`.updateFanPowerState()
                } else {
                    // Noisy and silent power are sent as exclusive. Noisy takes newState of its
                    // current value, silent is forced OFF and speed is set to SPEED_3. Branch 8
                    // mirrors this with SPEED_1.
                    val params = AcBDeviceParams.Builder()
                            .setNoisyFanPower(`object`.newState(`object`.acB.noisyFanPower))
                            .setSilentFanPower(State.OFF)
                            .setFanSpeed(AcBFanSpeed.SPEED_3)
                            .build()
                    `object`.updateParams(params)
                }
            }
            1 -> (`object` as AcBControlFragment).updateDeviceOff()
            2 -> (`object` as AcBControlFragment).updateDeviceOff()
            3 -> {
                val context = (`object` as AcBControlFragment).requireContext()
                val b = `object`.acB
                val intent = Intent(context, AcBSettingsActivity::class.java)
                // The settings activity must read the device under this same "device" key.
                intent.putExtra("device", b)
                `object`.startActivity(intent)
            }
            4 -> {
                // The wings are sent as exclusive: changing one forces the other OFF.
                val params = AcBDeviceParams.Builder()
                        .setUpDownWing((`object` as AcBControlFragment).newState(`object`.acB.upDownWing))
                        .setLeftRightWing(State.OFF)
                        .build()
                `object`.updateParams(params)
            }
            5 -> {
                val params = AcBDeviceParams.Builder()
                        .setLeftRightWing((`object` as AcBControlFragment).newState(`object`.acB.leftRightWing))
                        .setUpDownWing(State.OFF)
                        .build()
                `object`.updateParams(params)
            }
            6 -> {
                // Only the health field is set, so the builder leaves every other field unset.
                val params = AcBDeviceParams.Builder()
                        .setHealth((`object` as AcBControlFragment).newState(`object`.acB.health))
                        .build()
                `object`.updateParams(params)
            }
            7 -> {
                val params = AcBDeviceParams.Builder()
                        .setSleep((`object` as AcBControlFragment).newState(`object`.acB.sleep))
                        .build()
                `object`.updateParams(params)
            }
            8 -> {
                if ((`object` as AcBControlFragment).enabledAutoMode() || `object`.enabledDryMode() || `object`.enabledFanMode()) {
                    `object`.showDisabledControlMessage(R.string.ac_b_disabled_fan_power_message)
                    `object`.updateFanPowerState()
                } else {
                    val params = AcBDeviceParams.Builder()
                            .setSilentFanPower(`object`.newState(`object`.acB.silentFanPower))
                            .setNoisyFanPower(State.OFF)
                            .setFanSpeed(AcBFanSpeed.SPEED_1)
                            .build()
                    `object`.updateParams(params)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
