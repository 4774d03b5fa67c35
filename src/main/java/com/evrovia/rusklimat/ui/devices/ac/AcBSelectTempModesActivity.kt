/*
 * Shows the cool, dry and heat target temperatures of an AcB device and lets the user change each
 * one. The device comes from the "device" intent extra and is stored in the base class's acB,
 * which that class may later replace with a fresh copy from the session. Tapping a row opens a
 * number picker; the chosen value is written into acB, shown in the row, and sent to the device
 * over TCP together with the other two mode temperatures. The three rows differ only in which
 * field and label they use.
 */
package com.evrovia.rusklimat.ui.devices.ac

import android.app.Activity
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.annimon.stream.Objects
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBDeviceParams
import com.evrovia.rusklimat.network.models.devices.ac_b.AcBMode
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.dialogs.NumberPickerDialogFragment
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R

class AcBSelectTempModesActivity : BaseAcBActivity() {

    override fun getContentResourcesId(): Int = R.layout.activity_ac_b_select_temp_modes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // Must be assigned here, before onResume runs the base syncDevice, which reads acB.uid;
        // the !! throws if the extra is missing.
        acB = intent?.getParcelableExtra<AcB>("device")!!
        // Inside apply, Resources is the receiver, so getInteger comes from it; findViewById and
        // supportFragmentManager still resolve to the activity.
        resources?.apply {
            val coolTempTextView: TextView = findViewById(R.id.cool_temp_text_view)
            // Each row reads acB at click time, not at setup, so it sees the copy that syncDevice
            // may have swapped in.
            coolTempTextView.setTemp(acB.tempCool)
            findViewById<RelativeLayout>(R.id.cool_temp_layout)
                    .setOnClickListener {
                        // The picker is bounded by the integer resources for min and max; a null
                        // stored temperature opens the picker at 0.
                        NumberPickerDialogFragment.show(supportFragmentManager, getString(R.string.ac_b_select_temp_title, getString(AcBMode.COOL.nameResId)), getInteger(R.integer.ac_b_temp_min_value), getInteger(R.integer.ac_b_temp_max_value),
                                acB.tempCool?.toFloat() ?: 0f,
                                onNumberSelectListener = object : NumberPickerDialogFragment.OnNumberSelectListener {
                            override fun onNumberSelected(number: Float) {
                                // Float to Int truncates toward zero, so a pick of 23.7 is stored
                                // as 23.
                                val temp = number.toInt()
                                acB.tempCool = temp
                                coolTempTextView.setTemp(temp)
                                // The request always carries all three mode temperatures, so
                                // changing cool to 20 also resends the current dry and heat
                                // values. The general temperature comes from Objects.getTempByMode
                                // applied to the updated acB.
                                val params = AcBDeviceParams.Builder().setTemp(Objects.getTempByMode(acB))
                                        .setTempCool(acB.tempCool)
                                        .setTempDry(acB.tempDry)
                                        .setTempHeat(acB.tempHeat)
                                        .build()
                                val deviceParams = DeviceParams(acB.uid, params)
                                sendTcpCommand(UpdateDeviceTcpRequest(deviceParams))
                            }
                        })
                    }

            val dryTempTextView: TextView = findViewById(R.id.dry_temp_text_view)
            dryTempTextView.setTemp(acB.tempDry)
            findViewById<RelativeLayout>(R.id.dry_temp_layout)
                    .setOnClickListener {
                        // Same flow as the cool row, but for the dry temperature and label.
                        NumberPickerDialogFragment.show(supportFragmentManager, getString(R.string.ac_b_select_temp_title, getString(AcBMode.DRY.nameResId)), getInteger(R.integer.ac_b_temp_min_value), getInteger(R.integer.ac_b_temp_max_value),
                                acB.tempDry?.toFloat() ?: 0f,
                                onNumberSelectListener = object : NumberPickerDialogFragment.OnNumberSelectListener {
                            override fun onNumberSelected(number: Float) {
                                val temp = number.toInt()
                                acB.tempDry = temp
                                dryTempTextView.setTemp(temp)
                                val params = AcBDeviceParams.Builder().setTemp(Objects.getTempByMode(acB))
                                        .setTempCool(acB.tempCool)
                                        .setTempDry(acB.tempDry)
                                        .setTempHeat(acB.tempHeat)
                                        .build()
                                val deviceParams = DeviceParams(acB.uid, params)
                                sendTcpCommand(UpdateDeviceTcpRequest(deviceParams))
                            }
                        })
                    }

            val heatTempTextView: TextView = findViewById(R.id.heat_temp_text_view)
            heatTempTextView.setTemp(acB.tempHeat)
            findViewById<RelativeLayout>(R.id.heat_temp_layout)
                    .setOnClickListener {
                        // Same flow as the cool row, but for the heat temperature and label.
                        NumberPickerDialogFragment.show(supportFragmentManager, getString(R.string.ac_b_select_temp_title, getString(AcBMode.HEAT.nameResId)), getInteger(R.integer.ac_b_temp_min_value), getInteger(R.integer.ac_b_temp_max_value),
                                acB.tempHeat?.toFloat() ?: 0f,
                                onNumberSelectListener = object : NumberPickerDialogFragment.OnNumberSelectListener {
                            override fun onNumberSelected(number: Float) {
                                val temp = number.toInt()
                                acB.tempHeat = temp
                                heatTempTextView.setTemp(temp)
                                val params = AcBDeviceParams.Builder().setTemp(Objects.getTempByMode(acB))
                                        .setTempCool(acB.tempCool)
                                        .setTempDry(acB.tempDry)
                                        .setTempHeat(acB.tempHeat)
                                        .build()
                                val deviceParams = DeviceParams(acB.uid, params)
                                sendTcpCommand(UpdateDeviceTcpRequest(deviceParams))
                            }
                        })
                    }
        }
        // Nothing in this activity sets another result, so the caller always gets RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Formats through device_temp_pattern; getString here is the activity's, since TextView has no
     * such method.
     */
    fun TextView.setTemp(temp: Int) {
        text = getString(R.string.device_temp_pattern, temp)
    }
}
