/*
 * Handles the two buttons of Convector2SelectDisplayActivity. Id 0 only changes the activity's
 * ledMode field, and nothing reaches the device yet. Id 1 packs ledMode and brightnessMode into
 * one Convector2DeviceParams, sends it as an UpdateDeviceTcpRequest addressed by the convector's
 * uid, and closes the screen.
 */
package unnamed

import android.view.View

import com.evrovia.rusklimat.network.models.devices.convector2.Convector2DeviceParams
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2LedMode
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectDisplayActivity

/** Click handlers of [Convector2SelectDisplayActivity]; [id] selects the handler. */
class Convector2SelectDisplayClickListener(val id: Int, val activity: Convector2SelectDisplayActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // For id 0, if enabledLedAuto returns true the mode becomes PERMANENT, otherwise it
        // becomes AUTO.
        when (id) {
            // toggles between automatic and permanent LED mode
            0 -> activity.ledMode = if (activity.enabledLedAuto()) Convector2LedMode.PERMANENT else Convector2LedMode.AUTO
            // sends the selected display settings and closes the screen
            1 -> {
                val build = Convector2DeviceParams.Builder()
                    .setLedMode(activity.ledMode)
                    .setBrightnessMode(activity.brightnessMode)
                    .build()
                activity.sendTcpCommand(UpdateDeviceTcpRequest(DeviceParams(activity.convector2.uid, build)))
                // finish follows the send call, so the screen closes once sendTcpCommand returns.
                activity.finish()
            }
            else -> throw NullPointerException()
        }
    }
}
