/*
 * Three LED brightness levels that show a localized name and convert to and from the numbers in
 * RestKeys. getByMode gives the number for a level, getByValue buckets any number back into a
 * level, and parceling stores the ordinal and then the name resource.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum LedFixMode implements Parcelable {
    MIN(R.string.humidifier_settings_led_brightness_min),
    MEDIUM(R.string.humidifier_settings_led_brightness_medium),
    MAX(R.string.humidifier_settings_led_brightness_max);

    public int nameResId;

    LedFixMode(int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * Returns 33, 66 or 99 for MIN, MEDIUM or MAX. None of the three constants reaches the default
     * branch, and a null argument throws NullPointerException in the enum switch.
     */
    public static int getByMode(LedFixMode ledFixMode) {
        switch (ledFixMode) {
            case MAX:
                return RestKeys.VALUE_MAX;
            case MEDIUM:
                return RestKeys.VALUE_MEDIUM;
            case MIN:
                return RestKeys.VALUE_MIN;
            default:
                return 66;
        }
    }

    /**
     * Buckets by upper bounds: up to 50 is MIN, 51 to 70 is MEDIUM and above 70 is MAX. So 33, 66
     * and 99 from getByMode map back to their own level, and 0 or negative values fall to MIN.
     */
    public static LedFixMode getByValue(int value) {
        if (value <= 50) {
            return MIN;
        } else if (value <= 70) {
            return MEDIUM;
        } else {
            return MAX;
        }
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public String toString() {
        // Resolves the name through the application instance, so that instance must exist before
        // any mode is turned into a string.
        return App.getInstance().getString(nameResId);
    }


    public static final Creator<LedFixMode> CREATOR = new Creator<LedFixMode>() {
        @Override
        public LedFixMode createFromParcel(Parcel in) {
            LedFixMode instance = values()[in.readInt()];
            instance.setNameResId(in.readInt());
            return instance;
        }

        @Override
        public LedFixMode[] newArray(int size) {
            return new LedFixMode[size];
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
    }

    public static class RestKeys {
        public static final int VALUE_MIN = 33;
        public static final int VALUE_MEDIUM = 66;
        public static final int VALUE_MAX = 99;

        public static final int SHIFT_FOR_MIN = 17;
        public static final int SHIFT_FOR_MEDIUM = 4;
    }
}
