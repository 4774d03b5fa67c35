/*
 * Click listener that pushes the fragment's slots to the server according to its scheduleAction.
 * SAVE uploads at once, while INITIALIZE first shows a confirmation dialog and uploads only from
 * the dialog's click callback.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.view.View
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import ru.rusklimat.ballu.R

// Saves the slots on the server, asking for confirmation first for ScheduleAction.MORE

internal class ScheduleActionClickListener(
        private val fragment: WaterCalendarSlotsFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val action = fragment.scheduleAction
        when (action) {
            ScheduleAction.SAVE -> fragment.updateSlotsOnServer()
            ScheduleAction.INITIALIZE -> {
                // Shown on the child fragment manager, so the dialog is tied to this fragment
                // rather than to the activity.
                AlertDialogFragment.show(
                        fragmentManager = fragment.childFragmentManager,
                        message = fragment.getString(R.string.water_calendar_mode_confirmation_message),
                        onClickListener = { fragment.updateSlotsOnServer() }
                )
            }
        }
    }
}
