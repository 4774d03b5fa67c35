/*
 * Shows a picker over a list of time strings supplied by the caller and returns the chosen string.
 * onCreate reads the title, the strings and a LocalWaterCalendarTimeType from the extras and sets
 * the picker range. The continue button then calls sendResult, which maps the picker index back to
 * its string, and finishes.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.content.Intent
import android.os.Bundle

import androidx.annotation.StringRes

import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeType
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.views.AppNumberPicker
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import me.grantland.widget.AutofitTextView

class WaterSelectTimeActivity : BaseTcpActivity() {
    lateinit var possibleTimes: Array<String>

    @get:StringRes
    var titleResId = 0
    lateinit var calendarTimeType: LocalWaterCalendarTimeType

    override fun getContentResourcesId(): Int =
        ru.rusklimat.ballu.R.layout.activity_water_select_time

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null
        val bundle = intent.extras
        // All three extras are required. With no bundle, possibleTimes stays uninitialized and
        // reading its size below throws.
        if (bundle != null) {
            titleResId = bundle.getInt("title_res_id")
            possibleTimes = bundle.getStringArray("times") as Array<String>
            calendarTimeType =
                bundle.getSerializable("calendarTimeType") as LocalWaterCalendarTimeType
        }
        val headerTextView = findViewById<AutofitTextView>(R.id.header_text_view)
        headerTextView.text = getString(titleResId)
        val hoursNumberPicker = findViewById<AppNumberPicker>(R.id.hours_number_picker)
        hoursNumberPicker.setMinValue(0)
        // The picker works on indices, and displayedValues supplies the strings it shows. With
        // times ["06:00", "07:00", "08:00"] the range is 0 to 2, and index 1 shows "07:00".
        hoursNumberPicker.setMaxValue(possibleTimes.size - 1)
        hoursNumberPicker.displayedValues = possibleTimes
        val continueButton: MaterialButton = findViewById(R.id.continue_button)
        continueButton.setOnClickListener {
            sendResult()
            finish()
        }
    }

    private fun sendResult() {
        val result = Intent()
        val hoursNumberPicker: AppNumberPicker = findViewById(R.id.hours_number_picker)
        // Maps the index back to its string: picker value 1 in the example above returns "07:00".
        // The calendar type is sent back unchanged alongside the time.
        result.putExtra("time", possibleTimes[hoursNumberPicker.value])
        result.putExtra("calendarTimeType", calendarTimeType)
        setResult(RESULT_OK, result)
    }
}
