/*
 * Routes clicks on the AC settings screen to one of four actions fixed by the id given at
 * construction. Ids 0 and 1 build an AcBDeviceParams that sets only display or eco to the value
 * newState derives from the current one, and pass it to the activity's updateParams. Ids 2 and 3
 * open another screen with the current acB model attached.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.evrovia.rusklimat.network.models.devices.ac_b.AcBDeviceParams
import com.evrovia.rusklimat.ui.devices.ac.AcBSelectTempModesActivity
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsActivity
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsTimerActivity

/** Click handlers of [AcBSettingsActivity]; [id] selects the handler. */
class AcBSettingsClickListener(val id: Int, val activity: AcBSettingsActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            // toggles the display
            0 -> activity.updateParams(AcBDeviceParams.Builder().setDisplay(activity.newState(activity.acB.display)).build())
            // toggles eco mode
            1 -> activity.updateParams(AcBDeviceParams.Builder().setEco(activity.newState(activity.acB.eco)).build())
            // opens temperature modes
            2 -> {
                val intent = Intent(activity, AcBSelectTempModesActivity::class.java)
                // The model goes under the "device" key here, while the timer screen below gets it
                // under "ac", so each receiving screen must read its own key.
                intent.putExtra("device", activity.acB)
                activity.startActivity(intent)
            }
            // opens timer settings
            3 -> {
                val intent = Intent(activity, AcBSettingsTimerActivity::class.java)
                intent.putExtra("ac", activity.acB)
                activity.startActivity(intent)
            }
            else -> throw NullPointerException()
        }
    }
}
