/*
 * Dialog click listener that re-selects a stored button id in the fragment's temperature goal
 * radio group, whichever dialog button was pressed.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.content.DialogInterface
import android.widget.RadioGroup
import androidx.annotation.IdRes
import com.evrovia.rusklimat.R

// Checks the given temperature goal radio button again

internal class CheckedRadioRestoreListener(
        private val fragment: WaterCalendarSlotsFragment,
        @IdRes private val checkedId: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // requireView throws IllegalStateException if the fragment has no view when the dialog
        // button is clicked.
        fragment.requireView().findViewById<RadioGroup>(R.id.temp_goals_radio_group)
                .check(checkedId)
    }
}
