/*
 * Pairs a device uid with a parameter object of any type, which is written under the JSON key
 * params.
 */
package com.evrovia.rusklimat.network.models.tcp.request;

import com.google.gson.annotations.SerializedName;

public class DeviceParams<T> {
    public String uid;
    @SerializedName("params") public T deviceParams;

    public DeviceParams(String uid, T deviceParams) {
        this.uid = uid;
        this.deviceParams = deviceParams;
    }
}
