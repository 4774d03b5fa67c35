/*
 * Fragment that controls a Centurio2 water heater by reading state from the device snapshot in
 * centurio2 and sending every change back over TCP. The base fragment calls the query overrides to
 * learn mode, timer, clock and timezone, and calls the update overrides when the user acts. Each
 * update override builds a Centurio2DeviceParams and passes it to updateParams, which adds the
 * device uid and sends it through baseTcpActivity. The snapshot is assigned in onCreate and
 * replaced by updateWater. Many requests repeat the current tempGoal or selfClean next to the
 * changed field.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import android.widget.TextView

import com.annimon.stream.Objects
import com.evrovia.rusklimat.R.id.bacteria_stop_label_text_view
import com.evrovia.rusklimat.R.id.no_frost_button
import com.evrovia.rusklimat.R.id.power_1_button
import com.evrovia.rusklimat.R.id.power_2_button
import com.evrovia.rusklimat.R.id.power_3_button
import com.evrovia.rusklimat.R.id.stop_bacteria_button
import com.evrovia.rusklimat.R.id.timer_button
import com.evrovia.rusklimat.models.LocalTimezone
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WaterMode2
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2Capacity
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.views.TextToggleButton
import com.evrovia.rusklimat.ui.views.ToggleTextButton

import ru.rusklimat.ballu.R

class Centurio2ControlFragment : BaseWaterControlFragment() {

    /**
     * Holds the latest device snapshot; reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var centurio2: Centurio2

    override fun deviceName(): Int = R.string.water_centurio2_default_name

    override fun deviceType(): DeviceType = centurio2.type

    override fun enabledNoFrostMode(): Boolean {
        return WaterMode2.ANTIFREEZE == centurio2.mode
    }

    override fun isDeviceOff(): Boolean {
        return WaterMode2.OFF == centurio2.mode
    }

    override fun isTimerEnabled(): Boolean {
        return State.ON == centurio2.timer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the base fragment holds a device other than Centurio2.
        centurio2 = baseWater as Centurio2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun stopBacteriaRunning(): Boolean = WaterMode2.SELF_CLEAN == centurio2.mode

    override fun time(): Pair<Int, Int> = Pair(centurio2.clockHours, centurio2.clockMinutes)

    override fun timerTime(): Pair<Int, Int> = Pair(centurio2.timerHours, centurio2.timerMinutes)

    override fun timezone(): LocalTimezone = parseTimezone(centurio2.timezone)

    override fun updateCapacity(capacity: WaterCapacity) {
        // Matches by the enum constant's name; if Centurio2Capacity has no match, the method
        // returns before touching the calendar or economy mode and sends nothing.
        val parseCapacity = Centurio2Capacity.parseCapacity(capacity.name) ?: return

        // If the calendar is enabled it is disabled first; otherwise, if economy time is active,
        // the paused flag is flipped (ON becomes OFF, any other value becomes ON), and
        // updateEconomyMode sends that as its own request before the capacity request.
        if (isCalendarEnabled()) {
            disableCalendar()
        } else if (enabledEconomyModeTime()) {
            updateEconomyMode(if (centurio2.pausedEconomy == State.ON) State.OFF else State.ON)
        }

        updateParams(Centurio2DeviceParams.Builder()
                .setCapacity(parseCapacity)
                .build())
    }

    override fun updateDeviceOffState() {
        // Works as a toggle: OFF becomes HEAT_1, and any other mode, ANTIFREEZE and SELF_CLEAN
        // included, becomes OFF.
        updateMode(if (WaterMode2.OFF == centurio2.mode) WaterMode2.HEAT_1 else WaterMode2.OFF)
    }

    override fun updateEconomyMode(pausedEconomy: State, morningTime: Int, eveningTime: Int) {
        // The chain is cast back to Centurio2DeviceParams.Builder so that build() yields the
        // Centurio2DeviceParams that updateParams takes; the cast throws if the chain returns
        // another builder type.
        val deviceParamsBuilder = Centurio2DeviceParams.Builder()
                .setEconomyPaused(pausedEconomy)
                .setEconomyMorningTime(morningTime)
                .setEconomyEveningTime(eveningTime) as Centurio2DeviceParams.Builder
        updateParams(deviceParamsBuilder.build())
    }

    override fun updateEconomyMode(pausedEconomy: State) {
        val deviceParamsBuilder = Centurio2DeviceParams.Builder()
                .setEconomyPaused(pausedEconomy) as Centurio2DeviceParams.Builder
        updateParams(deviceParamsBuilder.build())
    }

    /**
     * Shared by the power buttons, the on/off toggle and turn-on; the current tempGoal and
     * selfClean are sent together with the new mode.
     */
    fun updateMode(mode: WaterMode2) {
        updateParams(Centurio2DeviceParams.Builder()
                .setMode(mode)
                .setTempGoal(centurio2.tempGoal)
                .setSelfClean(centurio2.selfClean)
                .build())
    }

    override fun updateModesState() {
        // The button shows the selfClean flag, while the label below depends on whether the mode
        // is SELF_CLEAN, so these two can differ.
        requireView().findViewById<ToggleTextButton>(stop_bacteria_button).setState(State.ON == centurio2.selfClean)
        Objects.setVisibleOrGone(requireView().findViewById<TextView>(bacteria_stop_label_text_view), stopBacteriaRunning())
        requireView().findViewById<ToggleTextButton>(no_frost_button).setState(enabledNoFrostMode())
        requireView().findViewById<ToggleTextButton>(timer_button).setState(State.ON == centurio2.timer)
    }

    override fun updateNoFrost(isEnabled: Boolean) {
        // Passing true sends HEAT_1 and false sends ANTIFREEZE; unlike updateMode, this request
        // carries no selfClean value.
        val mode = if (isEnabled) WaterMode2.HEAT_1 else WaterMode2.ANTIFREEZE

        updateParams(Centurio2DeviceParams.Builder()
                .setTempGoal(centurio2.tempGoal)
                .setMode(mode)
                .build())
    }

    fun updateParams(centurio2DeviceParams: Centurio2DeviceParams) {
        // Every command from this fragment passes through here, paired with the device uid so the
        // request targets this device.
        val deviceParams = DeviceParams(centurio2.uid, centurio2DeviceParams)
        baseTcpActivity.sendTcpCommand(UpdateDeviceTcpRequest(deviceParams))
    }

    override fun updatePower(viewId: Int) {

        // The clicked id is checked against each power button's id in turn; for example,
        // power_2_button gives HEAT_2, and any other id falls through to OFF.
        val mode: WaterMode2 = when (viewId) {
            requireView().findViewById<TextToggleButton>(power_1_button).id -> WaterMode2.HEAT_1
            requireView().findViewById<TextToggleButton>(power_2_button).id -> WaterMode2.HEAT_2
            requireView().findViewById<TextToggleButton>(power_3_button).id -> WaterMode2.HEAT_3
            else -> WaterMode2.OFF
        }
        updateMode(mode)
    }

    override fun updatePowersState() {
        // In HEAT_1 to HEAT_3, exactly one matching button is lit; any other mode, such as OFF or
        // ANTIFREEZE, clears all three.
        when (centurio2.mode) {
            WaterMode2.HEAT_1 -> {
                requireView().findViewById<TextToggleButton>(power_1_button).setState(true)
                requireView().findViewById<TextToggleButton>(power_2_button).setState(false)
                requireView().findViewById<TextToggleButton>(power_3_button).setState(false)
            }
            WaterMode2.HEAT_2 -> {
                requireView().findViewById<TextToggleButton>(power_1_button).setState(false)
                requireView().findViewById<TextToggleButton>(power_2_button).setState(true)
                requireView().findViewById<TextToggleButton>(power_3_button).setState(false)
            }
            WaterMode2.HEAT_3 -> {
                requireView().findViewById<TextToggleButton>(power_1_button).setState(false)
                requireView().findViewById<TextToggleButton>(power_2_button).setState(false)
                requireView().findViewById<TextToggleButton>(power_3_button).setState(true)
            }
            else -> {
                requireView().findViewById<TextToggleButton>(power_1_button).setState(false)
                requireView().findViewById<TextToggleButton>(power_2_button).setState(false)
                requireView().findViewById<TextToggleButton>(power_3_button).setState(false)
            }
        }
    }

    override fun updateStopBacteria(isStop: Boolean) {
        // The flag is inverted: isStop true sends selfClean OFF and false sends ON, with mode and
        // temp goal repeated.
        val state = if (isStop) State.OFF else State.ON
        updateParams(Centurio2DeviceParams.Builder()
                .setMode(centurio2.mode)
                .setTempGoal(centurio2.tempGoal)
                .setSelfClean(state)
                .build())
    }

    override fun updateTempGoal(temp: Int) {
        updateParams(Centurio2DeviceParams.Builder()
                .setMode(centurio2.mode)
                .setTempGoal(temp)
                .setSelfClean(centurio2.selfClean)
                .build())
    }

    override fun updateTime(hours: Int, minutes: Int) {
        // Only the clock and selfClean are sent; mode and temp goal are left out of this request.
        updateParams(Centurio2DeviceParams.Builder()
                .setClockHours(hours)
                .setClockMinutes(minutes)
                .setSelfClean(centurio2.selfClean)
                .build())
    }

    override fun updateTimer(isOff: Boolean) {
        // The stored timer values (timerHoursStore/timerMinutesStore) are sent, not the
        // timerHours/timerMinutes that timerTime() reports.
        val state = if (isOff) State.OFF else State.ON

        val builder = Centurio2DeviceParams.Builder()
                .setTimer(state)
                .setTimerHours(centurio2.timerHoursStore)
                .setTimerMinutes(centurio2.timerMinutesStore)
                .setTempGoal(centurio2.tempGoal)


        // Mode is set to HEAT_1 only when the timer is switched off; switching it on sends no
        // mode.
        if (State.OFF == state) {
            builder.setMode(WaterMode2.HEAT_1)
        }

        updateParams(builder.build())
    }

    override fun updateTimezone(timezone: Float?) {
        // A null timezone is passed to the builder unchanged.
        updateParams(Centurio2DeviceParams.Builder()
                .setTimezone(timezone)
                .build())
    }

    override fun updateTurnOnDeviceState() {
        updateMode(WaterMode2.HEAT_1)
    }

    override fun updateWater(newBaseWater: BaseWater) {
        // Only swaps the snapshot; it throws ClassCastException for other device types and does
        // not refresh the views.
        centurio2 = newBaseWater as Centurio2
    }
}
