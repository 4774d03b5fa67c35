/*
 * Handles clicks on a convector calendar slots screen, with the constructor id choosing one of
 * three actions run against the fragment: open a weekday-copy screen for a result, clear the
 * current weekday's slots and intervals, or send the built device parameters over TCP and close.
 * All the state it reads and changes lives in the fragment, so the handler keeps only the id and
 * the fragment reference. Any other id throws NullPointerException when clicked, not when
 * constructed.
 */
package unnamed

import android.view.View
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.models.ConvectorCEInterval
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysActivity
import com.evrovia.rusklimat.ui.devices.convector.ConvectorCECalendarSlotsFragment

class ConvectorCECalendarClickHandler(private val id: Int, val fragment: ConvectorCECalendarSlotsFragment) : View.OnClickListener {

    override fun onClick(view: View) {

        when(id) {
            0 -> run {
                    // The two !! calls throw if the fragment has no activity or no weekday is
                    // selected; the result comes back to the fragment tagged with request code
                    // 9918.
                    fragment.startActivityForResult(
                        CalendarCopyWeekDaysActivity.getIntent(
                            fragment.activity!!,
                            CalendarLaunchMode.CONVECTOR_CE_CALENDAR_SLOTS,
                            fragment.currentCalendarWeekday!!
                        ),
                        9918
                    )
            }
            1 -> run {
                    // The slots are cleared before updateSlots is called, so the update sees the
                    // emptied day.
                    fragment.clearSlotsForCurrentDay()
                    fragment.updateSlots()

                    // Only the current weekday's entry in the map is marked unfilled; other days
                    // keep their flags.
                    fragment.filledWeekDaysMap[fragment.currentCalendarWeekday!!] = false
                    // All three intervals are replaced with new ConvectorCEInterval instances
                    // before syncIntervals, so the sync for this weekday uses the empty values.
                    fragment.interval1 =
                        ConvectorCEInterval()
                    fragment.interval2 =
                        ConvectorCEInterval()
                    fragment.interval3 =
                        ConvectorCEInterval()

                    fragment.syncIntervals(fragment.currentCalendarWeekday!!)
            }
            2 -> run {
                    // The mode is set on the builder before build(), so the sent params carry
                    // fragment.currentMode.
                    fragment.deviceParamsBuilder
                        .setMode(fragment.currentMode)
                    val params = fragment.deviceParamsBuilder
                        .build()

                    fragment.baseTcpActivity
                        .sendTcpCommand(
                            UpdateDeviceTcpRequest(
                                DeviceParams(
                                    fragment.convectorCE.uid,
                                    params
                                )
                            )
                        )
                    // The command is sent even when the fragment has no activity; finish is
                    // skipped in that case.
                    fragment.activity?.finish()
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
