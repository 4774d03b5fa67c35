/*
 * newInstance stores the source weekday in the arguments, and onCreateDialog reads it back. It
 * lists the remaining days in week order and keeps the check marks in an array indexed like that
 * list. The result goes back through the target-fragment mechanism, so the caller must set itself
 * as target, with a request code, before showing the dialog.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.ui.dialogs.AppDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import ru.rusklimat.ballu.R

/**
 * Picks the days to copy the given day's schedule to: the other six days of the week, none checked.
 * OK hands the checked days to the target fragment's onActivityResult with its request code,
 * RESULT_OK and the list under "selected_calendar_days"; Cancel reports nothing.
 */
class SelectCalendarDaysDialogFragment : AppDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing argument gives null; no day then equals it, so all seven days are listed.
        val currentWeekday = requireArguments().getParcelable<CalendarWeekday>(ARG_WEEKDAY)
        val days = WEEK.filter { it != currentWeekday }
        // The array is indexed like days: with MONDAY as the source, index 0 is TUESDAY and index
        // 5 is SUNDAY.
        val checked = BooleanArray(days.size)

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.label_copy_days)
            .setMultiChoiceItems(days.map { getString(it.nameResId) }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(R.string.ok) { _, _ ->
                val selected = ArrayList(days.filterIndexed { index, _ -> checked[index] })
                // With WEDNESDAY as the source and indexes 1 and 3 checked, the list is [TUESDAY,
                // FRIDAY]. With nothing checked, an empty list is still sent with RESULT_OK.
                val data = Intent().putParcelableArrayListExtra(EXTRA_SELECTED_DAYS, selected)
                // Without a target fragment, nothing is reported.
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        const val TAG = "SelectCalendarDaysDialogFragment"

        private const val ARG_WEEKDAY = "weekday"
        private const val EXTRA_SELECTED_DAYS = "selected_calendar_days"

        private val WEEK = listOf(
            CalendarWeekday.MONDAY, CalendarWeekday.TUESDAY, CalendarWeekday.WEDNESDAY,
            CalendarWeekday.THURSDAY, CalendarWeekday.FRIDAY, CalendarWeekday.SATURDAY,
            CalendarWeekday.SUNDAY
        )

        fun newInstance(currentWeekday: CalendarWeekday): SelectCalendarDaysDialogFragment =
            SelectCalendarDaysDialogFragment().apply {
                arguments = bundleOf(ARG_WEEKDAY to currentWeekday)
            }
    }
}
