/*
 * Gson maps each weekday's preset code in the device JSON to one of these constants and back. The
 * screens show the string resource each constant carries as the programme's name.
 */
package com.evrovia.rusklimat.network.models.devices.convector2;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

/**
 * Weekly programme chosen for a weekday (preset_monday … preset_sunday). Wire codes "0" to "7"
 * equal the ordinal. PRESET_0 is the user's own programme, the only one whose slots can be
 * changed; PRESET_1 to PRESET_7 are the fixed programmes P1 to P7.
 */
public enum Convector2CalendarPreset {
    @SerializedName("0") PRESET_0(R.string.convector_2_preset_p0),
    @SerializedName("1") PRESET_1(R.string.convector_2_preset_p1),
    @SerializedName("2") PRESET_2(R.string.convector_2_preset_p2),
    @SerializedName("3") PRESET_3(R.string.convector_2_preset_p3),
    @SerializedName("4") PRESET_4(R.string.convector_2_preset_p4),
    @SerializedName("5") PRESET_5(R.string.convector_2_preset_p5),
    @SerializedName("6") PRESET_6(R.string.convector_2_preset_p6),
    @SerializedName("7") PRESET_7(R.string.convector_2_preset_p7);

    /**
     * This is a string resource id, not text, so it is resolved where it is shown. A code outside
     * "0" to "7" has no constant, and Gson then leaves the field null.
     */
    public int nameResId;

    Convector2CalendarPreset(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
