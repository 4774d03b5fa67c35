/*
 * Lets the user choose a timezone, shows the current time in it and returns its offset value.
 * onCreate seeds currentTimezone from the passed offset or from the device's own zone. The change
 * link opens a single-choice dialog over TimezoneUtils.getTimezones, and each pick updates the
 * label and the time. updateTime and sendResult both read currentTimezone, and onResume refreshes
 * the time whenever the screen comes back to the foreground.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.LocalTimezone
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment
import com.evrovia.rusklimat.utils.TimezoneUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

class WaterSelectTimezoneActivity : BaseTcpActivity() {
    /**
     * Null only until onCreate calls setCurrentTimezone, which always stores a non-null value.
     */
    private var currentTimezone: LocalTimezone? = null

    override fun getContentResourcesId(): Int =
        ru.rusklimat.ballu.R.layout.activity_water_select_timezone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null
        // Extras must be present: the bundle!! on the next line throws if the activity was started
        // without them, so launch it through getIntent.
        val bundle = intent.extras
        // 999 means no offset was passed, so the device's own timezone is used
        val timezoneValue = bundle!!.getFloat("timezone", 999f)
        setCurrentTimezone(if (timezoneValue != 999f) TimezoneUtils.parseTimezoneByOffset(
            this,
            timezoneValue
        ) else TimezoneUtils.getCurrentTimezone(this))
        val editTimezoneTextView = findViewById<TextView>(R.id.change_timezone_text_view)
        editTimezoneTextView.setOnClickListener {
            val timezones: List<LocalTimezone> = TimezoneUtils.getTimezones(this)
            // The dialog preselects the row whose value matches the current timezone, and a null
            // value is searched as 0.
            AlertDialogSingleChoiceFragment.show(
                supportFragmentManager,
                getString(ru.rusklimat.ballu.R.string.water_dialog_select_timezone_title),
                TimezoneUtils.getFormattedTimezones(this, timezones),
                TimezoneUtils.findTimezonePositionByValue(
                    Objects.orZero(currentTimezone?.value),
                    timezones
                ),
                listener = object : AlertDialogSingleChoiceFragment.OnItemSelectListener {
                    override fun onItemSelected(position: Int) {
                        // position indexes the same timezones list that the dialog labels were
                        // built from, so the pick maps straight back to its LocalTimezone.
                        val selectedTimezone =
                            timezones[position] as LocalTimezone
                        setCurrentTimezone(selectedTimezone)
                        updateTime()
                    }
                })
        }
        val confirmButton = findViewById<MaterialButton>(R.id.confirm_button)
        confirmButton.setOnClickListener {
            sendResult()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, so the time is shown on first display and refreshed each
        // time the screen returns.
        updateTime()
    }

    private fun sendResult() {
        // The label is only written for a non-null timezone, so empty text means no real zone was
        // ever shown and nothing is returned.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.timezone_text_view).text)) {
            setResult(RESULT_CANCELED)
        } else if (currentTimezone != null) {
            val result = Intent()
            // The caller receives the offset value under the "result_timezone" key.
            result.putExtra("result_timezone", currentTimezone?.value)
            setResult(RESULT_OK, result)
        } else {
            setResult(RESULT_CANCELED)
        }
    }

    /**
     * A null zone stores an empty LocalTimezone and leaves the label as it was. If nothing had
     * been shown before, sendResult then cancels.
     */
    fun setCurrentTimezone(timezone: LocalTimezone?) {
        if (timezone != null) {
            currentTimezone = timezone
            val textView: TextView = findViewById(R.id.timezone_text_view)
            val timezoneName = timezone.name
            val country = timezone.country
            textView.text = getString(ru.rusklimat.ballu.R.string.timezone, timezoneName, country)
        } else {
            currentTimezone = LocalTimezone()
        }
    }

    fun updateTime() {
        val timeTextView: TextView = findViewById(R.id.current_time_text_view)
        timeTextView.text = TimezoneUtils.getShortTimeByLocalTimezone(
            this,
            currentTimezone
        )
    }

    companion object {
        @JvmStatic
        fun getIntent(context: Context?, timezone: Float): Intent {
            val intent = Intent(context, WaterSelectTimezoneActivity::class.java)
            // Passing 999f makes the screen start from the device's own timezone.
            intent.putExtra("timezone", timezone)
            return intent
        }
    }
}
