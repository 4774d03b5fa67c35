/*
 * Lets the user pick a date and time, starting from the clock the device reports, and hands the
 * choice back to the caller. onCreate reads the device from the "device" intent extra and seeds
 * the date and time pickers from its fields. On confirm it packs the chosen date into a Calendar
 * and puts the hours and minutes beside it in a Convector2Time. That value is returned under
 * "time" with RESULT_OK, and the activity then finishes.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.evrovia.rusklimat.models.Convector2Time
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_convector_2_select_time.*

import ru.rusklimat.ballu.R

class Convector2SelectTimeActivity : BaseConvector2Activity() {

    override fun getContentResourcesId() = R.layout.activity_convector_2_select_time

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // Throws if the "device" extra is missing, since the pickers below are seeded from it.
        convector2 = intent?.getParcelableExtra<Convector2>("device")!!

        convector2.also { device ->
            date_picker.apply {
                // The selectable dates are limited to a fixed span on either side of now. The
                // current time is read separately for each bound.
                minDate = System.currentTimeMillis() - 31449600000L
                maxDate = System.currentTimeMillis() + 31449600000L
                // The device gives a two-digit year and a 1-based month, while the picker wants a
                // full year and a 0-based month. For example, year 24 and month 3 become 2024 and
                // index 2.
                init(("20" + device.deviceYear).toInt(),
                        device.deviceMonth - 1,
                        device.deviceDay,
                        null)
            }

            // API 23 added the hour and minute properties; older versions fall back to the
            // deprecated currentHour and currentMinute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                time_picker.hour = device.deviceHours
            else
                time_picker.currentHour = device.deviceHours

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                time_picker.minute = device.deviceMinutes
            else
                time_picker.currentMinute = device.deviceMinutes

            confirm_button.setOnClickListener {
                // Only the date fields of this calendar are set from the picker. The time is not
                // written into it and travels as separate hours and minutes.
                val calendar = DateUtils.getCalendar()
                calendar[Calendar.DAY_OF_MONTH] = date_picker.dayOfMonth
                calendar[Calendar.MONTH] = date_picker.month
                calendar[Calendar.YEAR] = date_picker.year

                val hours = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    time_picker.hour else time_picker.currentHour
                val minutes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    time_picker.minute else time_picker.currentMinute
                val extraData = Convector2Time(
                        calendar = calendar,
                        hours = hours,
                        minutes = minutes
                )

                val data = Intent().apply {
                    putExtra("time", extraData)
                }

                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }
}
