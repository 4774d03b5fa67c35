/*
 * Keeps an activity's AcB in step with the device list held in AppSession. On resume and on
 * change, delete, get or default-params TCP commands, it looks up the device by uid, replaces acB
 * and calls updateUI. If the device is gone, or marked offline, the activity finishes.
 */
package com.evrovia.rusklimat.ui.devices.ac

import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.ui.base.BaseTcpActivity

abstract class BaseAcBActivity : BaseTcpActivity() {

    lateinit var acB: AcB

    fun checkForOfflineDevice() {
        // The isInitialized guard stops a command that arrives before a subclass assigns acB from
        // throwing.
        if (this::acB.isInitialized && acB.online == State.OFF) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        syncDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Both the base handling and the sync run on the UI thread, since they touch views.
        runOnUiThread {
            super.onTcpCommandReceived(command)
            if (TcpCommandType.CHANGE_DEVICE == command.commandType
                    || TcpCommandType.DELETE_DEVICE == command.commandType
                    || TcpCommandType.GET_DEVICE == command.commandType
                    || TcpCommandType.SET_DEFAULT_DEVICE_PARAMS == command.commandType) {
                syncDevice()
            }
            checkForOfflineDevice()
        }
    }

    fun syncDevice() {
        // Unlike checkForOfflineDevice, this reads acB without a guard, so a subclass must assign
        // it before onResume.
        val uid = acB.uid
        // Both uid and type must match; a non-AcB device with the same uid counts as missing and
        // closes the screen.
        val newDevice = AppSession.getInstance().devices.firstOrNull { it.uid == uid && it is AcB } as? AcB
        if (newDevice != null) {
            acB = newDevice
            updateUI()
        } else {
            finish()
        }
    }

    open fun updateUI() {
        checkForOfflineDevice()
    }
}
