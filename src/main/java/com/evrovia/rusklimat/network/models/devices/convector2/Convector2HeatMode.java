/*
 * Two heat modes, which Gson writes as the strings "0" and "1".
 */
package com.evrovia.rusklimat.network.models.devices.convector2;

import com.google.gson.annotations.SerializedName;

public enum Convector2HeatMode {

    @SerializedName("0") AUTO,
    @SerializedName("1") MANUAL;

}
