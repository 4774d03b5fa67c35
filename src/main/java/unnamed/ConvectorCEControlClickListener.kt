/*
 * Handles the buttons of the ConvectorCE control screen. The power, child lock and open window ids
 * read the current value from fragment.convectorCE and send the opposite State through
 * updateParams. The lock and window ids then refresh their button. The other two ids open the
 * settings screen or the calendar with the device model attached.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEDeviceParams
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity
import com.evrovia.rusklimat.ui.devices.convector.ConvectorCEControlFragment
import com.evrovia.rusklimat.ui.devices.convector.ConvectorCESettingsActivity
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction

/** Click handlers of [ConvectorCEControlFragment]; [id] selects the handler. */
class ConvectorCEControlClickListener(val id: Int, val fragment: ConvectorCEControlFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any id outside 0 to 4 throws NullPointerException.
        when (id) {
            // toggles power
            0 -> {
                // While the power state is unknown (null), a click does nothing.
                if (fragment.convectorCE.state != null) {
                    // Only ON becomes OFF; any other value becomes ON.
                    val state = if (fragment.convectorCE.state == State.ON) State.OFF else State.ON
                    fragment.updateParams(ConvectorCEDeviceParams.Builder().setState(state).build())
                }
            }
            // opens settings
            1 -> {
                val context = fragment.requireContext()
                val ce = fragment.convectorCE
                val intent = Intent(context, ConvectorCESettingsActivity::class.java)
                // The model goes under the "convector_ce" key, which the settings screen must read
                // back.
                intent.putExtra("convector_ce", ce)
                fragment.startActivity(intent)
            }
            // toggles child lock
            2 -> {
                // Child lock has no null check, unlike power: both null and OFF send ON.
                val state = if (fragment.convectorCE.childLock == State.ON) State.OFF else State.ON
                fragment.updateParams(ConvectorCEDeviceParams.Builder().setChildLock(state).build())
                // The button is refreshed in the same click, right after updateParams returns.
                fragment.updateLockModeButton()
            }
            // toggles open window mode
            3 -> {
                // As with child lock, both a null value and OFF lead to sending ON.
                val state = if (fragment.convectorCE.windowOpen == State.ON) State.OFF else State.ON
                fragment.updateParams(ConvectorCEDeviceParams.Builder().setWindowOpen(state).build())
                fragment.updateWindowModeButton()
            }
            // opens the calendar
            4 -> fragment.startActivity(
                CalendarActivity.getIntent(
                    fragment.requireActivity(),
                    CalendarLaunchMode.CONVECTOR_CE_CALENDAR_SLOTS,
                    fragment.convectorCE,
                    ScheduleAction.INITIALIZE
                )
            )
            else -> throw NullPointerException()
        }
    }
}
