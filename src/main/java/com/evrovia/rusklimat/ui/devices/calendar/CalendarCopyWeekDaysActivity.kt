/*
 * Lets the user pick days of the week in a grid before continuing. onCreate reads the launch mode
 * and a weekday from the extras that getIntent writes. It wires the three radio buttons and the
 * continue button to CalendarCopyWeekDaysClickListener instances that receive this activity, and
 * fills the grid with the seven weekdays through CalendarCopyWeekDaysAdapter. The adapter reports
 * the selected-day count back through OnChangeWeekDaysListener, which enables or disables the
 * continue button, and the result starts as RESULT_CANCELED.
 */
package com.evrovia.rusklimat.ui.devices.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.RadioButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.views.recyclerview.GridSpacingItemDecoration
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import com.evrovia.rusklimat.R.id
import ru.rusklimat.ballu.R
import unnamed.CalendarCopyWeekDaysClickListener

class CalendarCopyWeekDaysActivity : BaseTcpActivity() {
    /**
     * Both lateinit fields are assigned in onCreate, and reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calendarCopyWeekDaysAdapter: CalendarCopyWeekDaysAdapter

    lateinit var calendarLaunchMode: CalendarLaunchMode

    override fun getContentResourcesId(): Int {
        return R.layout.activity_calendar_copy_week_days
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // These are non-null casts, so starting the screen without getIntent's extras fails here
        // with an exception rather than yielding null.
        calendarLaunchMode = intent.getSerializableExtra(EXTRA_CALENDAR_LAUNCH_MODE) as CalendarLaunchMode
        val calendarWeekday = intent.getParcelableExtra<Parcelable>(EXTRA_CALENDAR_WEEKDAY) as CalendarWeekday

        // Each listener gets a distinct integer from 0 to 3, tied to the view it is set on,
        // together with this activity.
        findViewById<RadioButton>(id.select_all_radio_button).setOnClickListener(CalendarCopyWeekDaysClickListener(0, this))
        findViewById<RadioButton>(id.select_weekdays_radio_button).setOnClickListener(CalendarCopyWeekDaysClickListener(1, this))
        findViewById<RadioButton>(id.select_weekends_radio_button).setOnClickListener(CalendarCopyWeekDaysClickListener(2, this))
        findViewById<MaterialButton>(id.continue_button).setOnClickListener(CalendarCopyWeekDaysClickListener(3, this))

        // The fixed Monday-to-Sunday order sets the order of the adapter's items.
        val calendarWeekdays = arrayListOf(CalendarWeekday.MONDAY, CalendarWeekday.TUESDAY, CalendarWeekday.WEDNESDAY, CalendarWeekday.THURSDAY, CalendarWeekday.FRIDAY, CalendarWeekday.SATURDAY, CalendarWeekday.SUNDAY)

        // The column count comes from a resource, and the same count is given to both the spacing
        // decoration and the grid layout manager so they agree.
        val weekdaysColumnCount = resources.getInteger(R.integer.calendar_weekdays_columns_count)
        val spacing = resources.getDimensionPixelSize(R.dimen.padding_large)

        findViewById<RecyclerView>(id.days_recycler_view).setHasFixedSize(true)
        findViewById<RecyclerView>(id.days_recycler_view).addItemDecoration(GridSpacingItemDecoration(weekdaysColumnCount, spacing, false))
        findViewById<RecyclerView>(id.days_recycler_view).layoutManager = GridLayoutManager(this, weekdaysColumnCount)

        // Only the two convector modes have their own item layouts. Every other mode, including
        // the floor and water modes, uses the floor layout.
        val itemLayoutResId = when (calendarLaunchMode) {
            CalendarLaunchMode.CONVECTOR_2_CALENDAR_SLOTS -> R.layout.item_convector_2_calendar_copy_week_day
            CalendarLaunchMode.CONVECTOR_CE_CALENDAR_SLOTS -> R.layout.item_convector_ce_calendar_copy_week_day
            else -> R.layout.item_floor_calendar_copy_week_day
        }

        val onChangeWeekDaysListener = object : OnChangeWeekDaysListener {
            override fun onChangedWeekDays(weekDaysCount: Int) {
                // Continue stays enabled only while at least one day is selected, so a count of
                // zero disables it.
                findViewById<MaterialButton>(id.continue_button).isEnabled = weekDaysCount > 0
            }
        }

        calendarCopyWeekDaysAdapter = CalendarCopyWeekDaysAdapter(this, calendarWeekdays, itemLayoutResId)
        calendarCopyWeekDaysAdapter.apply {
            this.onChangeWeekDaysListener = onChangeWeekDaysListener
        }
        findViewById<RecyclerView>(id.days_recycler_view).adapter = calendarCopyWeekDaysAdapter
        // The result is set up front so that leaving the screen without a later setResult call
        // reports cancellation.
        setResult(RESULT_CANCELED)
    }

    companion object {
        private const val EXTRA_CALENDAR_LAUNCH_MODE = "calendar_launch_mode"
        private const val EXTRA_CALENDAR_WEEKDAY = "calendar_day"

        @JvmStatic
        fun getIntent(context: Context, calendarLaunchMode: CalendarLaunchMode, calendarWeekday: CalendarWeekday): Intent {
            return Intent(context, CalendarCopyWeekDaysActivity::class.java).apply {
                putExtra(EXTRA_CALENDAR_LAUNCH_MODE, calendarLaunchMode)
                // The cast picks the Parcelable overload of putExtra, which matches the
                // getParcelableExtra read in onCreate.
                putExtra(EXTRA_CALENDAR_WEEKDAY, calendarWeekday as Parcelable)
            }
        }
    }
}
