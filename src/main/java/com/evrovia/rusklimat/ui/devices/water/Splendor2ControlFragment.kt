/*
 * Runs the control screen for a Splendor2 water heater, reading the cached device model to set
 * button states and turning user actions into Splendor2DeviceParams sent over TCP. onCreate must
 * run first because it casts baseWater into splendor2, and updateWater later swaps in a newer
 * model. Each update method builds a fresh params object holding the changed field, often with
 * tempGoal, mode or selfClean copied from the current model, and passes it to updateParams. None
 * of the update methods change splendor2 themselves; button states come from whatever model
 * updateWater last stored.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import android.widget.TextView
import com.annimon.stream.Objects
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.LocalTimezone
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WaterMode2
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2Capacity
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.views.TextToggleButton
import com.evrovia.rusklimat.ui.views.ToggleTextButton
import com.evrovia.rusklimat.utils.TimezoneUtils
import java.util.Calendar
import ru.rusklimat.ballu.R

class Splendor2ControlFragment : BaseWaterControlFragment() {
    /**
     * Set in onCreate and replaced by updateWater; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var splendor2: Splendor2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the base class holds a different water model.
        splendor2 = baseWater as Splendor2
    }

    override fun timerTime(): Pair<Int?, Int?> = Pair(splendor2.timerHours, splendor2.timerDays)

    override fun deviceType(): DeviceType = splendor2.type

    override fun timezone(): LocalTimezone {
        return parseTimezone(splendor2.economyTimezone)
    }


    override fun isTimerEnabled(): Boolean = splendor2.timer == State.ON

    override fun updateTimer(isOn: Boolean) {
        // isOn is the timer's current state, so true requests OFF and false requests ON.
        val timerState = if (isOn) State.OFF else State.ON
        // The stored days and hours (timerDaysStore, timerHoursStore) are sent, not the timerDays
        // and timerHours values that timerTime reports.
        val param =
            Splendor2DeviceParams.Builder().setTimer(timerState)
                .setTimerDays(splendor2.timerDaysStore)
                .setTimerHours(splendor2.timerHoursStore)
                .setTempGoal(splendor2.tempGoal)
        // Switching the timer off also sends mode HEAT_1; switching it on leaves the mode field
        // unset.
        if (State.OFF == timerState) {
            param.setMode(WaterMode2.HEAT_1)
        }
        updateParams(param.build())
    }

    override fun updateTimezone(offset: Float?) {
        // The economy setters return a more general builder type, so the chain is cast back to
        // reach Splendor2DeviceParams.build.
        val params = (Splendor2DeviceParams.Builder().setTempGoal(splendor2.tempGoal)
            .setEconomyTimezone(offset)
            .setEconomyMorningTime(splendor2.economyMorningTime)
            .setEconomyEveningTime(splendor2.economyEveningTime) as Splendor2DeviceParams.Builder)
            .build()
        updateParams(params)
    }

    override fun isDeviceOff(): Boolean = WaterMode2.OFF == splendor2.mode

    override fun updateDeviceOffState() {
        // Acts as a toggle: OFF becomes HEAT_1, and any other mode, such as HEAT_3 or ANTIFREEZE,
        // becomes OFF.
        updateMode(if (WaterMode2.OFF == splendor2.mode) WaterMode2.HEAT_1 else WaterMode2.OFF)
    }

    override fun updateTurnOnDeviceState() {
        updateMode(WaterMode2.HEAT_1)
    }

    override fun updateTempGoal(temp: Int) {
        // The current mode and selfClean are resent with the new temperature.
        val param = Splendor2DeviceParams.Builder()
            .setMode(splendor2.mode)
            .setTempGoal(temp)
            .setSelfClean(splendor2.selfClean)
            .build()
        updateParams(param)
    }

    override fun time(): Pair<Int, Int> {
        // The hour and minute come from two separate calendars, both built for the device's
        // economy timezone.
        val timezone = timezone()
        return Pair(
            TimezoneUtils.timezoneCalendar(timezone).get(Calendar.HOUR_OF_DAY),
            TimezoneUtils.timezoneCalendar(timezone).get(Calendar.MINUTE)
        )
    }

    override fun enabledNoFrostMode(): Boolean {
        return WaterMode2.ANTIFREEZE == splendor2.mode
    }

    override fun updateNoFrost(isOn: Boolean) {
        // isOn means antifreeze is active now, so true sends HEAT_1 to leave it and false sends
        // ANTIFREEZE.
        val mode = if (isOn) WaterMode2.HEAT_1 else WaterMode2.ANTIFREEZE
        val param = Splendor2DeviceParams.Builder()
            .setTempGoal(splendor2.tempGoal)
            .setMode(mode)
            .build()
        updateParams(param)
    }

    override fun stopBacteriaRunning(): Boolean {
        return splendor2.mode == WaterMode2.SELF_CLEAN
    }

    override fun updateStopBacteria(isOn: Boolean) {
        // isOn is the current self-clean flag, so the flag is inverted here, as in updateTimer.
        val state = if (isOn) State.OFF else State.ON
        val param = Splendor2DeviceParams.Builder()
            .setMode(splendor2.mode)
            .setTempGoal(splendor2.tempGoal)
            .setSelfClean(state)
            .build()
        updateParams(param)
    }

    fun updateParams(param: Splendor2DeviceParams) {
        // Every command is tagged with the device uid so the request targets this unit.
        val params = DeviceParams(splendor2.uid, param)
        baseTcpActivity.sendTcpCommand(UpdateDeviceTcpRequest(params))
    }

    override fun deviceName(): Int {
        // The app_code string resource selects the product name; any value other than "electrolux"
        // gets the default name.
        return when (getString(R.string.app_code)) {
            "electrolux" -> R.string.water_splendor2_name_for_electrolux
            else -> R.string.water_splendor2_default_name
        }
    }

    override fun updateModesState() {
        requireView().findViewById<ToggleTextButton>(R.id.stop_bacteria_button)
            .setState(State.ON == splendor2.selfClean)

        // The label shows only while the mode is SELF_CLEAN, while the stop-bacteria button above
        // follows the selfClean flag, so the two can differ.
        Objects.setVisibleOrGone(
            requireView().findViewById<TextView>(R.id.bacteria_stop_label_text_view),
            stopBacteriaRunning()
        )

        requireView().findViewById<ToggleTextButton>(R.id.no_frost_button)
            .setState(enabledNoFrostMode())

        requireView().findViewById<ToggleTextButton>(R.id.timer_button)
            .setState(State.ON == splendor2.timer)
    }

    override fun updatePowersState() {
        // At most one power button is lit; OFF, ANTIFREEZE, SELF_CLEAN and any other mode clear
        // all three.
        when (splendor2.mode) {
            WaterMode2.HEAT_1 -> {
                requireView().findViewById<TextToggleButton>(R.id.power_1_button).setState(true)
                requireView().findViewById<TextToggleButton>(R.id.power_2_button).setState(false)
                requireView().findViewById<TextToggleButton>(R.id.power_3_button).setState(false)
            }

            WaterMode2.HEAT_2 -> {
                requireView().findViewById<TextToggleButton>(R.id.power_1_button).setState(false)
                requireView().findViewById<TextToggleButton>(R.id.power_2_button).setState(true)
                requireView().findViewById<TextToggleButton>(R.id.power_3_button).setState(false)
            }

            WaterMode2.HEAT_3 -> {
                requireView().findViewById<TextToggleButton>(R.id.power_1_button).setState(false)
                requireView().findViewById<TextToggleButton>(R.id.power_2_button).setState(false)
                requireView().findViewById<TextToggleButton>(R.id.power_3_button).setState(true)
            }

            else -> {
                requireView().findViewById<TextToggleButton>(R.id.power_1_button).setState(false)
                requireView().findViewById<TextToggleButton>(R.id.power_2_button).setState(false)
                requireView().findViewById<TextToggleButton>(R.id.power_3_button).setState(false)
            }
        }
    }

    override fun updatePower(viewId: Int) {
        // viewId is matched against the ids of the three power buttons found in the view; an id
        // that matches none of them sends OFF.
        val mode: WaterMode2 = when (viewId) {
            requireView().findViewById<TextToggleButton>(R.id.power_1_button).id -> WaterMode2.HEAT_1
            requireView().findViewById<TextToggleButton>(R.id.power_2_button).id -> WaterMode2.HEAT_2
            requireView().findViewById<TextToggleButton>(R.id.power_3_button).id -> WaterMode2.HEAT_3
            else -> WaterMode2.OFF
        }
        updateMode(mode)
    }

    override fun updateCapacity(capacity: WaterCapacity) {
        // The capacity is matched by enum name; if parseCapacity returns null, nothing is sent.
        Splendor2Capacity.parseCapacity(capacity.name)?.let { cap ->
            val param = Splendor2DeviceParams.Builder()
                .setCapacity(cap).build()
            updateParams(param)
        }
    }

    override fun updateTime(newHours: Int, newMinutes: Int) {

    }

    /**
     * Sends the pause state with new morning and evening hours, without tempGoal.
     */
    override fun updateEconomyMode(pausedEconomy: State, startHour: Int, endHour: Int) {
        val param = (Splendor2DeviceParams.Builder()
            .setEconomyPaused(pausedEconomy)
            .setEconomyMorningTime(startHour)
            .setEconomyEveningTime(endHour) as Splendor2DeviceParams.Builder)
            .build()
        updateParams(param)
    }

    override fun updateEconomyMode(pausedEconomy: State) {
        // Sends only the pause state; the economy hours are not included.
        val param = (Splendor2DeviceParams.Builder().setEconomyPaused(pausedEconomy) as Splendor2DeviceParams.Builder).build()
        updateParams(param)
    }

    /**
     * Shared by power, on/off and turn-on actions; it keeps the current tempGoal and selfClean
     * beside the new mode.
     */
    fun updateMode(mode: WaterMode2) {
        val param = Splendor2DeviceParams.Builder()
            .setMode(mode)
            .setTempGoal(splendor2.tempGoal)
            .setSelfClean(splendor2.selfClean)
            .build()
        updateParams(param)
    }

    override fun updateWater(water: BaseWater) {
        // Throws ClassCastException if the model passed in is not a Splendor2.
        splendor2 = water as Splendor2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
