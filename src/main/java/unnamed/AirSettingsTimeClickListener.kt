/*
 * Handles the two buttons of the air device time screen. Id 0 applies the pickers as they stand,
 * and id 1 first loads the current time into them.
 */
package unnamed

import android.view.View

import com.evrovia.rusklimat.ui.devices.air.AirSettingsTimeActivity
import com.evrovia.rusklimat.utils.DateUtils

import java.util.Calendar

/** Click handlers of [AirSettingsTimeActivity]; [id] selects the handler. */
class AirSettingsTimeClickListener(val id: Int, val activity: AirSettingsTimeActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            0 -> activity.updateTime()
            // takes the current time
            1 -> {
                val calendar = DateUtils.getCalendar()
                activity.setPickerHours(calendar.get(Calendar.HOUR_OF_DAY))
                activity.setPickerMinutes(calendar.get(Calendar.MINUTE))
                // updateTime runs only after both pickers are set. For example, at 14:05 the
                // pickers receive 14 and 5 first.
                activity.updateTime()
            }
            else -> throw NullPointerException()
        }
    }
}
