/*
 * Shows settings for one air device passed in the launching intent and keeps that device object in
 * step with the session's device list. The copy is refreshed on each resume and after TCP commands
 * that change, delete or fetch a device. The activity closes once the device is gone from the
 * session. Choosing a filter expiration sends an update over TCP and writes the value into the
 * local copy at once.
 */
package com.evrovia.rusklimat.ui.devices.air

import android.os.Bundle
import android.widget.TextView
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.network.models.devices.air.AirDeviceParams
import com.evrovia.rusklimat.network.tcp.OnTcpCommunicationListener
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R
import unnamed.AirSettingsNavigationClickListener

class AirSettingsActivity : BaseTcpActivity(), OnTcpCommunicationListener {

    internal lateinit var air: Air

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)

        // The extra is required; without it, creation throws.
        air = intent.extras?.getParcelable("device") ?: throw NullPointerException()

        val timeTextView = findViewById<TextView>(id.time_text_view)
        // All four rows share one listener type, told apart by the indices 0 to 3.
        timeTextView.setOnClickListener(AirSettingsNavigationClickListener(0, this))

        val timerTextView = findViewById<TextView>(id.timer_text_view)
        timerTextView.setOnClickListener(AirSettingsNavigationClickListener(1, this))

        val filterExpirationDaysTextView = findViewById<TextView>(id.filter_expiration_days_text_view)
        filterExpirationDaysTextView.setOnClickListener(AirSettingsNavigationClickListener(2, this))

        val combiModeTextView = findViewById<TextView>(id.combi_mode_text_view)
        combiModeTextView.setOnClickListener(AirSettingsNavigationClickListener(3, this))

        air.type.name
        air.uid
    }

    override fun getContentResourcesId(): Int =
            R.layout.activity_air_settings

    override fun onResume() {
        super.onResume()
        syncDevice()
    }

    /**
     * syncDevice can finish the activity, so the check and the refresh both run on the UI thread.
     */
    override fun onTcpCommandReceived(command: TcpCommand) {
        runOnUiThread {
            if (command.commandType == TcpCommandType.CHANGE_DEVICE
                    || command.commandType == TcpCommandType.DELETE_DEVICE
                    || command.commandType == TcpCommandType.GET_DEVICE) {
                syncDevice()
            }
        }
    }

    fun syncDevice() {
        val devices = AppSession.getInstance().devices
        // Matches on uid and type, so an entry with the same uid that is not an Air counts as
        // missing.
        val i = devices.firstOrNull { it.uid == air.uid && it is Air }

        if (i != null) {
            air = i as Air
        } else {
            finish()
        }
    }

    fun openFilterExpirationDaysSettings() {
        val values = resources.getStringArray(R.array.air_filter_expiration_days_values)

        // Maps the stored day count to a row of the values array, which assumes rows 1 to 5 hold
        // 60 to 180. For example, 90 preselects row 2, and any other count falls back to row 0.
        val position = when (air.filterStatus ?: throw NullPointerException()) {
            60 -> 1
            90 -> 2
            120 -> 3
            150 -> 4
            180 -> 5
            else -> 0
        }

        AlertDialogSingleChoiceFragment.show(
                supportFragmentManager,
                getString(R.string.air_settings_filter_expiration_days),
                values,
                position,
                false,
                object : AlertDialogSingleChoiceFragment.OnItemSelectListener {
                    override fun onItemSelected(which: Int) {
                        // Every entry of the values array must be a numeric string.
                        val filterStatus = values[which].toInt()
                        val builder = AirDeviceParams.Builder()
                                .setFilterStatus(filterStatus)
                        val params = DeviceParams(air.uid, builder.build())
                        sendTcpCommand(UpdateDeviceTcpRequest(params))
                        // The value is written locally without waiting for a reply; the next
                        // syncDevice replaces it with the session's copy.
                        air.filterStatus = filterStatus
                    }
                }
        )
    }
}
