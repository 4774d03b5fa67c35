/*
 * Handles clicks on the air device control screen. Ids 0 and 1 both call the fragment's
 * switchState, and id 2 opens AirSettingsActivity with the current air model under the "device"
 * key.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.evrovia.rusklimat.ui.devices.air.AirControlFragment
import com.evrovia.rusklimat.ui.devices.air.AirSettingsActivity

/** Click handlers of [AirControlFragment]; [id] selects the handler. */
class AirControlClickListener(val id: Int, val fragment: AirControlFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            0, 1 -> fragment.switchState()
            // opens settings
            2 -> {
                // requireActivity throws IllegalStateException when the fragment is detached.
                val activity = fragment.requireActivity()
                val air = fragment.air
                val intent = Intent(activity, AirSettingsActivity::class.java)
                intent.putExtra("device", air)
                fragment.startActivity(intent)
            }
            else -> throw NullPointerException()
        }
    }
}
