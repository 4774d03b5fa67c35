/*
 * Routes clicks on the convector 2 settings screen to the sub-screen picked by actionId, reading
 * the activity's convector2 model at click time. Ids 0 and 2 open pickers that return a result,
 * and pass the device under the "device" extra. Id 1 opens the calendar in slot-saving mode. Id 3
 * opens the display screen without waiting for a result, and other ids do nothing.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectDisplayActivity
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectTempModesActivity
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectTimeActivity
import com.evrovia.rusklimat.ui.devices.convector.Convector2SettingsActivity
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction

class Convector2SettingsClickListener(private val actionId: Int, private val activity: Convector2SettingsActivity) : View.OnClickListener{

    override fun onClick(v: View) {
        when (this.actionId) {
            0 -> {
                val convector2 = activity.convector2
                val intent = Intent(activity, Convector2SelectTempModesActivity::class.java)
                intent.putExtra("device", convector2)
                // 60318 tags the reply so the activity's onActivityResult can tell this picker's
                // result apart from the time picker's 16821.
                activity.startActivityForResult(intent, 60318)
            }
            1 -> activity.startActivity(CalendarActivity.getIntent(activity, CalendarLaunchMode.CONVECTOR_2_CALENDAR_SLOTS, activity.convector2, ScheduleAction.SAVE))
            2 -> {
                val convector2 = activity.convector2
                val intent = Intent(activity, Convector2SelectTimeActivity::class.java)
                intent.putExtra("device", convector2)
                activity.startActivityForResult(intent, 16821)
            }
            3 -> {
                val convector2 = activity.convector2
                val intent = Intent(activity, Convector2SelectDisplayActivity::class.java)
                intent.putExtra("device", convector2)
                // No result is awaited here, so choices made on the display screen do not come
                // back through onActivityResult.
                activity.startActivity(intent)
            }
        }
    }
}
