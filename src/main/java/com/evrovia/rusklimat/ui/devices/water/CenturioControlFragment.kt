/*
 * Adapts the shared water-heater control screen to a Centurio device: it keeps the latest Centurio
 * state, shows it on the screen's toggle buttons and turns user actions into TCP update requests.
 * Each action builds a CenturioDeviceParams holding the changed field, often with some current
 * values copied from the cached state. updateParams then wraps those params with the device uid
 * and sends them through the hosting activity. The cached state is first set in onCreate from
 * baseWater and is replaced by updateWater, so it must exist before any other override runs,
 * because reading an unset lateinit property throws.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import android.view.View
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.LocalTimezone
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WaterMode
import com.evrovia.rusklimat.network.models.devices.centurio.Centurio
import com.evrovia.rusklimat.network.models.devices.centurio.CenturioCapacity
import com.evrovia.rusklimat.network.models.devices.centurio.CenturioDeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.views.TextToggleButton
import com.evrovia.rusklimat.ui.views.ToggleTextButton

class CenturioControlFragment: BaseWaterControlFragment() {

    /**
     * Cached device state that every getter and builder below reads, so each request copies values
     * as of the last onCreate or updateWater.
     */
    lateinit var centurio: Centurio

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if baseWater holds any other device type.
        centurio = baseWater as Centurio
    }

    override fun initUI() {
        super.initUI()
        // This device offers no no-frost control or first power level, so both buttons are hidden;
        // INVISIBLE keeps their layout space.
        view!!.findViewById<ToggleTextButton>(R.id.no_frost_button).visibility = View.INVISIBLE
        view!!.findViewById<TextToggleButton>(R.id.power_1_button).visibility = View.INVISIBLE
    }

    override fun deviceType(): DeviceType = centurio.type

    override fun deviceName(): Int = ru.rusklimat.ballu.R.string.water_centurio_default_name

    /**
     * No timezone is reported, and updateTimezone below ignores its input to match.
     */
    override fun timezone(): LocalTimezone? = null

    override fun time(): Pair<Int?, Int?> = Pair(centurio.clockHours, centurio.clockMinutes)

    override fun timerTime() = Pair(centurio.timerHours, centurio.timerMinutes)

    override fun isDeviceOff() = WaterMode.OFF == centurio.mode

    override fun isTimerEnabled() = State.ON == centurio.timer

    override fun enabledNoFrostMode() = false

    override fun stopBacteriaRunning() = false

    override fun updateWater(water: BaseWater) {
        centurio = water as Centurio
    }

    override fun updateTurnOnDeviceState() {
        // Turning on always selects HALF, the same level that power_2_button maps to in
        // updatePower.
        updateMode(WaterMode.HALF)
    }

    override fun updateDeviceOffState() {
        // Acts as a toggle: OFF becomes HALF, and HALF, FULL or any other mode becomes OFF.
        val mode = if (WaterMode.OFF == centurio.mode) WaterMode.HALF else WaterMode.OFF
        updateMode(mode)
    }

    override fun updateModesState() {
        view!!.findViewById<ToggleTextButton>(R.id.stop_bacteria_button).setState(State.ON == centurio.selfClean)
        view!!.findViewById<ToggleTextButton>(R.id.timer_button).setState(State.ON == centurio.timer)
    }

    override fun updateTime(hours: Int, minutes: Int) {
        // Only the clock fields and selfClean go into this request; mode and tempGoal are not set
        // here.
        val deviceParamsBuilder = CenturioDeviceParams.Builder()
            .setClockHours(hours)
            .setClockMinutes(minutes)
            .setSelfClean(centurio.selfClean)

        updateParams(deviceParamsBuilder.build())
    }

    override fun updateTimezone(offset: Float?) {}

    override fun updateTimer(off: Boolean) {
        // The flag is inverted: off = true sends State.OFF, and false sends State.ON with the
        // cached timer hours and minutes.
        val timer = if (off) State.OFF else State.ON
        val deviceParamsBuilder = CenturioDeviceParams.Builder()
            .setTimer(timer)
            .setTimerHours(centurio.timerHours)
            .setTimerMinutes(centurio.timerMinutes)
            .setTempGoal(centurio.tempGoal)

        // Switching the timer off also puts the device into full power mode
        if (State.OFF == timer) {
            deviceParamsBuilder.setMode(WaterMode.FULL)
        }

        updateParams(deviceParamsBuilder.build())
    }

    override fun updatePower(buttonId: Int) {
        // Compares the tapped id with ids looked up from the current view: power_3_button gives
        // FULL, power_2_button gives HALF, and power_1_button or any other id gives OFF.
        val mode = when (buttonId) {
            view!!.findViewById<TextToggleButton>(R.id.power_2_button).id -> WaterMode.HALF
            view!!.findViewById<TextToggleButton>(R.id.power_3_button).id -> WaterMode.FULL
            else -> WaterMode.OFF
        }

        updateMode(mode)
    }

    override fun updatePowersState() {
        // The else branch covers OFF and any other mode; it clears all three buttons, including
        // the hidden power_1_button.
        when (centurio.mode) {
            WaterMode.HALF -> {
                view!!.findViewById<TextToggleButton>(R.id.power_2_button).setState(true)
                view!!.findViewById<TextToggleButton>(R.id.power_3_button).setState(false)
            }
            WaterMode.FULL -> {
                view!!.findViewById<TextToggleButton>(R.id.power_3_button).setState(true)
                view!!.findViewById<TextToggleButton>(R.id.power_2_button).setState(false)
            }
            else -> {
                view!!.findViewById<TextToggleButton>(R.id.power_1_button).setState(false)
                view!!.findViewById<TextToggleButton>(R.id.power_2_button).setState(false)
                view!!.findViewById<TextToggleButton>(R.id.power_3_button).setState(false)
            }
        }
    }

    override fun updateTempGoal(tempGoal: Int) {
        // Sends the new target temperature together with the cached mode and selfClean.
        val deviceParamsBuilder = CenturioDeviceParams.Builder()
            .setMode(centurio.mode)
            .setTempGoal(tempGoal)
            .setSelfClean(centurio.selfClean)

        updateParams(deviceParamsBuilder.build())
    }

    override fun updateStopBacteria(stopBacteria: Boolean) {
        // The mapping is inverted: stopBacteria = true sends selfClean OFF, and false sends ON.
        val selfClean = if (stopBacteria) State.OFF else State.ON
        val deviceParamsBuilder = CenturioDeviceParams.Builder()
            .setMode(centurio.mode)
            .setTempGoal(centurio.tempGoal)
            .setSelfClean(selfClean)

        updateParams(deviceParamsBuilder.build())
    }

    override fun updateEconomyMode(pausedEconomy: State) {
        val deviceParamsBuilder = CenturioDeviceParams.Builder()
            .setEconomyPaused(pausedEconomy) as CenturioDeviceParams.Builder
        updateParams(deviceParamsBuilder.build())
    }

    override fun updateEconomyMode(pausedEconomy: State, morningTime: Int, eveningTime: Int) {
        val deviceParamsBuilder = CenturioDeviceParams.Builder()
            .setEconomyPaused(pausedEconomy)
            .setEconomyMorningTime(morningTime)
            .setEconomyEveningTime(eveningTime) as CenturioDeviceParams.Builder

        updateParams(deviceParamsBuilder.build())
    }

    override fun updateNoFrost(noFrost: Boolean) {}

    override fun updateCapacity(capacity: WaterCapacity) {
        // Capacity is matched by the enum constant's name; a null result means no request is sent.
        val capacityValue = CenturioCapacity.parseCapacity(capacity.name)
        capacityValue?.let {
            updateParams(CenturioDeviceParams.Builder().setCapacity(it).build())
        }
    }

    /**
     * Used by the power, on and off paths; it also resends the cached tempGoal and selfClean.
     */
    fun updateMode(mode: WaterMode) {
        val deviceParams = CenturioDeviceParams.Builder()
            .setMode(mode)
            .setTempGoal(centurio.tempGoal)
            .setSelfClean(centurio.selfClean)

        updateParams(deviceParams.build())
    }

    /**
     * Every update path ends here, and the request is addressed with the cached device's uid.
     */
    fun updateParams(centurioParams: CenturioDeviceParams) {
        val request = UpdateDeviceTcpRequest(
            DeviceParams(
                centurio.uid,
                centurioParams
            )
        )
        baseTcpActivity.sendTcpCommand(request)
    }
}
