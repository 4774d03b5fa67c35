/*
 * Shows the settings screen for one Convector2 device taken from the launching intent. Four text
 * views share one click listener type, told apart by index, and a fifth asks for confirmation
 * before resetting the device. A confirmed reset sends a ResetDeviceTcpRequest tagged with a
 * timestamp command id and shows a progress dialog. onTcpCommandReceived hides that dialog and
 * reports success only when a reply carries the same id. A time chosen on another screen comes
 * back through onActivityResult and is sent to the device as an UpdateDeviceTcpRequest.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.Convector2Time
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2DeviceParams
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.ResetDeviceTcpRequest
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import androidx.appcompat.app.AlertDialog

import me.grantland.widget.AutofitTextView

import ru.rusklimat.ballu.R

import unnamed.Convector2SettingsClickListener

class Convector2SettingsActivity: BaseConvector2Activity() {

    /**
     * Id of the pending reset request, or null when none is in flight. It is set just before
     * sending and cleared on the matching reply, so a second reply with the same id is not handled
     * again.
     */
    var resetSettingsCommandId: String? = null

    override fun getContentResourcesId(): Int {
        return R.layout.activity_convector_2_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null
        // The launching intent must carry a Convector2 under "device", otherwise the !! throws
        // here.
        convector2 = intent?.getParcelableExtra<Convector2>("device")!!

        findViewById<AutofitTextView>(id.temp_modes_text_view).setOnClickListener(Convector2SettingsClickListener(0, this))
        findViewById<AutofitTextView>(id.calendar_text_view).setOnClickListener(Convector2SettingsClickListener(1, this))
        findViewById<AutofitTextView>(id.time_text_view).setOnClickListener(Convector2SettingsClickListener(2, this))
        findViewById<AutofitTextView>(id.display_text_view).setOnClickListener(Convector2SettingsClickListener(3, this))
        findViewById<AutofitTextView>(id.reset_text_view).setOnClickListener {
            val alertBuilder = AlertDialog.Builder(this)
            alertBuilder.setMessage(R.string.convector_2_reset_settings_confirmation_message)
            alertBuilder.setPositiveButton(R.string.select) { dialogInterface, i ->
                resetSettingsCommandId = System.currentTimeMillis().toString()
                sendTcpCommand(ResetDeviceTcpRequest(DeviceParams(convector2.uid,
                        Convector2DeviceParams.Builder().build())).apply { commandId = resetSettingsCommandId })
                ProgressDialogFragment.show(supportFragmentManager, getString(R.string.convector_2_message_reset_default_settings), false)
            }
            alertBuilder.setNegativeButton(R.string.cancel, null)

            alertBuilder.create().show()
        }

        convector2.type.name
        convector2.uid
    }


    /**
     * Runs the base handling and the reset check on the main thread, since the check touches the
     * fragment manager, a toast and the activity result.
     */
    override fun onTcpCommandReceived(command: TcpCommand) {
        runOnUiThread {
            super.onTcpCommandReceived(command)
            // Only the reply to this screen's own reset request closes the progress dialog. Update
            // requests sent from onActivityResult are not tagged with this id.
            if (resetSettingsCommandId != null && resetSettingsCommandId == command.commandId) {
                resetSettingsCommandId = null
                ProgressDialogFragment.hide(supportFragmentManager)
                Toast.makeText(this, R.string.convector_2_reset_settings_success_message, Toast.LENGTH_LONG).show()
                // RESULT_OK is set only after the matching reply, so leaving the screen before it
                // arrives keeps the default result.
                setResult(Activity.RESULT_OK)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on request code 16821 with RESULT_OK and non-null data. A missing "time" extra
        // is skipped by the ?.let.
        if (requestCode == 16821 && resultCode == Activity.RESULT_OK && data != null) {
            data.extras?.getParcelable<Convector2Time>("time")?.let {
                // Only the date, weekday and time fields are set. For example, a picked 14:05 sets
                // hours 14 and minutes 5 before the params are sent for this device's uid.
                val deviceParams: Convector2DeviceParams = Convector2DeviceParams.Builder()
                        .setDeviceDay(it.day)
                        .setDeviceMonth(it.month)
                        .setDeviceYear(it.year)
                        .setDeviceWeekday(it.weekday)
                        .setDeviceHours(it.hours)
                        .setDeviceMinutes(it.minutes)
                        .build()
                sendTcpCommand(UpdateDeviceTcpRequest(DeviceParams(convector2.uid, deviceParams)))
            }
        }
    }
}
