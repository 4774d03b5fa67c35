/*
 * Shows a month-and-year picker in an alert dialog and hands the chosen year and zero-based month
 * to a listener. The companion show packs the title, the message and an optional preset instant
 * into the arguments, and onCreate unpacks them. onCreateDialog then builds two pickers: twelve
 * month names starting from January, and years counting down from the current one to a configured
 * minimum. The year labels are kept in a field so the OK handler can turn the picker index back
 * into a number.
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

class DateMonthPickerDialogFragment : AppDialogFragment() {

    private var title: String? = null
	
    private var message: String? = null
	
	/**
	 * Preset instant in milliseconds; null means the pickers open on the current month and year.
	 */
	private var monthDayInMills: Long? = null
	
	/**
	 * Year labels, newest first: index i holds the current year minus i, and the OK handler parses
	 * the label at the chosen index back to an Int.
	 */
	private var yearsDisplayValuesArray: Array<String> = arrayOf()
	
	private var onMonthSelectListener: OnMonthSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		if (args != null) {
			title = args.getString(ARG_TITLE)
			message = args.getString(ARG_MESSAGE)
			// Bundle.getLong returns 0 when the key is absent, so the key is checked first.
			if (args.containsKey(ARG_MONTH_DAY_IN_MILLS)) monthDayInMills = args.getLong(ARG_MONTH_DAY_IN_MILLS)
		}
	}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val view: View = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_date_month_picker, null)
		
		// Calendar for the preset date, or for the current time when no date was passed.
		val calendar = DateUtils.getCalendar()
		if (monthDayInMills != null) calendar.timeInMillis = monthDayInMills!!
		
		val monthsDisplayValues: MutableList<String> = mutableListOf()
		val currentMonthCalendar = DateUtils.getCalendar()
		// Starting at January puts Calendar.JANUARY at index 0, so each picker index equals the
		// Calendar month number sent to the listener.
		currentMonthCalendar[Calendar.MONTH] = Calendar.JANUARY
		while (monthsDisplayValues.size != 12) {
			monthsDisplayValues.add(MONTHS_DATE_FORMAT.format(currentMonthCalendar.timeInMillis))
			currentMonthCalendar.add(Calendar.MONTH, 1)
		}
		val monthDisplayValuesArray = monthsDisplayValues.toTypedArray()
		
		val monthsNumberPicker = view.findViewById<AppNumberPicker>(R.id.months_number_picker)
		// Indices 0 to 11 map one to one onto the month labels.
		monthsNumberPicker.maxValue = monthDisplayValuesArray.size - 1
        monthsNumberPicker.displayedValues = monthDisplayValuesArray
		
		val yearsDisplayValues: MutableList<String> = mutableListOf()
		val currentYearCalendar = DateUtils.getCalendar()
		val minYear: Int = resources.getInteger(R.integer.statistic_energy_min_supported_year)
		// Steps back one year at a time, so the list runs from the current year down to minYear
		// inclusive.
		while (currentYearCalendar[Calendar.YEAR] >= minYear) {
			yearsDisplayValues.add(YEARS_DATE_FORMAT.format(currentYearCalendar.timeInMillis))
			currentYearCalendar.add(Calendar.YEAR, -1)
		}
		yearsDisplayValuesArray = yearsDisplayValues.toTypedArray()
        
        val yearsNumberPicker = view.findViewById<AppNumberPicker>(R.id.years_number_picker)
        yearsNumberPicker.maxValue = yearsDisplayValuesArray.size - 1
        yearsNumberPicker.displayedValues = yearsDisplayValuesArray
		
		monthsNumberPicker.value = calendar[Calendar.MONTH]
		// Turns the preset year into an index in the descending list; for example, a year two
		// before the current one gives index 2. A year outside the list is clamped to its first or
		// last entry.
		yearsNumberPicker.value = (DateUtils.getCalendar()[Calendar.YEAR] - calendar[Calendar.YEAR])
			.coerceIn(0, yearsDisplayValuesArray.size - 1)
		
		val builder = MaterialAlertDialogBuilder(requireContext())
		
        builder.setView(view)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(R.string.ok, object: DialogInterface.OnClickListener {
				override fun onClick(dialog: DialogInterface, which: Int) {
                    // The month passed on is the raw picker index, so January is 0, as in
                    // Calendar.MONTH.
                    onMonthSelectListener?.onMonthSelected(
                        yearsDisplayValuesArray[yearsNumberPicker.value].toInt(),
                        monthsNumberPicker.value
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
	
	interface OnMonthSelectListener {
        fun onMonthSelected(year: Int, month: Int)
	}

	companion object {
		
        private const val TAG: String = "DateMonthPickerDialogFragment"

		private const val ARG_TITLE: String = "title"
		private const val ARG_MESSAGE: String = "message"
		private const val ARG_MONTH_DAY_IN_MILLS: String = "monthDayInMills"
        
        @SuppressLint("SimpleDateFormat")
        private val MONTHS_DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("MMM", Locale.getDefault())

        @SuppressLint("SimpleDateFormat")
        private val YEARS_DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
		
		/**
		 * Adds the dialog only when no fragment with TAG is attached, so repeated calls show a
		 * single instance. showNow commits at once, so a call straight after this one already
		 * finds the dialog.
		 */
		fun show(
			fragmentManager: FragmentManager,
			title: String? = null,
			message: String? = null,
			monthDayInMills: Long? = null,
            onMonthSelectListener: OnMonthSelectListener?
		) {
			if (fragmentManager.findFragmentByTag(TAG) == null) {
                val dialog = DateMonthPickerDialogFragment()

				val args = Bundle()
				if (title != null) args.putString(ARG_TITLE, title)
				if (message != null) args.putString(ARG_MESSAGE, message)
				if (monthDayInMills != null) args.putLong(ARG_MONTH_DAY_IN_MILLS, monthDayInMills)
				dialog.arguments = args

                // The listener is set on the instance rather than put in the arguments Bundle,
                // which carries only the title, the message and the date.
                dialog.onMonthSelectListener = onMonthSelectListener

				dialog.showNow(fragmentManager, TAG)
			}
		}
	}
	
}
