/*
 * Hosts one calendar-slot screen, chosen by the launch mode passed through getIntent. onCreate
 * reads the mode, the device and the schedule action back from the intent extras under the same
 * keys getIntent wrote them to. It then builds the fragment that matches the mode, puts the device
 * (and, for the water mode, the action) into its arguments, and passes it to showFragment. Start
 * it through getIntent, because onCreate reads intent.extras with !! and throws when the intent
 * carries no extras bundle.
 */
package com.evrovia.rusklimat.ui.devices.calendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.devices.convector.Convector2CalendarSlotsFragment
import com.evrovia.rusklimat.ui.devices.convector.ConvectorCECalendarSlotsFragment
import com.evrovia.rusklimat.ui.devices.floor.FloorCalendarSlotsFragment
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction
import com.evrovia.rusklimat.ui.devices.water.WaterCalendarSlotsFragment
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R

class CalendarActivity : BaseTcpActivity() {
    private var calendarLaunchMode: CalendarLaunchMode? = null
    private var scheduleAction: ScheduleAction? = null
    private var device: Device? = null

    override fun getContentResourcesId(): Int {
        return R.layout.activity_calendar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // The mode is stored as Serializable and the device and action as Parcelable. Any of them
        // can still come back null, because the !! here guards only the bundle itself.
        calendarLaunchMode = intent.extras!!.getSerializable(LAUNCH_MODE_EXTRA) as CalendarLaunchMode?
        device = intent.extras!!.getParcelable(DEVICE_EXTRA)
        scheduleAction = intent.extras!!.getParcelable(EXTRA_ACTION)

        // A null or unlisted mode yields no fragment, so nothing is shown. Every listed mode needs
        // a non-null device, and the water mode also needs a non-null action, or the !! in that
        // branch throws.
        val fragment: Fragment? = when (calendarLaunchMode) {
            CalendarLaunchMode.FLOOR_CALENDAR_SLOTS -> FloorCalendarSlotsFragment.newInstance(device!!)
            CalendarLaunchMode.CONVECTOR_CE_CALENDAR_SLOTS -> {
                val currentDevice = device!!
                val args = Bundle()
                // The fragment argument uses the same key as the intent extra, DEVICE_EXTRA.
                args.putParcelable(DEVICE_EXTRA, currentDevice)
                ConvectorCECalendarSlotsFragment().apply { arguments = args }
            }
            CalendarLaunchMode.CONVECTOR_2_CALENDAR_SLOTS -> {
                val currentDevice = device!!
                val args = Bundle()
                args.putParcelable(DEVICE_EXTRA, currentDevice)
                Convector2CalendarSlotsFragment().apply { arguments = args }
            }
            CalendarLaunchMode.WATER_CALENDAR_SLOTS -> {
                val currentDevice = device!!
                val currentAction = scheduleAction!!
                WaterCalendarSlotsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(DEVICE_EXTRA, currentDevice)
                        putParcelable(EXTRA_ACTION, currentAction)
                    }
                }
            }
            else -> null
        }

        fragment?.let { showFragment(it) }
    }

    companion object {
        private const val LAUNCH_MODE_EXTRA = "launch_mode"
        private const val DEVICE_EXTRA = "device"
        private const val EXTRA_ACTION = "EXTRA_ACTION"

        @JvmStatic
        fun getIntent(context: Context, calendarLaunchMode: CalendarLaunchMode?, device: Device?, scheduleAction: ScheduleAction?): Intent =
                Intent(context, CalendarActivity::class.java).apply {
                    putExtra(LAUNCH_MODE_EXTRA, calendarLaunchMode)
                    putExtra(DEVICE_EXTRA, device)
                    // The cast selects the Parcelable overload of putExtra, which matches the
                    // getParcelable read in onCreate.
                    putExtra(EXTRA_ACTION, scheduleAction as Parcelable?)
                }
    }
}
