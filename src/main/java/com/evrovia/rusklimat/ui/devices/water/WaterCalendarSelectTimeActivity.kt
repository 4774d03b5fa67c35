/*
 * Lets the user pick an hour and minute for a water device's timer and hands the result back to
 * the calling screen. onCreate expects a BaseWater parcelable under the "water" extra. For a
 * CENTURIO2 device, the picker starts at that device's timer hours and minutes; for any other
 * device, it starts at the WaterTime defaults. Save copies the picker into that same WaterTime,
 * then finishes with RESULT_OK and the value under "water_timer".
 */
package com.evrovia.rusklimat.ui.devices.water

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import com.evrovia.rusklimat.models.water.WaterTime
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import kotlinx.android.synthetic.main.activity_water_calendar_select_time.*

import ru.rusklimat.ballu.R

class WaterCalendarSelectTimeActivity : BaseTcpActivity() {

    lateinit var baseWater: BaseWater

    //  Fields
    var time = WaterTime()

    override fun getContentResourcesId(): Int {
        return R.layout.activity_water_calendar_select_time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // A missing extra fails at the !! with a NullPointerException, and an extra of another
        // type fails the cast.
        baseWater = (intent?.extras?.getParcelable<Parcelable>("water") as BaseWater?)!!

        val time = this.time
        // A Centurio2 keeps its own timer time
        if (baseWater.type == DeviceType.CENTURIO2) {
            val centurio = baseWater as Centurio2
            time.hours = centurio.timerHours
            time.minutes = centurio.timerMinutes
        }

        // Both time and waterTime refer to this.time, so the save handler fills the same object
        // that goes into the result.
        val waterTime = this.time
        // The hour and minute properties exist from API 23 (M); older versions use the currentHour
        // and currentMinute accessors instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            time_picker.hour = waterTime.hours
        } else {
            time_picker.currentHour = waterTime.hours
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            time_picker.minute = waterTime.minutes
        } else {
            time_picker.currentMinute = waterTime.minutes
        }

        save_button.setOnClickListener {
            // The picker is read again on save, so the result holds what the user picked, not the
            // starting value.
            waterTime.hours = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                time_picker.hour
            } else {
                time_picker.currentHour
            }

            waterTime.minutes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                time_picker.minute
            } else {
                time_picker.currentMinute
            }

            setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra("water_timer", this@WaterCalendarSelectTimeActivity.time)
                }
            )

            finish()
        }
    }
}
