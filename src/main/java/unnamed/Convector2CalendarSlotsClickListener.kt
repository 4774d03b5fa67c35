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
 * One listener serves three buttons of the slots screen, and id picks the action. captured must be
 * a Convector2CalendarSlotsFragment, or the cast throws ClassCastException.
 */
class Convector2CalendarSlotsClickListener(val id: Int, val captured: Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Any id other than 0, 1 or 2 throws NullPointerException.
        when (this.id) {
            0 -> {
                val distinctActivity = (this.captured as Convector2CalendarSlotsFragment).requireActivity()
                val intent = CalendarCopyWeekDaysActivity.getIntent(
                    distinctActivity,
                    CalendarLaunchMode.CONVECTOR_2_CALENDAR_SLOTS, 
                    (this.captured as Convector2CalendarSlotsFragment).currentWeekday)
                (this.captured as Convector2CalendarSlotsFragment).startActivityForResult(intent, 9918)
                return
            }
            1 -> {
                val captured = this.captured as Convector2CalendarSlotsFragment
                // Clearing first leaves exactly slotsCount slots, all ECO and named by their index
                // ("0", "1", ...). slotsValues must hold at least slotsCount entries, or indexing
                // throws.
                captured.p0Slots.clear()
                val range = 0 until captured.slotsCount
                for (index in range) {
                    val slot = Convector2CalendarSlot(Convector2CalendarLocalMode.ECO, index.toString(),
                        captured.slotsValues[index])
                    captured.p0Slots.add(slot)
                }
                // The map and the view are refreshed only after the whole list is rebuilt, so
                // neither sees a partial list.
                captured.putToMap(captured.p0Slots)
                (this.captured as Convector2CalendarSlotsFragment).updateSlots()
                return
            }
            2 -> {
                val distinctFragment = this.captured as Convector2CalendarSlotsFragment
                distinctFragment.deviceParamsBuilder.apply {
                    // Slot index n maps to preset n+1, so p0Slots[0] sets setPresetDay1 and
                    // p0Slots[23] sets setPresetDay24. p0Slots needs at least 24 entries;
                    // otherwise IndexOutOfBoundsException is thrown before any request is sent.
                    setPresetDay1(distinctFragment.toServerMode(distinctFragment.p0Slots[0].mode))
                    setPresetDay2(distinctFragment.toServerMode(distinctFragment.p0Slots[1].mode))
                    setPresetDay3(distinctFragment.toServerMode(distinctFragment.p0Slots[2].mode))
                    setPresetDay4(distinctFragment.toServerMode(distinctFragment.p0Slots[3].mode))
                    setPresetDay5(distinctFragment.toServerMode(distinctFragment.p0Slots[4].mode))
                    setPresetDay6(distinctFragment.toServerMode(distinctFragment.p0Slots[5].mode))
                    setPresetDay7(distinctFragment.toServerMode(distinctFragment.p0Slots[6].mode))
                    setPresetDay8(distinctFragment.toServerMode(distinctFragment.p0Slots[7].mode))
                    setPresetDay9(distinctFragment.toServerMode(distinctFragment.p0Slots[8].mode))
                    setPresetDay10(distinctFragment.toServerMode(distinctFragment.p0Slots[9].mode))
                    setPresetDay11(distinctFragment.toServerMode(distinctFragment.p0Slots[10].mode))
                    setPresetDay12(distinctFragment.toServerMode(distinctFragment.p0Slots[11].mode))
                    setPresetDay13(distinctFragment.toServerMode(distinctFragment.p0Slots[12].mode))
                    setPresetDay14(distinctFragment.toServerMode(distinctFragment.p0Slots[13].mode))
                    setPresetDay15(distinctFragment.toServerMode(distinctFragment.p0Slots[14].mode))
                    setPresetDay16(distinctFragment.toServerMode(distinctFragment.p0Slots[15].mode))
                    setPresetDay17(distinctFragment.toServerMode(distinctFragment.p0Slots[16].mode))
                    setPresetDay18(distinctFragment.toServerMode(distinctFragment.p0Slots[17].mode))
                    setPresetDay19(distinctFragment.toServerMode(distinctFragment.p0Slots[18].mode))
                    setPresetDay20(distinctFragment.toServerMode(distinctFragment.p0Slots[19].mode))
                    setPresetDay21(distinctFragment.toServerMode(distinctFragment.p0Slots[20].mode))
                    setPresetDay22(distinctFragment.toServerMode(distinctFragment.p0Slots[21].mode))
                    setPresetDay23(distinctFragment.toServerMode(distinctFragment.p0Slots[22].mode))
                    setPresetDay24(distinctFragment.toServerMode(distinctFragment.p0Slots[23].mode))
                }
                val distinctFragment1 = this.captured as Convector2CalendarSlotsFragment
                // Build happens after all 24 presets are set. Any fields set on the builder
                // earlier go out in the same request.
                val params = distinctFragment1.deviceParamsBuilder.build()
                val request = UpdateDeviceTcpRequest(
                    DeviceParams(distinctFragment1.convector2.uid,
                        params)
                )
                // The request is addressed by the convector's uid.
                val distinctFragment2 = this.captured as Convector2CalendarSlotsFragment
                val baseTcpActivity = distinctFragment2.baseTcpActivity
                baseTcpActivity.sendTcpCommand(request)
                (this.captured as Convector2CalendarSlotsFragment).getActivity()?.finish()
                return
            }
            else ->
                throw NullPointerException()
        }
    }
}
