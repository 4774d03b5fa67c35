/*
 * Shows a dialog for picking one Monday-to-Sunday week, counting back from a given day, and hands
 * the chosen week's first and last day to a listener. show stores the title, the message and an
 * optional anchor time in the arguments. onCreateDialog builds one WeekPeriod per week, newest
 * first, until the anchor year drops below a configured minimum, and fills a single picker with
 * their labels. The OK handler reads the WeekPeriod at the picker index, so the list order and the
 * picker order must match.
 */
package com.evrovia.rusklimat.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrovia.rusklimat.ui.views.AppNumberPicker
import com.evrovia.rusklimat.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ru.rusklimat.ballu.R

class DateWeekPickerDialogFragment : AppDialogFragment() {

    private var title: String? = null
	
    private var message: String? = null
	
	/**
	 * Filled by onCreateDialog in picker order; index 0 is the week that contains the anchor day.
	 */
	private var weeks: MutableList<WeekPeriod> = mutableListOf()
	
	private var onWeekSelectListener: OnWeekSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		if (args != null) {
			title = args.getString(ARG_TITLE)
			message = args.getString(ARG_MESSAGE)
			val weekDayInMills = args.getLong(ARG_WEEK_DAY_IN_MILLS)
		}
	}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val view: View = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_date_week_picker, null)
		
		// When show got no weekDayInMills the key is absent, and this falls back to the current time.
		val weekDayInMills: Long = requireArguments().getLong(ARG_WEEK_DAY_IN_MILLS, System.currentTimeMillis())
		
		val calendar = DateUtils.getCalendar()
		calendar.timeInMillis = weekDayInMills
		
		val minYear: Int = resources.getInteger(R.integer.statistic_energy_min_supported_year)
		
		// The test is on the anchor day, not on the Monday, so the last week added can begin in
		// the year before minYear.
		while (calendar[Calendar.YEAR] >= minYear) {
			// Cloned so that moving to Monday and Sunday leaves the anchor untouched for the next
			// step back.
			val weekFirstDay: Calendar = calendar.clone() as Calendar
            
            // Moves to the Monday of the calendar's current week.
            weekFirstDay[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
			
            val weekLastDay: Calendar = weekFirstDay.clone() as Calendar
			// Six days after the Monday gives the Sunday that closes the week.
			weekLastDay.add(Calendar.DAY_OF_YEAR, 6)
			
            val yearDateRangeText: String
            // A week that crosses New Year shows both years joined by a slash, as in "29.12 -
            // 04.01" followed by the two years; a week inside one year shows only that year.
            if (weekFirstDay[Calendar.YEAR] != weekLastDay[Calendar.YEAR]) {
                yearDateRangeText = YEAR_DATE_FORMAT.format(weekFirstDay.timeInMillis) + "/" + YEAR_DATE_FORMAT.format(weekLastDay.timeInMillis)
            } else {
				yearDateRangeText = YEAR_DATE_FORMAT.format(weekLastDay.timeInMillis)
            }

			val displayValue: String =
				WEEK_DATE_FORMAT.format(weekFirstDay.timeInMillis)
					.plus(" - ")
					.plus(WEEK_DATE_FORMAT.format(weekLastDay.timeInMillis))
					.plus(", ")
					.plus(yearDateRangeText)
				
			weeks.add(WeekPeriod(weekFirstDay, weekLastDay, displayValue))
			// Stepping back exactly seven days lands in the previous week, so each week gets
			// exactly one entry.
			calendar.add(Calendar.DAY_OF_YEAR, -7)
		}
		
		// Copies the labels in list order, so picker index i labels weeks[i].
		val displayValues: Array<String> = Array(weeks.size) { "" }
		
		var index = 0
		for (week in weeks) {
			displayValues[index] = week.displayValue
			index++
		}

        val weeksNumberPicker = view.findViewById<AppNumberPicker>(R.id.weeks_number_picker)
		// Clearing the labels and the range before setting the new ones keeps the picker from ever
		// holding a range larger than the array it takes its labels from.
		weeksNumberPicker.displayedValues = null
        weeksNumberPicker.maxValue = 0
		weeksNumberPicker.displayedValues = displayValues
        weeksNumberPicker.maxValue = displayValues.size - 1
		// Preselects index 0, the week of the anchor day.
		weeksNumberPicker.value = 0
		
		val builder = MaterialAlertDialogBuilder(requireContext())
		
        builder.setView(view)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.ok, object: DialogInterface.OnClickListener {
				override fun onClick(dialog: DialogInterface, which: Int) {
					// Both days come from the same WeekPeriod, the one at the current picker
					// index.
					onWeekSelectListener?.onWeekSelected(
						weeks[weeksNumberPicker.value].firstDay,
						weeks[weeksNumberPicker.value].lastDay
					)
                }
			})
			.setNegativeButton(R.string.cancel, object: DialogInterface.OnClickListener {
				override fun onClick(dialog: DialogInterface, which: Int) {
					dismiss()
				}
			})
		
		return builder.create()
	}

    override fun onDestroyView() {
		super.onDestroyView()
	}
	
	interface OnWeekSelectListener {
        fun onWeekSelected(firstDay: Calendar?, lastDay: Calendar?)
	}
	
	data class WeekPeriod (
		val firstDay: Calendar?,
		val lastDay: Calendar?,
		val displayValue: String
	)

	companion object {
		
        private const val TAG: String = "DateWeekPickerDialogFragment"

		private const val ARG_TITLE: String = "title"
		private const val ARG_MESSAGE: String = "message"
		private const val ARG_WEEK_DAY_IN_MILLS: String = "weekDayInMills"
        
        @SuppressLint("SimpleDateFormat")
        private val YEAR_DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())

        @SuppressLint("SimpleDateFormat")
        private val WEEK_DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("dd.MM", Locale.getDefault())
		
		/**
		 * Adds the dialog only when none is attached under TAG. The listener is set on the
		 * instance rather than in the arguments, and weekDayInMills is stored only when given, so
		 * onCreateDialog can fall back to the current time.
		 */
		fun show(
			fragmentManager: FragmentManager,
			title: String? = null,
			message: String? = null,
			weekDayInMills: Long? = null,
            onWeekSelectListener: OnWeekSelectListener?
		) {
			if (fragmentManager.findFragmentByTag(TAG) == null) {
                val dialog = DateWeekPickerDialogFragment()

				val args = Bundle()
				if (title != null) args.putString(ARG_TITLE, title)
				if (message != null) args.putString(ARG_MESSAGE, message)
				if (weekDayInMills != null) args.putLong(ARG_WEEK_DAY_IN_MILLS, weekDayInMills)
				dialog.arguments = args

                dialog.onWeekSelectListener = onWeekSelectListener

				dialog.showNow(fragmentManager, TAG)
			}
		}
	}
	
}
