/*
 * Lets the user pick a timer time for a water device passed in the "water" extra and returns it as
 * a result. onCreate seeds one WaterTime from the device's stored timer hours and minutes and
 * copies it into the time picker. The save button reads the picker back into that same WaterTime,
 * returns it under "water_timer" with RESULT_OK and finishes. The picker uses hour/minute on API
 * 23 and above and the deprecated currentHour/currentMinute below that.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.water.WaterTime
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.centurio.Centurio
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.views.AppTimePicker
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

class WaterCenturioSelectTimerActivity : BaseTcpActivity() {


    /**
     * Starts as a default WaterTime; onCreate overwrites its hours and minutes only for CENTURIO
     * and CENTURIO2, so other device types keep the defaults.
     */
    var timer = WaterTime()
    lateinit var baseWater: BaseWater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        val extras = intent?.extras
        // The !! throws if the activity is started without a "water" parcelable extra.
        baseWater = extras?.getParcelable<BaseWater>("water")!!


        // it is the same object as timer, so the values set here are the ones startTimerTime shows
        // in the picker below.
        timer?.let {
            when (baseWater.type) {
                DeviceType.CENTURIO -> {
                    // The cast throws if the object is not a Centurio despite the type.
                    val centurio = baseWater as Centurio
                    it.hours = centurio.timerHours
                    it.minutes = centurio.timerMinutes
                }
                // Centurio2 supplies the timer from timerHoursStore/timerMinutesStore, not from
                // timerHours/timerMinutes.
                DeviceType.CENTURIO2 -> {
                    val centurio2 = baseWater as Centurio2
                    it.hours = centurio2.timerHoursStore
                    it.minutes = centurio2.timerMinutesStore
                }
                else -> {
                }
            }
        }

        val startTimerTime = timer
        // VERSION_CODES.M is API 23, the level from which TimePicker offers the hour and minute
        // properties.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<AppTimePicker>(
                    R.id.time_picker
            ).hour = startTimerTime.hours
        } else {
            @Suppress("DEPRECATION")
            findViewById<AppTimePicker>(
                    R.id.time_picker
            ).currentHour = startTimerTime.hours
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<AppTimePicker>(
                    R.id.time_picker
            ).minute = startTimerTime.minutes
        } else {
            @Suppress("DEPRECATION")
            findViewById<AppTimePicker>(
                    R.id.time_picker
            ).currentMinute = startTimerTime.minutes
        }

        val btnSave = findViewById<MaterialButton>(R.id.save_button)
        // Reads the picker at click time and overwrites the fields of timer, the same object that
        // seeded the picker, so an untouched picker returns the stored device values.
        btnSave.setOnClickListener {
            val hour: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = findViewById<AppTimePicker>(
                        R.id.time_picker
                ).hour
            } else {
                @Suppress("DEPRECATION")
                hour = findViewById<AppTimePicker>(
                        R.id.time_picker
                ).currentHour
            }
            timer!!.hours = hour
            val minute: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                minute = findViewById<AppTimePicker>(
                        R.id.time_picker
                ).minute
            } else {
                @Suppress("DEPRECATION")
                minute = findViewById<AppTimePicker>(
                        R.id.time_picker
                ).currentMinute
            }
            timer!!.minutes = minute
            val intent = Intent()
            // The caller reads the chosen time back from the "water_timer" extra of the result
            // Intent.
            intent.putExtra("water_timer", timer)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * This layout must contain the time_picker and save_button views that onCreate looks up.
     */
    override fun getContentResourcesId() = ru.rusklimat.ballu.R.layout.activity_water_centurio_select_timer

}
