/*
 * Singleton that holds one Gson instance taken from GsonManager.
 */
package com.evrovia.rusklimat.network.tcp

import com.google.gson.Gson
import com.evrovia.rusklimat.network.tcp.gson.GsonManager

object TcpWorker {

    internal val gson: Gson = GsonManager.getInstance().gson
}
