/*
 * Base activity that keeps TcpService started and bound while the activity is started, and
 * registers itself as the service's listener. When the service connects, the activity stores it,
 * takes the listener slot and connects using the host and port kept in shared preferences. Service
 * callbacks are moved to the UI thread and passed on to fragmentsOnTcpCommunicationListener.
 * sendTcpCommand keeps one command aside while no service is bound and sends it on the next
 * onTcpConnected. A disconnect shows a non-cancellable reconnecting loader that the next connect
 * hides.
 */
package com.evrovia.rusklimat.ui.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Message

import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.request.BaseTcpRequest
import com.evrovia.rusklimat.network.tcp.OnTcpCommunicationListener
import com.evrovia.rusklimat.network.tcp.TcpService
import com.evrovia.rusklimat.ui.dialogs.LoaderDialogFragment

import ru.rusklimat.ballu.R

abstract class BaseTcpActivity : BaseActivity(), OnTcpCommunicationListener {

    /**
     * Gets every callback after it reaches the UI thread, and while it is null those callbacks are
     * dropped.
     */
    @JvmField
    var fragmentsOnTcpCommunicationListener: OnTcpCommunicationListener? = null
    var boundService: Boolean = false
    var tcpService: TcpService? = null
    /**
     * Holds a single command: a second call made before the service binds replaces the first.
     */
    var waitingCommand: BaseTcpRequest<*>? = null

    //region Tcp service

    val tcpServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as TcpService.LocalBinder
            tcpService = binder.service
            binder.service.onTcpCommunicationListener = this@BaseTcpActivity
            boundService = true
            // Runs on every bind, so each onStart leads to a new connect call.
            connectTcp()
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            tcpService?.onTcpCommunicationListener = null
            boundService = false
        }
    }

    /**
     * If the keys are missing, the service gets a null host and port 0.
     */
    fun connectTcp() {
        tcpService?.connect(
                sharedHelper.sharedPreferences.getString("tcp_ip_server_host", null),
                sharedHelper.sharedPreferences.getInt("tcp_ip_server_port", 0)
        )
    }

    /** Asks the connected service to close its link, as a log-out does. */
    fun disconnectTcp() {
        tcpService?.apply {
            if (connected) {
                serviceHandler?.sendEmptyMessage(3)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Starting the service as well as binding it keeps it running after onStop unbinds.
        startService(Intent(this, TcpService::class.java))
        bindService(Intent(this, TcpService::class.java), tcpServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        if (boundService) {
            // The next screen may have bound (and become the listener) before this one stops.
            if (tcpService?.onTcpCommunicationListener === this) tcpService?.onTcpCommunicationListener = null
            tcpService = null
            unbindService(tcpServiceConnection)
            boundService = false
        }
    }

    fun sendTcpCommand(command: BaseTcpRequest<*>) {
        // A command is only kept while no service is bound. If the service is bound but not
        // connected, the command is neither sent nor kept.
        if (tcpService == null) {
            waitingCommand = command
            return
        }

        // The language key has to be set before asJsonString so that the JSON carries it.
        command.appLanguageString = tcpService!!.getString(App.instance.appLanguage.appKeyResId)
        val jsonCommand = command.asJsonString()

        if (tcpService!!.connected) {
            // If serviceHandler is null, nothing is sent.
            tcpService!!.serviceHandler?.apply {
                val message = Message.obtain().apply {
                    // Write request for the service handler
                    what = 2
                    val bundle = Bundle()
                    bundle.putString("message", jsonCommand)
                    data = bundle
                }
                sendMessage(message)
            }
        }
    }

    //endregion

    //region Tcp communication callbacks

    override fun onTcpCommandReceived(command: TcpCommand) {
        // runOnUiThread runs the call at once on the main thread and posts it from any other
        // thread.
        runOnUiThread { fragmentsOnTcpCommunicationListener?.onTcpCommandReceived(command) }
    }

    override fun onTcpConnected() {
        runOnUiThread {
            fragmentsOnTcpCommunicationListener?.onTcpConnected()
            // Hides the loader that onTcpDisconnected shows.
            LoaderDialogFragment.hide(supportFragmentManager)

            if (waitingCommand == null) return@runOnUiThread

            // The service is bound at this point, so this sends the command or drops it depending
            // on connected, and it is then cleared either way.
            sendTcpCommand(waitingCommand!!)
            waitingCommand = null
        }
    }

    override fun onTcpDisconnected() {
        runOnUiThread {
            fragmentsOnTcpCommunicationListener?.onTcpDisconnected()
            // The loader cannot be cancelled, so it stays up until onTcpConnected hides it.
            LoaderDialogFragment.show(supportFragmentManager, getString(R.string.server_reconnecting_message), canceled = false, onCancelListener = null)
        }
    }

    //endregion

}
