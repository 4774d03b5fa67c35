/*
 * Keeps the slot fragment's selection in step with two radio groups. It writes both the checked
 * view id and the derived enum back into the fragment's fields. For the weekday group it also
 * redraws the time texts from fragment.timesByWeekdayMap, so that map must be filled before the
 * weekday changes.
 */
package unnamed

import android.widget.RadioGroup

import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTime
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.ui.devices.water.WaterCalendarSlotsFragment

import ru.rusklimat.ballu.R

/**
 * Serves two radio groups: id 0 picks the goal temperature, id 1 picks the weekday. Any other id
 * throws NullPointerException.
 */
internal class WaterCalendarRadioListener(private val id: Int, private val fragment: WaterCalendarSlotsFragment) : RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            when (id) {
                0 -> {
                    // Both the raw view id and its mapped value are stored. Any unknown id,
                    // including -1 from a cleared group, falls back to TEMP_1.
                    fragment.currentTempGoalResId = checkedId
                    fragment.currentTempGoal = when (checkedId) {
                        R.id.goal_temp_55_radio_button -> LocalWaterCalendarTemp.TEMP_1
                        R.id.goal_temp_75_radio_button -> LocalWaterCalendarTemp.TEMP_2
                        else -> LocalWaterCalendarTemp.TEMP_1
                    }
                }
                1 -> {
                    fragment.currentWeekdayResId = checkedId
                    // Any unmatched id, such as -1 when the group is cleared, maps to MONDAY.
                    fragment.currentCalendarWeekday = when (checkedId) {
                        R.id.monday_radio_button -> CalendarWeekday.MONDAY
                        R.id.tuesday_radio_button -> CalendarWeekday.TUESDAY
                        R.id.wednesday_radio_button -> CalendarWeekday.WEDNESDAY
                        R.id.thursday_radio_button -> CalendarWeekday.THURSDAY
                        R.id.friday_radio_button -> CalendarWeekday.FRIDAY
                        R.id.saturday_radio_button -> CalendarWeekday.SATURDAY
                        R.id.sunday_radio_button -> CalendarWeekday.SUNDAY
                        else -> CalendarWeekday.MONDAY
                    }
                    // Texts are cleared first so that times from the previous weekday do not
                    // remain when the new weekday has fewer entries or no map entry at all.
                    fragment.clearTimesText()
                    // A weekday missing from the map leaves every time text empty; each present
                    // entry is a type/value pair.
                    fragment.timesByWeekdayMap[fragment.currentCalendarWeekday]?.let {
                        for ((type, value) in it) {
                            // Null values are skipped, so a slot without a time keeps its cleared
                            // text.
                            value ?: continue
                            fragment.updateTimeText(LocalWaterCalendarTime(type, value))
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
