package com.evrovia.rusklimat.ui.devices.water

import android.view.View
import android.widget.RadioGroup
import com.evrovia.rusklimat.R

// Clears the times and slots of the current weekday

internal class ClearTimesClickListener(
        private val fragment: WaterCalendarSlotsFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The text, the stored times and the slot list for the current weekday are all reset, so
        // the screen and the in-memory maps agree.
        fragment.clearTimesText()
        // save result in memory
        fragment.timesByWeekdayMap[fragment.currentCalendarWeekday] = fragment.emptyTime()

        // clear slots for current weekday in memory
        fragment.slotsByWeekdayMap[fragment.currentCalendarWeekday] = ArrayList()

        // reset temperature selection
        val radioGroup = fragment.requireView().findViewById<RadioGroup>(R.id.temp_goals_radio_group)
        // The button id comes from ru.rusklimat.ballu.R, not the imported R class.
        radioGroup.check(ru.rusklimat.ballu.R.id.goal_temp_55_radio_button)
    }
}
