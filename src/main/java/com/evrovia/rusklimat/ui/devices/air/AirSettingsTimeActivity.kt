/*
 * Lets the user set the clock of an air device on a TimePicker and send it over TCP. onCreate
 * loads the Air from the intent extra "device" and preselects its hours and minutes. Every later
 * picker change is written back into that same Air object, so when confirm is pressed updateTime
 * sends the time last shown, and the screen then closes. setPickerHours and setPickerMinutes
 * choose the TimePicker setter that suits the running API level.
 */
package com.evrovia.rusklimat.ui.devices.air

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.devices.air.AirDeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import kotlinx.android.synthetic.main.activity_air_settings_time.*
import ru.rusklimat.ballu.R
import java.util.Calendar
import unnamed.AirSettingsTimeClickListener

class AirSettingsTimeActivity : BaseTcpActivity() {

    override fun getContentResourcesId(): Int = R.layout.activity_air_settings_time

    lateinit var air: Air

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        air = intent.extras!!.getParcelable<Air>("device")!!

        setPickerHours(air.hours)
        setPickerMinutes(air.minutes)

        // The listener changes the Air taken from the intent, so no separate field holds the
        // pending time.
        time_time_picker.setOnTimeChangedListener { timePicker, hours, minutes ->
            air.hours = hours
            air.minutes = minutes
        }

        confirm_button.setOnClickListener {
            updateTime()
            finish()
        }

        // The bitwise or adds the underline flag while keeping the paint flags already set on the
        // view.
        sync_with_device_text_view.paintFlags = sync_with_device_text_view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Takes the current time of the phone
        sync_with_device_text_view.setOnClickListener(AirSettingsTimeClickListener(1, this))
    }

    /**
     * The params hold only hours and minutes from air, for example 7 and 30 after the user picks
     * 07:30.
     */
    internal fun updateTime() {
        val params = AirDeviceParams.Builder()
                .setHours(air.hours)
                .setMinutes(air.minutes)
                .build()

        sendTcpCommand(UpdateDeviceTcpRequest(DeviceParams(air.uid, params)))
    }

    fun setPickerHours(hours: Int) {
        // TimePicker.hour exists only from API 23 (M). Older devices use the deprecated
        // currentHour, and the annotation silences the warning for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            time_time_picker.hour = hours
        } else {
            @Suppress("DEPRECATION")
            time_time_picker.currentHour = hours
        }
    }

    fun setPickerMinutes(minutes: Int) {
        // This uses the same API 23 split as setPickerHours, applied to the minute value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            time_time_picker.minute = minutes
        } else {
            @Suppress("DEPRECATION")
            time_time_picker.currentMinute = minutes
        }
    }
}
