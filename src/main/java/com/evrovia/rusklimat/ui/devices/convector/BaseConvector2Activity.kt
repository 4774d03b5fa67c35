/*
 * Keeps a convector screen bound to the current copy of its device in the app session's device
 * list, and closes the screen when the device goes away, reports offline or has its window open.
 * Both resuming and matching TCP commands re-fetch the device by uid and then call updateUI, which
 * subclasses override to redraw. convector2 must be set before the first resume.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.os.Handler
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import ru.rusklimat.ballu.R

abstract class BaseConvector2Activity : BaseTcpActivity() {

    lateinit var convector2: Convector2

    fun checkForOfflineDevice() {
        if (this::convector2.isInitialized) {
            if (State.OFF == convector2.online) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        syncDevice()
        if (windowOpened()) {
            finish()
        }
        checkForOfflineDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // The UI work here (finish, the dialog, updateUI) runs on the main thread.
        runOnUiThread {
            if (TcpCommandType.CHANGE_DEVICE == command.commandType ||
                TcpCommandType.DELETE_DEVICE == command.commandType ||
                TcpCommandType.GET_DEVICE == command.commandType ||
                TcpCommandType.SET_DEFAULT_DEVICE_PARAMS == command.commandType
            ) {
                syncDevice()
            }
            checkForWindowOpenedWithLoading()
            checkForOfflineDevice()
        }
    }

    // Shows a synchronization progress dialog and closes the screen after a delay when the window is open
    private fun checkForWindowOpenedWithLoading() {
        if (windowOpened()) {
            ProgressDialogFragment.show(supportFragmentManager, getString(R.string.convector_2_data_synchronization))
            // The handler is created on the main thread, so the dialog shows for three seconds
            // before it is hidden and the screen closes.
            Handler().postDelayed({
                ProgressDialogFragment.hide(supportFragmentManager)
                finish()
            }, 3000L)
        }
    }

    fun syncDevice() {
        val appSession = AppSession.getInstance()
        val uid = convector2.uid
        // Both uid and type must match, so a non-convector device with this uid counts as missing
        // and closes the screen.
        val found = appSession.devices.find { x -> x.uid == uid && x is Convector2 } as Convector2?

        if (found == null) {
            finish()
        } else {
            convector2 = found
            updateUI()
        }
    }

    /**
     * Called after each successful sync; does nothing unless a subclass overrides it.
     */
    open fun updateUI() {

    }

    fun windowOpened(): Boolean {
        return this::convector2.isInitialized && State.ON == convector2.windowOpened
    }
}
