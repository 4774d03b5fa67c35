/*
 * Shows two number pickers for the economy mode morning and evening hours and returns the chosen
 * pair. setUpPicker builds each picker from a min/max hour range in integer resources. It gives
 * the picker a WaterEconomyTimeChangeListener built from an id (0 for morning, 1 for evening), the
 * range minimum and this activity. The confirm button packs the current fields into an
 * EconomyModeResult.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.NumberPicker
import com.evrovia.rusklimat.models.EconomyModeResult
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R
import unnamed.WaterEconomyTimeChangeListener

/**
 * Economy mode times: a morning and an evening hour, given by getIntent (an unset or out-of-range
 * hour starts at the first one offered). Confirm returns them under "result" as an
 * EconomyModeResult with RESULT_OK.
 */
class WaterEconomyModeInfoActivity : BaseTcpActivity() {
    /** Written by the pickers' WaterEconomyTimeChangeListener. */
    var morningTime = 0
    /**
     * Both fields start at 0, but onCreate sets them to the pickers' starting hours before any
     * change can arrive.
     */
    var eveningTime = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // A missing extra reads as 0, which falls back to the range minimum unless 0 lies inside
        // the range.
        morningTime = setUpPicker(R.id.morning_number_picker, 0, intent.getIntExtra(EXTRA_MORNING_TIME, 0),
            resources.getInteger(R.integer.water_economy_mode_morning_min_value),
            resources.getInteger(R.integer.water_economy_mode_morning_max_value))
        eveningTime = setUpPicker(R.id.evening_number_picker, 1, intent.getIntExtra(EXTRA_EVENING_TIME, 0),
            resources.getInteger(R.integer.water_economy_mode_evening_min_value),
            resources.getInteger(R.integer.water_economy_mode_evening_max_value))

        findViewById<Button>(R.id.confirm_button).setOnClickListener {
            // Sends whatever the fields hold at click time, which is the starting hours if neither
            // picker was moved.
            setResult(Activity.RESULT_OK, Intent().putExtra("result", EconomyModeResult(morningTime, eveningTime)))
            finish()
        }
    }

    /**
     * The picker shows the hours min..max as positions 0..max-min; returns the hour it starts on.
     */
    private fun setUpPicker(pickerId: Int, listenerId: Int, hour: Int, min: Int, max: Int): Int {
        // For example, with min 6 and max 10, an hour of 12 starts at 6, while an hour of 8 stays
        // 8.
        val startHour = if (hour in min..max) hour else min
        findViewById<NumberPicker>(pickerId).apply {
            minValue = 0
            maxValue = max - min
            // Position i is labelled with hour min + i through the water_economy_mode_time string;
            // min 6 and max 10 label positions 0..4 as hours 6..10.
            displayedValues = Array(max - min + 1) { getString(R.string.water_economy_mode_time, (min + it).toString()) }
            // Converts the hour to a position, so hour 8 with min 6 selects position 2.
            value = startHour - min
            setOnValueChangedListener(WaterEconomyTimeChangeListener(listenerId, min, this@WaterEconomyModeInfoActivity))
        }
        return startHour
    }

    override fun getContentResourcesId(): Int = R.layout.activity_water_economy_mode_info

    companion object {
        private const val EXTRA_MORNING_TIME = "morning_time"
        private const val EXTRA_EVENING_TIME = "evening_time"

        /**
         * A null hour is stored as 0, so onCreate cannot tell it apart from a real hour 0.
         */
        @JvmStatic
        fun getIntent(context: Context, morningTime: Int?, eveningTime: Int?): Intent =
            Intent(context, WaterEconomyModeInfoActivity::class.java)
                .putExtra(EXTRA_MORNING_TIME, morningTime ?: 0)
                .putExtra(EXTRA_EVENING_TIME, eveningTime ?: 0)
    }
}
