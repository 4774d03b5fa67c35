/*
 * Drives the control screen for a Splendor water heater on top of BaseWaterControlFragment, whose
 * overrides read device state and turn user actions into commands. onCreate casts baseWater to
 * Splendor, and updateWater replaces that snapshot when new state arrives, so later reads use the
 * latest values. Each action builds a SplendorDeviceParams holding the fields it changes, often
 * with mode, tempGoal or selfClean copied from the snapshot. updateParams then wraps the params
 * with the device uid in an UpdateDeviceTcpRequest and sends it through baseTcpActivity. The
 * button getters look views up on each access, so they work only while the fragment's view exists.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import java.util.Calendar

import com.annimon.stream.Objects
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WaterMode
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor.SplendorCapacity
import com.evrovia.rusklimat.network.models.devices.splendor.SplendorDeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.views.TextToggleButton
import com.evrovia.rusklimat.ui.views.ToggleTextButton
import com.evrovia.rusklimat.utils.TimezoneUtils

import ru.rusklimat.ballu.R

class SplendorControlFragment : BaseWaterControlFragment() {

    /**
     * Assigned in onCreate and in updateWater; as a lateinit, any read before onCreate throws.
     */
    lateinit var splendor: Splendor

    // Views of the shared water control layout
    private val no_frost_button: ToggleTextButton
        get() = view!!.findViewById(com.evrovia.rusklimat.R.id.no_frost_button)

    /**
     * Each of these getters calls findViewById again and uses view!!, so reading one before the
     * view is created or after onDestroyView throws.
     */
    private val stop_bacteria_button: ToggleTextButton
        get() = view!!.findViewById(com.evrovia.rusklimat.R.id.stop_bacteria_button)

    private val timer_button: ToggleTextButton
        get() = view!!.findViewById(com.evrovia.rusklimat.R.id.timer_button)

    private val power_1_button: TextToggleButton
        get() = view!!.findViewById(com.evrovia.rusklimat.R.id.power_1_button)

    private val power_2_button: TextToggleButton
        get() = view!!.findViewById(com.evrovia.rusklimat.R.id.power_2_button)

    private val power_3_button: TextToggleButton
        get() = view!!.findViewById(com.evrovia.rusklimat.R.id.power_3_button)

    override fun deviceName(): Int {
        // Chooses the name resource from the build's app_code string: "electrolux" gets its own
        // name, and any other value gets the default.
        return if (getString(R.string.app_code) == "electrolux") R.string.water_splendor_name_for_electrolux else R.string.water_splendor_default_name
    }

    override fun deviceType(): DeviceType {
        return splendor.type
    }

    override fun initUI() {
        super.initUI()
        // Hides controls that this fragment never acts on: updateNoFrost does nothing, and
        // updatePower maps only the second and third power buttons to a mode.
        Objects.setInvisible(no_frost_button)
        Objects.setInvisible(power_1_button)
    }

    override fun isDeviceOff(): Boolean {
        return WaterMode.OFF == splendor.mode
    }

    override fun isTimerEnabled(): Boolean {
        return State.ON == splendor.timer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the base class supplied a water device that is not a
        // Splendor.
        splendor = baseWater as Splendor
    }

    override fun time(): Pair<Int, Int> {
        // Reports the current hour and minute in the device's economy timezone, which
        // parseTimezone derives from the stored economyTimezone.
        val timezone = timezone()

        return Pair(
            TimezoneUtils.timezoneCalendar(timezone).get(Calendar.HOUR_OF_DAY),
            TimezoneUtils.timezoneCalendar(timezone).get(Calendar.MINUTE)
        )
    }

    override fun timerTime() = Pair(splendor.timerHours, splendor.timerDays)

    override fun timezone() = parseTimezone(splendor.economyTimezone)

    override fun updateCapacity(capacity: WaterCapacity) {
        // Matches on the capacity's enum name; if no SplendorCapacity matches, the method returns
        // and sends nothing.
        val scapacity = SplendorCapacity.parseCapacity(capacity.name) ?: return
        val deviceParams =
            SplendorDeviceParams.Builder()
                .setCapacity(scapacity)
                .build()

        updateParams(deviceParams)
    }

    override fun updateDeviceOffState() {
        // Acts as a toggle: OFF becomes HALF, and any other mode, including FULL, becomes OFF.
        updateMode(if (WaterMode.OFF == splendor.mode) WaterMode.HALF else WaterMode.OFF)
    }

    override fun updateEconomyMode(pausedEconomy: State, hourBegin: Int, hourEnd: Int) {
        // Sends the stored economyTimezone together with the new pause state and the morning and
        // evening hours.
        val deviceParamsBuilder =
            (SplendorDeviceParams.Builder()
                .setEconomyTimezone(splendor.economyTimezone)
                .setEconomyPaused(pausedEconomy)
                .setEconomyMorningTime(hourBegin) as SplendorDeviceParams.Builder)
                .setEconomyEveningTime(hourEnd) as SplendorDeviceParams.Builder
        val deviceParams = deviceParamsBuilder.build()

        updateParams(deviceParams)
    }

    fun updateMode(mode: WaterMode) {
        // Sends the new mode with tempGoal and selfClean copied from the snapshot, so those fields
        // go out unchanged.
        val modeMessage =
            SplendorDeviceParams.Builder()
                .setMode(mode)
                .setTempGoal(splendor.tempGoal)
                .setSelfClean(splendor.selfClean)
                .build()

        updateParams(modeMessage)
    }

    override fun updateModesState() {
        // Only the stop-bacteria and timer toggles mirror device state; the hidden no-frost button
        // is left alone.
        stop_bacteria_button.setState(State.ON == splendor.selfClean)
        timer_button.setState(State.ON == splendor.timer)
    }

    fun updateParams(params: SplendorDeviceParams) {
        val deviceParams =
            DeviceParams(splendor.uid, params)
        val request = UpdateDeviceTcpRequest(deviceParams)
        baseTcpActivity.sendTcpCommand(request)
    }

    override fun updatePower(toggleId: Int) {
        // For example, a tap on power_3_button sends FULL; any id other than the second or third
        // power button sends OFF.
        updateMode(
            when {
                toggleId == power_2_button.id -> WaterMode.HALF
                toggleId == power_3_button.id -> WaterMode.FULL
                else -> WaterMode.OFF
            }
        )
    }

    override fun updatePowersState() {
        // HALF lights only button 2 and FULL lights only button 3. Any other mode clears all three
        // buttons.
        when (splendor.mode) {
            WaterMode.HALF -> {
                power_2_button.setState(true)
                power_3_button.setState(false)
            }
            WaterMode.FULL -> {
                power_3_button.setState(true)
                power_2_button.setState(false)
            }
            else -> {
                power_1_button.setState(false)
                power_2_button.setState(false)
                power_3_button.setState(false)
            }
        }
    }

    override fun updateStopBacteria(stopBacteria: Boolean) {
        val state = if (stopBacteria) State.OFF else State.ON

        // Only selfClean changes here, while mode and tempGoal are re-sent from the snapshot.
        val modeMessage =
            SplendorDeviceParams.Builder()
                .setMode(splendor.mode)
                .setTempGoal(splendor.tempGoal)
                .setSelfClean(state)
                .build()

        updateParams(modeMessage)
    }

    override fun updateTempGoal(temp: Int) {
        // Sends the new target temperature with the current mode and selfClean.
        val modeMessage =
            SplendorDeviceParams.Builder()
                .setMode(splendor.mode)
                .setTempGoal(temp)
                .setSelfClean(splendor.selfClean)
                .build()

        updateParams(modeMessage)
    }

    override fun updateTimer(checked: Boolean) {
        val state = if (checked) State.OFF else State.ON
        // Timer days and hours come from the stored timerDaysStore and timerHoursStore values.
        // Only when the state is OFF does the request also set mode to FULL; otherwise the mode is
        // left unset.
        val deviceParams =
            SplendorDeviceParams.Builder()
                .setTimer(state)
                .setTimerDays(splendor.timerDaysStore)
                .setTimerHours(splendor.timerHoursStore)
                .setTempGoal(splendor.tempGoal)
                .apply {
                    if (State.OFF == state) {
                        setMode(WaterMode.FULL)
                    }
                }
                .build()

        updateParams(deviceParams)
    }

    override fun updateTimezone(timezone: Float?) {
        // The timezone is passed through as given, even when null, and the stored morning and
        // evening hours are re-sent with it.
        val deviceParamsBuilder =
            (SplendorDeviceParams.Builder()
                .setTempGoal(splendor.tempGoal)
                .setEconomyTimezone(timezone)
                .setEconomyMorningTime(splendor.economyMorningTime) as SplendorDeviceParams.Builder)
                .setEconomyEveningTime(splendor.economyEveningTime) as SplendorDeviceParams.Builder
        val deviceParams = deviceParamsBuilder.build()

        updateParams(deviceParams)
    }

    override fun updateTurnOnDeviceState() {
        // Turning the device on always starts at HALF, the same mode that updateDeviceOffState
        // picks when the device is OFF.
        updateMode(WaterMode.HALF)
    }

    override fun updateWater(water: BaseWater) {
        // Replaces the snapshot that every later read and command uses; a non-Splendor argument
        // throws.
        splendor = water as Splendor
    }

    override fun updateEconomyMode(pausedEconomy: State) {
        val deviceParamsBuilder =
            SplendorDeviceParams.Builder()
                .setEconomyPaused(pausedEconomy) as SplendorDeviceParams.Builder
        val deviceParams = deviceParamsBuilder.build()

        updateParams(deviceParams)
    }

    override fun stopBacteriaRunning(): Boolean {
        // These base-class hooks do nothing for Splendor: the no-frost and stop-bacteria queries
        // return false, and the no-frost and clock setters are empty.
        return false
    }

    override fun updateNoFrost(enabled: Boolean) {
    }

    override fun updateTime(hour: Int, minute: Int) {
    }

    override fun enabledNoFrostMode(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
