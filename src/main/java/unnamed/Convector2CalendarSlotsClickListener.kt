/*
 * Turns a click into one of three actions on a Convector2CalendarSlotsFragment, working directly
 * on that fragment's state. Id 0 opens a separate screen for copying weekdays. Id 1 resets the
 * fragment's p0Slots list to ECO slots, stores it and redraws it. Id 2 reads the modes back out of
 * p0Slots into the fragment's deviceParamsBuilder, sends them to the convector over TCP and closes
 * the screen. Ids 1 and 2 share p0Slots, so id 2 sends whatever id 1 or other fragment code last
 * left in that list.
 */
package unnamed

import android.view.View
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.models.Convector2CalendarLocalMode
import com.evrovia.rusklimat.models.Convector2CalendarSlot
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysActivity
import com.evrovia.rusklimat.ui.devices.convector.Convector2CalendarSlotsFragment

/**
 * One listener serves three buttons of the slots screen, and id picks the action.
 */
class Convector2CalendarSlotsClickListener(val id: Int, val fragment: Convector2CalendarSlotsFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.id) {
            0 -> {
                val activity = fragment.requireActivity()
                val intent = CalendarCopyWeekDaysActivity.getIntent(
                    activity,
                    CalendarLaunchMode.CONVECTOR_2_CALENDAR_SLOTS, 
                    fragment.currentWeekday)
                // The result returns to the fragment under request code 9918, so any code handling
                // it must check for that same number.
                fragment.startActivityForResult(intent, 9918)
                return
            }
            1 -> {
                // Clearing first stops repeated taps from appending to the old slots, which would
                // grow the list past slotsCount.
                fragment.p0Slots.clear()
                val range = 0 until fragment.slotsCount
                for (index in range) {
                    // Each slot is named by its index as a string, so index 3 gives "3" with
                    // slotsValues[3]. slotsValues must hold at least slotsCount entries, or this
                    // throws IndexOutOfBoundsException.
                    val slot = Convector2CalendarSlot(Convector2CalendarLocalMode.ECO, index.toString(),
                        fragment.slotsValues[index])
                    fragment.p0Slots.add(slot)
                }
                // The list is stored before updateSlots runs, so the refresh sees the new ECO
                // slots.
                fragment.putToMap(fragment.p0Slots)
                fragment.updateSlots()
                return
            }
            2 -> {
                // Slot i feeds preset day i + 1, so p0Slots[0] goes to setPresetDay1 and
                // p0Slots[23] to setPresetDay24. The list needs at least 24 entries, or this
                // throws IndexOutOfBoundsException, and any entries past the 24th are ignored.
                fragment.deviceParamsBuilder.apply {
                    setPresetDay1(fragment.toServerMode(fragment.p0Slots[0].mode))
                    setPresetDay2(fragment.toServerMode(fragment.p0Slots[1].mode))
                    setPresetDay3(fragment.toServerMode(fragment.p0Slots[2].mode))
                    setPresetDay4(fragment.toServerMode(fragment.p0Slots[3].mode))
                    setPresetDay5(fragment.toServerMode(fragment.p0Slots[4].mode))
                    setPresetDay6(fragment.toServerMode(fragment.p0Slots[5].mode))
                    setPresetDay7(fragment.toServerMode(fragment.p0Slots[6].mode))
                    setPresetDay8(fragment.toServerMode(fragment.p0Slots[7].mode))
                    setPresetDay9(fragment.toServerMode(fragment.p0Slots[8].mode))
                    setPresetDay10(fragment.toServerMode(fragment.p0Slots[9].mode))
                    setPresetDay11(fragment.toServerMode(fragment.p0Slots[10].mode))
                    setPresetDay12(fragment.toServerMode(fragment.p0Slots[11].mode))
                    setPresetDay13(fragment.toServerMode(fragment.p0Slots[12].mode))
                    setPresetDay14(fragment.toServerMode(fragment.p0Slots[13].mode))
                    setPresetDay15(fragment.toServerMode(fragment.p0Slots[14].mode))
                    setPresetDay16(fragment.toServerMode(fragment.p0Slots[15].mode))
                    setPresetDay17(fragment.toServerMode(fragment.p0Slots[16].mode))
                    setPresetDay18(fragment.toServerMode(fragment.p0Slots[17].mode))
                    setPresetDay19(fragment.toServerMode(fragment.p0Slots[18].mode))
                    setPresetDay20(fragment.toServerMode(fragment.p0Slots[19].mode))
                    setPresetDay21(fragment.toServerMode(fragment.p0Slots[20].mode))
                    setPresetDay22(fragment.toServerMode(fragment.p0Slots[21].mode))
                    setPresetDay23(fragment.toServerMode(fragment.p0Slots[22].mode))
                    setPresetDay24(fragment.toServerMode(fragment.p0Slots[23].mode))
                }
                val params = fragment.deviceParamsBuilder.build()
                val request = UpdateDeviceTcpRequest(
                    DeviceParams(fragment.convector2.uid,
                        params)
                )
                val baseTcpActivity = fragment.baseTcpActivity
                baseTcpActivity.sendTcpCommand(request)
                // The screen closes only after the command is handed to sendTcpCommand. If the
                // fragment is already detached, getActivity() returns null and nothing is
                // finished.
                fragment.getActivity()?.finish()
                return
            }
            else ->
                throw NullPointerException()
        }
    }
}
