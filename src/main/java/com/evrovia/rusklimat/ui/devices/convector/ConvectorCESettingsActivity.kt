/*
 * Settings screen for one ConvectorCE, which it reads from the "convector_ce" intent extra. The
 * calendar label opens CalendarActivity in CONVECTOR_CE_CALENDAR_SLOTS mode with
 * ScheduleAction.SAVE. The clock label opens a time picker that starts at the device's current
 * hours and minutes. Confirming a time sends an UpdateDeviceTcpRequest that carries only the new
 * hours and minutes. On each resume the device is fetched again from the AppSession device list,
 * and the screen closes when it can't be found.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.os.Bundle
import android.widget.TextView
import android.widget.TimePicker
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorDeviceParams
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCE
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction
import com.evrovia.rusklimat.ui.dialogs.TimePickerDialogFragment
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

class ConvectorCESettingsActivity : BaseTcpActivity() {
    /**
     * Set in onCreate and replaced in onResume by the session's current copy.
     */
    lateinit var convectorCE: ConvectorCE
    override fun getContentResourcesId(): Int {
        return ru.rusklimat.ballu.R.layout.activity_convector_ce_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null


        // The activity crashes if it is started without this extra.
        convectorCE = intent.getParcelableExtra<ConvectorCE>("convector_ce")!!

        findViewById<TextView>(R.id.calendar_text_view).setOnClickListener {
            startActivity(
                CalendarActivity.getIntent(
                    this,
                    CalendarLaunchMode.CONVECTOR_CE_CALENDAR_SLOTS,
                    convectorCE,
                    ScheduleAction.SAVE
                )
            )
        }
        findViewById<TextView>(R.id.clock_text_view).setOnClickListener {
            // The picker starts from the latest convectorCE, which onResume may have refreshed.
            TimePickerDialogFragment.show(supportFragmentManager, null, null, convectorCE.hours, convectorCE.minutes, object : TimePickerDialogFragment.OnTimeSelectListener {
                override fun onTimeSelected(hours: Int, minutes: Int) {
                    // Only hours and minutes are put in the builder, so the request changes
                    // nothing else.
                    val params = ConvectorDeviceParams.Builder()
                        .setHours(hours)
                        .setMinutes(minutes)
                        .build()
                    // The update is addressed to the device by its uid.
                    val tcpParams = DeviceParams(convectorCE.uid, params)
                    val tcpCommand = UpdateDeviceTcpRequest(tcpParams)

                    sendTcpCommand(tcpCommand)
                }

                // Moving the picker sends nothing; only a confirmed time is sent.
                override fun onTimeChanged(view: TimePicker, hours: Int, minutes: Int) {

                }
            })
        }

        convectorCE.type.name
        convectorCE.uid
    }

    override fun onResume() {
        super.onResume()

        // Both the uid and the type must match, so a device with the same uid but a different type
        // counts as missing.
        val result = AppSession.getInstance().devices.firstOrNull { it.uid == convectorCE.uid && it is ConvectorCE }
        if (result != null) {
            convectorCE = result as ConvectorCE
        } else {
            // Closes the screen when the device is no longer in the session.
            finish()
        }
    }
}
