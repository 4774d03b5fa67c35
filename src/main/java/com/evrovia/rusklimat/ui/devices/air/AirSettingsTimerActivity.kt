/*
 * Shows an air device's timer settings and sends changes to it over TCP. onCreate reads the Air
 * object passed in the intent under "device" and fills a switch, two number pickers and two time
 * pickers from its fields. The switch sends only the timer on/off flags, as soon as it is toggled.
 * The confirm button gathers the start and stop times, the mode and the flow mode into one
 * AirDeviceParams request, sends it and closes the screen. Both handlers also write the chosen
 * values back into air, so later sends start from the current state.
 */
package com.evrovia.rusklimat.ui.devices.air

import android.os.Build
import android.os.Bundle

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.devices.air.AirDeviceParams
import com.evrovia.rusklimat.network.models.devices.air.AirMode
import com.evrovia.rusklimat.network.models.devices.air.AirTimerFlowMode
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.views.AppNumberPicker
import com.evrovia.rusklimat.ui.views.AppTimePicker
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

class AirSettingsTimerActivity : BaseTcpActivity() {

    /**
     * Assigned in onCreate before either listener is attached, so the handlers can always read it.
     */
    lateinit var air: Air

    override fun getContentResourcesId() =
        ru.rusklimat.ballu.R.layout.activity_air_settings_timer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // The intent must carry extras holding a parcelable under "device"; if either is missing,
        // the !! throws at startup.
        val extras = intent.extras!!
        air = extras.getParcelable("device")!!

        // The switch shows on only when both flags are ON; one ON and one OFF shows as unchecked.
        val isTimerActive = State.ON == air.timerOn && State.ON == air.timerOff

        // The checked state is set before the listener is attached, so showing the stored state
        // sends no command.
        findViewById<SwitchMaterial>(R.id.timer_on_switch).isChecked = isTimerActive
        findViewById<SwitchMaterial>(R.id.timer_on_switch)
            .setOnCheckedChangeListener { _, isChecked ->
                val request = AirDeviceParams.Builder()

                // Both flags always change together, which keeps them consistent with the rule
                // used for the initial switch state.
                if (isChecked) {
                    air.timerOn = State.ON
                    air.timerOff = State.ON

                    request.setTimerOn(air.timerOn)
                    request.setTimerOff(air.timerOff)

                } else {
                    air.timerOn = State.OFF
                    air.timerOff = State.OFF

                    request.setTimerOn(air.timerOn)
                    request.setTimerOff(air.timerOff)
                }

                // This request holds only the two timer flags and does not depend on the confirm
                // button.
                sendTcpCommand(
                    UpdateDeviceTcpRequest(DeviceParams(air.uid, request.build()))
                )
            }

        // Order matters: index 0 is auto and index 1 is sleep, and the confirm handler maps the
        // picker value back using this order.
        val airMods = arrayOf(
            AirMode.AUTO.toString(),
            AirMode.SLEEP.toString()
        )

        findViewById<AppNumberPicker>(R.id.mode_number_picker).apply {
            minValue = 0
            maxValue = airMods.size - 1
            displayedValues = airMods
            // Only timerSleep ON selects sleep; any other value, including both timer modes OFF,
            // shows auto.
            value = if (State.ON == air.timerSleep) 1 else 0
        }

        val airTimerTypes = arrayOf(
            AirTimerFlowMode.ONCE.toString(),
            AirTimerFlowMode.CONSTANTLY.toString()
        )

        findViewById<AppNumberPicker>(R.id.flow_mode_number_picker).apply {
            minValue = 0
            maxValue = airTimerTypes.size - 1
            displayedValues = airTimerTypes
            // Only CONSTANTLY selects index 1; any other flow mode shows ONCE.
            value = if (AirTimerFlowMode.CONSTANTLY == air.timerFlowMode) 1 else 0
        }

        findViewById<AppTimePicker>(R.id.start_time_picker).apply {
            val hours = air.timerOnHours
            // Devices at API level M or above use the hour property, and older ones use
            // currentHour; the same split repeats for every time read and write below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.hour = hours
            } else this.currentHour = hours
        }

        // This is the same start picker as above; the block sets its minute from timerOnMinutes.
        findViewById<AppTimePicker>(R.id.start_time_picker).apply {
            val hours = air.timerOnMinutes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.minute = hours
            } else this.currentMinute = hours
        }

        findViewById<AppTimePicker>(R.id.stop_time_picker).apply {
            val hours = air.timerOffHours
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.hour = hours
            } else this.currentHour = hours
        }

        findViewById<AppTimePicker>(R.id.stop_time_picker).apply {
            val hours = air.timerOffMinutes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.minute = hours
            } else this.currentMinute = hours
        }

        // The pickers are read at click time, so the values the user edited are the ones sent.
        findViewById<MaterialButton>(R.id.confirm_button).setOnClickListener {
            val request = AirDeviceParams.Builder()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                request
                    .setTimerOnHours(findViewById<AppTimePicker>(R.id.start_time_picker).hour)
            } else request
                .setTimerOnHours(findViewById<AppTimePicker>(R.id.start_time_picker).currentHour)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                request
                    .setTimerOnMinutes(findViewById<AppTimePicker>(R.id.start_time_picker).minute)
            } else request
                .setTimerOnMinutes(findViewById<AppTimePicker>(R.id.start_time_picker).currentMinute)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                request
                    .setTimerOffHours(findViewById<AppTimePicker>(R.id.stop_time_picker).hour)
            } else request
                .setTimerOffHours(findViewById<AppTimePicker>(R.id.stop_time_picker).currentHour)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                request
                    .setTimerOffMinutes(findViewById<AppTimePicker>(R.id.stop_time_picker).minute)
            } else request
                .setTimerOffMinutes(findViewById<AppTimePicker>(R.id.stop_time_picker).currentMinute)

            // Picker values start at 0, modes are numbered from 1 (auto, sleep)
            val modeValue = findViewById<AppNumberPicker>(R.id.mode_number_picker).value
            // Example: picker value 1 becomes 2, so sleep is set ON and auto OFF. The picker
            // bounds 0..1 keep the value inside the handled cases.
            when (modeValue + 1) {
                1 -> {
                    air.timerAuto = State.ON
                    air.timerSleep = State.OFF
                }
                2 -> {
                    air.timerSleep = State.ON
                    air.timerAuto = State.OFF
                }
            }
            // Both mode flags are always put in the request, even when they are unchanged.
            request.setTimerAuto(air.timerAuto)
            request.setTimerSleep(air.timerSleep)

            val typeValue = findViewById<AppNumberPicker>(R.id.flow_mode_number_picker).value
            // The picker value maps directly: 0 is ONCE and 1 is CONSTANTLY, the same order as
            // airTimerTypes.
            when (typeValue) {
                0 -> {
                    air.timerFlowMode = AirTimerFlowMode.ONCE
                }
                1 -> {
                    air.timerFlowMode = AirTimerFlowMode.CONSTANTLY
                }
            }
            request.setTimerFlowMode(air.timerFlowMode)

            val response = UpdateDeviceTcpRequest(
                DeviceParams(air.uid, request.build())
            )

            sendTcpCommand(response)
            // The screen closes right after sendTcpCommand returns. This request does not carry
            // the timer on/off flags, which only the switch sends.
            finish()
        }
    }
}
