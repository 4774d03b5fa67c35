/*
 * Builds the "setDeviceParams" TCP request. Its data wraps the parameters of a single device.
 */
package com.evrovia.rusklimat.network.models.tcp.request

import com.google.gson.annotations.SerializedName

class UpdateDeviceTcpRequest(deviceParams: DeviceParams<*>) : BaseTcpRequest<UpdateDeviceTcpRequest.Data>(Companion.COMMAND) {

    init {
        this.data = Data(deviceParams)
    }

    class Data(deviceParams: DeviceParams<*>) {
        @SerializedName("device")
        val devices: List<DeviceParams<*>>

        init {
            // The list always has one element, even though the JSON "device" field is an array.
            devices = listOf(deviceParams)
        }
    }

    companion object {
        const val COMMAND = "setDeviceParams"
    }
}
