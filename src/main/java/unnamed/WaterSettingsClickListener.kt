/*
 * Dispatches clicks on the water settings screen by actionId, and each click reads the activity's
 * current baseWater model. The capacity, timezone, timer and economy-info screens are started for
 * a result, each under its own request code. The calendar and statistics screens are started
 * without one. The timezone and timer branches depend on the model's DeviceType: for the timer,
 * types outside the Centurio and Splendor families open nothing, while for the timezone every type
 * still opens the picker.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction
import com.evrovia.rusklimat.ui.devices.water.WaterCalendarSelectTimeActivity
import com.evrovia.rusklimat.ui.devices.water.WaterCenturioSelectTimerActivity
import com.evrovia.rusklimat.ui.devices.water.WaterEconomyModeInfoActivity
import com.evrovia.rusklimat.ui.devices.water.WaterSelectCapacityActivity
import com.evrovia.rusklimat.ui.devices.water.WaterSelectTimezoneActivity
import com.evrovia.rusklimat.ui.devices.water.WaterSettingsActivity
import com.evrovia.rusklimat.ui.devices.water.WaterSplendorSelectTimerActivity
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticActivity

class WaterSettingsClickListener(private val actionId: Int, private val activity: WaterSettingsActivity) : View.OnClickListener{

    override fun onClick(v: View) {
        when (this.actionId) {
            // 16819 marks the capacity picker's result for the activity's onActivityResult.
            0 -> activity.startActivityForResult(WaterSelectCapacityActivity.getIntent(activity, activity.baseWater), 16819)
            1 -> {
                val waterModel = activity.baseWater
                // This stays 0 when the type is null or none of the types below, so the
                // picker then opens at 0.
                var timezone = 0f

                when (waterModel.type) {
                    // CENTURIO2 reads the plain timezone field, not an economy one.
                    DeviceType.CENTURIO2 -> timezone = waterModel.timezone
                    // The cast relies on the type matching the concrete class. A mismatch
                    // throws ClassCastException.
                    DeviceType.SPLENDOR -> timezone = (activity.baseWater as Splendor).economyTimezone
                    DeviceType.SPLENDOR2 -> timezone = (activity.baseWater as Splendor2).economyTimezone
                    else -> {}
                }

                val intent = Intent(activity, WaterSelectTimezoneActivity::class.java)
                // The picker gets a plain Float under "timezone", not the device model.
                intent.putExtra("timezone", timezone)
                activity.startActivityForResult(intent, 19819)
            }
            2 -> {
                // Centurio-family results return under 16821 and Splendor-family results under
                // 16822, which lets the activity tell the two timer pickers apart.
                when (activity.baseWater.type) {
                    DeviceType.CENTURIO, DeviceType.CENTURIO2 -> {
                        val water = activity.baseWater
                        // A running Centurio 2 timer is edited from its live time; otherwise the stored time is set.
                        val screen = if (water is Centurio2 && water.timer == State.ON) WaterCalendarSelectTimeActivity::class.java else WaterCenturioSelectTimerActivity::class.java
                        val intent = Intent(activity, screen)
                        intent.putExtra("water", water)
                        activity.startActivityForResult(intent, 16821)
                    }
                    DeviceType.SPLENDOR, DeviceType.SPLENDOR2 -> {
                        val water = activity.baseWater
                        val intent = Intent(activity, WaterSplendorSelectTimerActivity::class.java)
                        intent.putExtra("water", water)
                        activity.startActivityForResult(intent, 16822)
                    }
                    else -> {}
                }
            }
            // The calendar opens in water slot mode with ScheduleAction.SAVE, and no result is
            // awaited.
            3 -> activity.startActivity(CalendarActivity.getIntent(activity, CalendarLaunchMode.WATER_CALENDAR_SLOTS, activity.baseWater, ScheduleAction.SAVE))
            // Only the two economy times are passed, not the model, and the reply returns under
            // 1010.
            4 -> activity.startActivityForResult(WaterEconomyModeInfoActivity.getIntent(activity, activity.baseWater.economyMorningTime, activity.baseWater.economyEveningTime), 1010)
            5 -> {
                val water = activity.baseWater
                val intent = Intent(activity, WaterStatisticActivity::class.java)
                // The statistics screen takes the whole model under "water", the same key that the
                // timer pickers use.
                intent.putExtra("water", water)
                activity.startActivity(intent)
            }
        }
    }
}
