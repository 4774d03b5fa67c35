/*
 * Handles clicks on the water statistic screen, with currentDayCalendar and currentStatisticType
 * in the activity as the shared state. Id 0 opens the settings screen for a result and passes
 * baseWater under the "water" key. Id 1 moves the calendar back by one day, week or month and
 * reloads that period. Id 2 moves it forward by the same step only while the new date is not later
 * than now. Any other id throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.evrovia.rusklimat.models.StatisticType
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticActivity
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticSettingsActivity
import com.evrovia.rusklimat.utils.DateUtils
import java.util.Calendar

class WaterStatisticDateClickHandler(private val id: Int, val activity: WaterStatisticActivity) : View.OnClickListener {

    override fun onClick(v: View) {

        when(id) {
            0 -> run {
                with(activity) {
                    val startSettingsActivityIntent = Intent(this, WaterStatisticSettingsActivity::class.java)
                    startSettingsActivityIntent.putExtra("water", baseWater)

                    // The result returns to the activity with request code 1221.
                    startActivityForResult(startSettingsActivityIntent, 1221)
                }
            }
            1 -> run {
                with(activity) {
                    // After a step back there is always a later period, so the forward button is
                    // shown.
                    showIncreasePeriodButton()
                    when (currentStatisticType) {
                        StatisticType.DAY -> {
                            // add() changes currentDayCalendar in place before the reload, so the
                            // fetch uses the moved date; for example, going back a month from
                            // March 15 gives February 15.
                            currentDayCalendar.add(Calendar.DATE, -1)
                            receiveDeviceStatisticPerDay()
                        }
                        StatisticType.WEEK -> {
                            currentDayCalendar.add(Calendar.DATE, -7)
                            receiveDeviceStatisticPerWeek()
                        }
                        StatisticType.MONTH -> {
                            currentDayCalendar.add(Calendar.MONTH, -1)
                            receiveDeviceStatisticPerMonth()
                        }
                    }
                }
            }
            2 -> run {
                with(activity) {
                    val currentDate = DateUtils.getCalendar()

                    // The step is tried on a clone, so currentDayCalendar stays unchanged when the
                    // new date is rejected.
                    val newCalendar = currentDayCalendar.clone() as Calendar

                    when (currentStatisticType) {
                        StatisticType.DAY -> {
                            newCalendar.add(Calendar.DATE, 1)
                            // Only the day view sets the button's visibility from the candidate
                            // date; the week and month views just show it.
                            checkIncreasePeriodButtonVisibility(newCalendar)

                            // For example, if currentDayCalendar is today at 10:00, adding a day
                            // gives tomorrow, which is later than now, so nothing is reloaded.
                            if (newCalendar.timeInMillis <= currentDate.timeInMillis) {

                                currentDayCalendar = newCalendar
                                receiveDeviceStatisticPerDay()
                            }
                        }
                        StatisticType.WEEK -> {
                            // The button is shown even when the week step is rejected below.
                            showIncreasePeriodButton()
                            newCalendar.add(Calendar.DATE, 7)

                            if (newCalendar.timeInMillis <= currentDate.timeInMillis) {

                                currentDayCalendar = newCalendar
                                receiveDeviceStatisticPerWeek()
                            }
                        }
                        StatisticType.MONTH -> {
                            // Months use Calendar.MONTH, so the step length follows the calendar
                            // rather than a fixed number of days.
                            showIncreasePeriodButton()
                            newCalendar.add(Calendar.MONTH, 1)

                            if (newCalendar.timeInMillis <= currentDate.timeInMillis) {

                                currentDayCalendar = newCalendar
                                receiveDeviceStatisticPerMonth()
                            }
                        }
                    }
                }
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
