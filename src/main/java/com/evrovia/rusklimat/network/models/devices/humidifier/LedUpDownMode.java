/*
 * Four states for the upper and lower LED: both off, upper only, lower only, or both on, mapped by
 * Gson from the JSON strings "0" to "3". Each state holds a name string and a colour resource and
 * prints its localized name through toString. It parcels as ordinal, name id and colour id.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum LedUpDownMode implements Parcelable {
    @SerializedName("0")
    BOTH_TURN_OFF(R.string.humidifier_led_mode_up_down_both_turn_off, R.color.humidifier_led_up_down_mode_color),
    @SerializedName("1")
    TURN_ON_UP(R.string.humidifier_led_mode_up_down_turn_on_up, R.color.humidifier_led_up_down_mode_color),
    @SerializedName("2")
    TURN_ON_DOWN(R.string.humidifier_led_mode_up_down_turn_on_down, R.color.humidifier_led_up_down_mode_color),
    @SerializedName("3")
    BOTH_TURN_ON(R.string.humidifier_led_mode_up_down_both_turn_on, R.color.humidifier_led_up_down_mode_color);

    public int nameResId;
    public int colorResId;

    LedUpDownMode(int nameResId, int colorResId) {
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
        // Depends on the application instance for resource lookup, so calling it before that
        // instance exists fails.
        return App.getInstance().getString(nameResId);
    }


    public static final Creator<LedUpDownMode> CREATOR = new Creator<LedUpDownMode>() {
        @Override
        public LedUpDownMode createFromParcel(Parcel in) {
            // The ordinal selects the constant, so the declaration order must be the same on both
            // ends of the parcel. The two ids that follow overwrite that constant's fields for all
            // its users, and they must be read in the order writeToParcel writes them.
            LedUpDownMode instance = values()[in.readInt()];
            instance.setNameResId(in.readInt());
            instance.setColorResId(in.readInt());
            return instance;
        }

        @Override
        public LedUpDownMode[] newArray(int size) {
            return new LedUpDownMode[size];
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
