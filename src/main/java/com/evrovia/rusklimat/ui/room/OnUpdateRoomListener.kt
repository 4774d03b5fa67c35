/*
 * Single-method callback that hands an AddDeviceTcpRequest to whoever updates the room.
 */
package com.evrovia.rusklimat.ui.room

import com.evrovia.rusklimat.network.models.tcp.request.AddDeviceTcpRequest

interface OnUpdateRoomListener {
    fun onUpdateRoom(device: AddDeviceTcpRequest): Unit

}
