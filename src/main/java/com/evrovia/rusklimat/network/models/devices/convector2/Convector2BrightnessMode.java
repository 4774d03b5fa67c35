/*
 * Gson reads and writes the display brightness codes of the device JSON as these two constants.
 */
package com.evrovia.rusklimat.network.models.devices.convector2;

import com.google.gson.annotations.SerializedName;

public enum Convector2BrightnessMode {

    /**
     * Display brightness under the key "brightness": "0" is half, "1" is full.
     */
    @SerializedName("0") HALF,
    @SerializedName("1") FULL;

}
