/*
 * Handles the floor statistics screen's buttons: id 0 opens the settings screen with the current
 * floor model, 1 steps the viewed period back and 2 steps it forward. Each step shifts the
 * activity's shared currentDayCalendar by a day, seven days or a month, according to
 * currentStatisticType, and then reloads that period's statistics.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.evrovia.rusklimat.models.StatisticType
import com.evrovia.rusklimat.ui.devices.floor.FloorStatisticActivity
import com.evrovia.rusklimat.ui.devices.floor.FloorStatisticSettingsActivity
import com.evrovia.rusklimat.utils.DateUtils

import java.util.Calendar

class FloorStatisticClickListener(private val actionId: Int, private val activity: FloorStatisticActivity) : View.OnClickListener{

    override fun onClick(v: View) {
        when (this.actionId) {
            0 -> {
                val floor = activity.floor
                val intent = Intent(activity, FloorStatisticSettingsActivity::class.java)
                intent.putExtra("floor", floor)
                activity.startActivity(intent)
            }
            1 -> {
                // Stepping back always leaves a later period to return to, so the forward button
                // is shown before the shift.
                activity.showIncreasePeriodButton()
                when (activity.currentStatisticType) {
                    StatisticType.DAY -> {
                        activity.currentDayCalendar.add(Calendar.DAY_OF_MONTH, -1)
                        activity.receiveDeviceStatisticPerDay()
                    }
                    StatisticType.WEEK -> {
                        activity.currentDayCalendar.add(Calendar.DAY_OF_MONTH, -7)
                        activity.receiveDeviceStatisticPerWeek()
                    }
                    StatisticType.MONTH -> {
                        // Calendar clamps the day of month, so stepping back a month from March 31
                        // lands on the last day of February.
                        activity.currentDayCalendar.add(Calendar.MONTH, -1)
                        activity.receiveDeviceStatisticPerMonth()
                    }
                }
            }
            2 -> {
                val nowCalendar = DateUtils.getCalendar()

                // Working on a clone keeps currentDayCalendar unchanged when the step is rejected.
                val periodCalendar = activity.currentDayCalendar.clone() as Calendar
                when (activity.currentStatisticType) {
                    StatisticType.DAY -> {
                        periodCalendar.add(Calendar.DAY_OF_MONTH, +1)
                        // Only the day case lets the activity set button visibility from the
                        // candidate date; the week and month cases just show the button.
                        activity.checkIncreasePeriodButtonVisibility(periodCalendar)
                        // Example: viewing yesterday at 10:00 while it is now today at 09:00 gives
                        // a candidate of today at 10:00, which is later than now, so nothing
                        // changes and no request is sent.
                        if (periodCalendar.timeInMillis <= nowCalendar.timeInMillis) {
                            activity.currentDayCalendar = periodCalendar
                            activity.receiveDeviceStatisticPerDay()
                        }
                    }
                    StatisticType.WEEK -> {
                        activity.showIncreasePeriodButton()
                        periodCalendar.add(Calendar.DAY_OF_MONTH, +7)
                        if (periodCalendar.timeInMillis <= nowCalendar.timeInMillis) {
                            activity.currentDayCalendar = periodCalendar
                            activity.receiveDeviceStatisticPerWeek()
                        }
                    }
                    StatisticType.MONTH -> {
                        activity.showIncreasePeriodButton()
                        periodCalendar.add(Calendar.MONTH, +1)
                        if (periodCalendar.timeInMillis <= nowCalendar.timeInMillis) {
                            activity.currentDayCalendar = periodCalendar
                            activity.receiveDeviceStatisticPerMonth()
                        }
                    }
                }
            }
        }
    }
}
