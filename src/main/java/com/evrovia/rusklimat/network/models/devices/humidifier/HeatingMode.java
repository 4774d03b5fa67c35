/*
 * Enumerates four heating states of a humidifier, with JSON codes "0" to "3" bound through
 * @SerializedName. Each state carries a display-name string resource and a color resource.
 * toString resolves the name through the application instance, so printing a constant yields
 * localized text rather than the constant name. Parceling writes the ordinal, then the name id and
 * then the color id. Reading picks the constant by ordinal and writes both ids back onto it.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum HeatingMode implements Parcelable {
    @SerializedName("0")
    BOTH_TURN_OFF(R.string.humidifier_heating_mode_both_turn_off, R.color.humidifier_heating_mode_color),

    @SerializedName("1")
    HEAT(R.string.humidifier_heating_mode_heat, R.color.humidifier_heating_mode_color),

    @SerializedName("2")
    ULTRAVIOLET(R.string.humidifier_heating_mode_ultraviolet, R.color.humidifier_heating_mode_color),

    @SerializedName("3")
    BOTH_TURN_ON(R.string.humidifier_heating_mode_both_turn_on, R.color.humidifier_heating_mode_color),
    ;

    /**
     * Both resource ids are public and mutable on shared constants, so a change through a setter
     * or a parcel read is seen by every user of that constant.
     */
    public int nameResId;
    public int colorResId;

    HeatingMode(int nameResId, int colorResId) {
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
        // Relies on App.getInstance() being available. String concatenation, logging or list
        // adapters that call toString get the localized name here, not HEAT or ULTRAVIOLET.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(colorResId);
    }

    public static final Parcelable.Creator<HeatingMode> CREATOR
            = new Parcelable.Creator<HeatingMode>() {

        @Override public HeatingMode createFromParcel(Parcel in) {
            // Reads must follow the write order: ordinal, name id, color id. An ordinal outside
            // 0..3 throws ArrayIndexOutOfBoundsException.
            HeatingMode result = HeatingMode.values()[in.readInt()];
            result.setNameResId(in.readInt());
            result.setColorResId(in.readInt());
            return result;
        }

        @Override public HeatingMode[] newArray(int size) {
            return new HeatingMode[size];
        }
    };

}
