/*
 * Shows a convector's comfort, eco and no-frost target temperatures and lets the user change each
 * one. onCreate reads the device from the "device" intent extra into the inherited convector2
 * field. It fills the three labels from that device and wires each row to a number picker whose
 * bounds come from integer resources. A picked value updates its label at once and goes through
 * updateTemp, which builds a params object for that one mode and sends it to the device as a TCP
 * update request. No value is passed back to the caller.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2DeviceParams
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Mode
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.dialogs.NumberPickerDialogFragment
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import kotlinx.android.synthetic.main.activity_convector_2_select_temp_modes.*

import ru.rusklimat.ballu.R

class Convector2SelectTempModesActivity : BaseConvector2Activity() {

    override fun getContentResourcesId() = R.layout.activity_convector_2_select_temp_modes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // The non-null assertion throws if the activity is started without a Convector2 under
        // "device"; every later step reads convector2, so this must run first.
        convector2 = intent?.getParcelableExtra<Convector2>("device")!!

        resources?.also { res ->
            comfort_temp_text_view.setTemp(convector2.comfortTemp)
            comfort_temp_layout.setOnClickListener {
                val title = res.getString(R.string.convector_2_temp_modes_change_comfort_temp)
                // The comfort range is built from resources. The lower bound is the delta value
                // itself, and the upper bound is the max value shifted up by that same delta.
                val minValue = res.getInteger(R.integer.convector_2_mode_comfort_delta_value)
                val maxValue = res.getInteger(R.integer.convector_2_mode_comfort_max_value) +
                        res.getInteger(R.integer.convector_2_mode_comfort_delta_value)

                NumberPickerDialogFragment.show(supportFragmentManager, title,
                        minValue, maxValue, currentValue(convector2.comfortTemp),
                        onNumberSelectListener = object : NumberPickerDialogFragment.OnNumberSelectListener {
                            override fun onNumberSelected(temp: Float) {
                                // The label changes right away, before the device answers. The
                                // float from the picker is truncated to an Int for both the label
                                // and the request.
                                comfort_temp_text_view.setTemp(temp.toInt())
                                updateTemp(Convector2Mode.COMFORT, temp.toInt())

                            }
                        })
            }

            eco_temp_text_view.setTemp(convector2.ecoTemp)
            eco_temp_layout.setOnClickListener {
                val title = res.getString(R.string.convector_2_temp_modes_change_eco_temp)
                // Eco, unlike the other two modes, uses plain min and max resources with no delta
                // involved.
                val minValue = res.getInteger(R.integer.convector_2_mode_eco_min_value)
                val maxValue = res.getInteger(R.integer.convector_2_mode_eco_max_value)

                NumberPickerDialogFragment.show(supportFragmentManager, title,
                        minValue, maxValue, currentValue(convector2.ecoTemp),
                        onNumberSelectListener = object : NumberPickerDialogFragment.OnNumberSelectListener {
                            override fun onNumberSelected(temp: Float) {
                                eco_temp_text_view.setTemp(temp.toInt())
                                updateTemp(Convector2Mode.ECO, temp.toInt())
                            }
                        })
            }

            no_frost_temp_text_view.setTemp(convector2.noFrostTemp)
            no_frost_temp_layout.setOnClickListener {
                val title = res.getString(R.string.convector_2_temp_modes_change_no_frost_temp)
                // The no-frost lower bound comes from its delta resource, but the upper bound is
                // the max resource without any shift.
                val minValue = res.getInteger(R.integer.convector_2_mode_no_frost_delta_value)
                val maxValue = res.getInteger(R.integer.convector_2_mode_no_frost_max_value)

                NumberPickerDialogFragment.show(supportFragmentManager, title,
                        minValue, maxValue, currentValue(convector2.noFrostTemp),
                        onNumberSelectListener = object : NumberPickerDialogFragment.OnNumberSelectListener {
                            override fun onNumberSelected(temp: Float) {
                                no_frost_temp_text_view.setTemp(temp.toInt())
                                updateTemp(Convector2Mode.NO_FROST, temp.toInt())
                            }
                        })
            }
        }

        // The result stays canceled because changes go straight to the device through
        // sendTcpCommand rather than back to the caller.
        setResult(Activity.RESULT_CANCELED)
    }

    // Falls back to 0 when the device reports no temperature
    private fun currentValue(value: Int?): Float = value?.toFloat() ?: 0f

    /**
     * Formats the value with the device_temp_pattern string. The extension is declared inside the
     * activity so it can call the activity's getString.
     */
    fun TextView.setTemp(temp: Int) {
        text = getString(R.string.device_temp_pattern, temp)
    }

    /**
     * Sends a temperature change for one mode. The builder is given only the temperature for the
     * chosen mode, and the built params are wrapped with the device uid into an
     * UpdateDeviceTcpRequest. Each pick sends its own request.
     */
    fun updateTemp(mode: Convector2Mode, temp: Int) {
        val params = Convector2DeviceParams.Builder()
                .setTempByMode(mode, temp)
                .build()

        val deviceParams = DeviceParams(
                convector2.uid,
                params
        )

        val tcpRequestBody = UpdateDeviceTcpRequest(deviceParams)
        sendTcpCommand(tcpRequestBody)
    }
}
