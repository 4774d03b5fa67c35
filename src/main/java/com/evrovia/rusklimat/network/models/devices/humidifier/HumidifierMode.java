/*
 * Enumerates humidifier operating modes, each carrying a display-name string resource, an icon
 * drawable and a color resource. Gson binds JSON codes through @SerializedName. The codes skip
 * "5", so from FITNESS onward they no longer equal the ordinal that parceling uses. writeToParcel
 * stores the ordinal and the three resource ids, and CREATOR looks the constant up by ordinal and
 * writes the ids back onto it. toString yields the localized name through the application
 * instance.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum HumidifierMode implements Parcelable {
    @SerializedName("0")
    OFF(R.string.humidifier_mode_off, R.drawable.ic_humidifier_mode_auto, R.color.humidifier_mode_color),

    @SerializedName("1")
    AUTO(R.string.humidifier_mode_auto, R.drawable.ic_humidifier_mode_auto, R.color.humidifier_mode_color),

    @SerializedName("2")
    HEALTH(R.string.humidifier_mode_health, R.drawable.ic_humidifier_mode_health, R.color.humidifier_mode_color),

    @SerializedName("3")
    NIGHT(R.string.humidifier_mode_night, R.drawable.ic_humidifier_mode_night, R.color.humidifier_mode_color),

    @SerializedName("4")
    BABY(R.string.humidifier_mode_baby, R.drawable.ic_humidifier_mode_baby, R.color.humidifier_mode_color),

    @SerializedName("6")
    FITNESS(R.string.humidifier_mode_fitness, R.drawable.ic_humidifier_mode_fitness, R.color.humidifier_mode_color),

    @SerializedName("7")
    YOGA(R.string.humidifier_mode_yoga, R.drawable.ic_humidifier_mode_yoga, R.color.humidifier_mode_color),

    @SerializedName("8")
    MEDITATION(R.string.humidifier_mode_meditation, R.drawable.ic_humidifier_mode_meditation, R.color.humidifier_mode_color),

    /**
     * PRANA and PRANA_MANUAL share both name and icon, so they show identical labels. They differ
     * only by JSON code ("9" versus "13") and by ordinal (8 versus 12).
     */
    @SerializedName("9")
    PRANA(R.string.humidifier_mode_prana_manual, R.drawable.ic_humidifier_mode_prana_manual, R.color.humidifier_mode_color),

    /**
     * An icon id of 0 is not a valid resource. It marks the modes with no drawable:
     * MEDITATION_TIMER, ALARM_TURN_ON, DEMO and the three HUMIDITY_TURN_ON modes. Code using
     * getIconResId has to handle 0 before loading a drawable.
     */
    @SerializedName("10")
    MEDITATION_TIMER(R.string.humidifier_mode_meditation_timer, 0, R.color.humidifier_mode_color),

    @SerializedName("11")
    ALARM_TURN_ON(R.string.humidifier_mode_alarm_turn_on, 0, R.color.humidifier_mode_color),

    @SerializedName("12")
    PRANA_AUTO(R.string.humidifier_mode_prana_auto, R.drawable.ic_humidifier_mode_prana_auto, R.color.humidifier_mode_color),

    @SerializedName("13")
    PRANA_MANUAL(R.string.humidifier_mode_prana_manual, R.drawable.ic_humidifier_mode_prana_manual, R.color.humidifier_mode_color),

    @SerializedName("14")
    DEMO(R.string.humidifier_mode_demo, 0, R.color.humidifier_mode_color),

    @SerializedName("15")
    HUMIDITY_TURN_ON_HUM(R.string.humidifier_mode_humidity_turn_on_hum, 0, R.color.humidifier_mode_color),

    @SerializedName("16")
    HUMIDITY_TURN_ON_SPEED(R.string.humidifier_mode_humidity_turn_on_speed, 0, R.color.humidifier_mode_color),

    @SerializedName("17")
    HUMIDITY_TURN_ON_HUM_AND_SPEED(R.string.humidifier_mode_humidity_turn_on_hum_and_speed, 0, R.color.humidifier_mode_color),
    ;

    /**
     * These ids are public and mutable on shared constants, so a change through the setters or a
     * parcel read is seen by every user of that constant in the process.
     */
    public int nameResId;
    public int iconResId;
    public int colorResId;

    HumidifierMode(int nameResId, int iconResId, int colorResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.colorResId = colorResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public String toString() {
        // Relies on App.getInstance() being available and returns the localized name, so the
        // constant's name is never what toString prints.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal, not the JSON code, identifies the constant in a parcel; for example,
        // FITNESS writes 5 here although its JSON code is "6". Inserting or reordering constants
        // changes these numbers.
        dest.writeInt(this.ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(iconResId);
        dest.writeInt(colorResId);
    }

    public static final Parcelable.Creator<HumidifierMode> CREATOR
            = new Parcelable.Creator<HumidifierMode>() {

        @Override public HumidifierMode createFromParcel(Parcel in) {
            // values()[ordinal] throws ArrayIndexOutOfBoundsException for an ordinal outside
            // 0..16. The three ids must then be read in the order name, icon, color that
            // writeToParcel used.
            HumidifierMode result = HumidifierMode.values()[in.readInt()];
            result.setNameResId(in.readInt());
            result.setIconResId(in.readInt());
            result.setColorResId(in.readInt());
            return result;
        }

        @Override public HumidifierMode[] newArray(int size) {
            return new HumidifierMode[size];
        }
    };
}
