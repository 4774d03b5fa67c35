/*
 * Five LED colour modes that Gson maps from the JSON strings "0" to "4", each carrying a name
 * string and a colour resource. toString gives the localized name for display. The Parcelable pair
 * writes the ordinal, then the name and colour ids, and reads them back in that order.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum LedMode implements Parcelable {
    @SerializedName("0")
    TURN_OFF(R.string.humidifier_led_mode_turn_off, R.color.humidifier_led_mode_color),
    @SerializedName("1")
    RANDOM(R.string.humidifier_led_mode_random, R.color.humidifier_led_mode_color),
    @SerializedName("2")
    BLUE(R.string.humidifier_led_mode_blue, R.color.humidifier_led_mode_color),
    @SerializedName("3")
    GREEN(R.string.humidifier_led_mode_green, R.color.humidifier_led_mode_color),
    @SerializedName("4")
    WHITE(R.string.humidifier_led_mode_white, R.color.humidifier_led_mode_color);

    public int nameResId;
    public int colorResId;

    LedMode(int nameResId, int colorResId) {
        this.nameResId = nameResId;
        this.colorResId = colorResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public String toString() {
        // App.getInstance() must already be set, since the name string is looked up through it.
        return App.getInstance().getString(nameResId);
    }


    public static final Creator<LedMode> CREATOR = new Creator<LedMode>() {
        @Override
        public LedMode createFromParcel(Parcel in) {
            // Reading restores the constant by ordinal and then writes the parceled ids into that
            // constant, which every reference to it shares. Reordering the constants changes which
            // mode an ordinal restores.
            LedMode instance = values()[in.readInt()];
            instance.setNameResId(in.readInt());
            instance.setColorResId(in.readInt());
            return instance;
        }

        @Override
        public LedMode[] newArray(int size) {
            return new LedMode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(colorResId);
    }
}
