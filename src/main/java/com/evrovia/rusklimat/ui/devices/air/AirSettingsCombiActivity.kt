/*
 * Lets the user edit a combi schedule for an air device: an outdoor duration, an indoor duration
 * and a speed, each chosen on a number picker whose labels come from string-array resources.
 * onCreate reads the Air passed in the intent under "device". It sets each picker's range to match
 * its array. It then preselects either a resource default, when the device field is 0, or the
 * index returned by DevicesUtils.findPosition. On submit, updateParams turns the picker indices
 * back into values and sends one UpdateDeviceTcpRequest through the inherited sendTcpCommand, and
 * then the screen closes.
 */
package com.evrovia.rusklimat.ui.devices.air

import android.os.Bundle
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.devices.air.AirDeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.DevicesUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import kotlinx.android.synthetic.main.activity_air_settings_combi.*
import ru.rusklimat.ballu.R
import unnamed.AirSettingsCombiPickerListener

class AirSettingsCombiActivity : BaseTcpActivity() {

    override fun getContentResourcesId(): Int = R.layout.activity_air_settings_combi

    /**
     * Assigned in onCreate from the intent, and reading it earlier throws. The !! there throws a
     * NullPointerException when the extras bundle or the "device" extra is missing.
     */
    lateinit var air: Air

    /**
     * These are kept as fields because updateParams indexes them with the picker positions to get
     * the numbers it sends.
     */
    lateinit var outdoorDurations: Array<String>
    lateinit var indoorDurations: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        air = intent.extras!!.getParcelable<Air>("device")!!

        outdoorDurations = resources.getStringArray(R.array.air_outdoor_duration_values)
        // The index runs from 0 to size - 1, so each picker position maps to exactly one array
        // entry, which is shown as its label.
        outdoor_duration_number_picker.minValue = 0
        outdoor_duration_number_picker.maxValue = outdoorDurations.size - 1

        outdoor_duration_number_picker.displayedValues = outdoorDurations

        // A stored duration of 0 counts as unset, so the resource default index is used. A null
        // field is not equal to 0, so it takes the else branch and passes null to findPosition.
        if (air.combiOutdoorDuration == 0) {
            outdoor_duration_number_picker.value = resources.getInteger(R.integer.air_outdoor_duration_default_value)
        } else {
            outdoor_duration_number_picker.value = DevicesUtils.findPosition(outdoorDurations, air.combiOutdoorDuration?.toString())
        }

        indoorDurations = resources.getStringArray(R.array.air_indoor_duration_values)
        indoor_duration_number_picker.minValue = 0
        indoor_duration_number_picker.maxValue = indoorDurations.size - 1

        indoor_duration_number_picker.displayedValues = indoorDurations

        if (air.combiIndoorDuration == 0) {
            indoor_duration_number_picker.value = resources.getInteger(R.integer.air_indoor_duration_default_value)
        } else {
            indoor_duration_number_picker.value = DevicesUtils.findPosition(indoorDurations, air.combiIndoorDuration?.toString())
        }

        // Both speed pickers use this one label array, so the same index means the same speed on
        // each.
        val valueBranded = resources.getStringArray(R.array.air_indoor_and_outdoor_speed_values)

        outdoor_speed_number_picker.minValue = 0
        outdoor_speed_number_picker.maxValue = valueBranded.size - 1
        outdoor_speed_number_picker.displayedValues = valueBranded

        if (air.combiOutdoorSpeed == 0) {
            outdoor_speed_number_picker.value = resources.getInteger(R.integer.air_indoor_and_outdoor_speed_default_value)
        } else {
            outdoor_speed_number_picker.value = DevicesUtils.findPosition(valueBranded, air.combiOutdoorSpeed?.toString())
        }

        // Indoor and outdoor speed share one value
        outdoor_speed_number_picker.setOnValueChangedListener(AirSettingsCombiPickerListener(0, this))

        indoor_speed_number_picker.minValue = 0
        indoor_speed_number_picker.maxValue = valueBranded.size - 1
        indoor_speed_number_picker.displayedValues = valueBranded

        if (air.combiIndoorSpeed == 0) {
            indoor_speed_number_picker.value = resources.getInteger(R.integer.air_indoor_and_outdoor_speed_default_value)
        } else {
            indoor_speed_number_picker.value = DevicesUtils.findPosition(valueBranded, air.combiIndoorSpeed?.toString() ?: null)
        }

        indoor_speed_number_picker.setOnValueChangedListener(AirSettingsCombiPickerListener(1, this))

        // updateParams runs before finish, so the command is sent while the activity is still
        // alive.
        submit_button.setOnClickListener {
            updateParams()
            finish()
        }
    }

    private fun updateParams() {
        // Only the outdoor picker's index is read. It is shifted by one, so index 0 sends 1 and
        // index 2 sends 3, and that number goes out as both the indoor and the outdoor speed.
        val value = outdoor_speed_number_picker.value + 1

        // Each duration is sent as the array entry at the chosen index, parsed with toInt. Every
        // entry must therefore be an integer string, or toInt throws NumberFormatException.
        val params = AirDeviceParams.Builder()
                .setCombiOutdoorDuration(outdoorDurations[outdoor_duration_number_picker.value].toInt())
                .setCombiIndoorDuration(indoorDurations[indoor_duration_number_picker.value].toInt())
                .setCombiIndoorSpeed(value)
                .setCombiOutdoorSpeed(value)
                .setCombiNextValue()
                .build()

        sendTcpCommand(UpdateDeviceTcpRequest(DeviceParams(air.uid, params)))
    }
}
