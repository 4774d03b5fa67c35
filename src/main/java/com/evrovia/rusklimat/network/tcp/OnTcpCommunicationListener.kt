/*
 * Callbacks for TCP events: a received command, connecting and disconnecting.
 */
package com.evrovia.rusklimat.network.tcp

import com.evrovia.rusklimat.network.models.tcp.TcpCommand

interface OnTcpCommunicationListener {
    fun onTcpCommandReceived(tcpCommand: TcpCommand)
    fun onTcpConnected()
    fun onTcpDisconnected()
}
