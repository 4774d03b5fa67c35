/*
 * Humidifier operating modes, each paired with a name string resource and an icon drawable
 * resource. `toString` resolves the name through the application instance. That gives the
 * translated name rather than the constant's identifier, which matters wherever the mode is shown
 * as text. A constant is parcelled as its ordinal, name id and icon id. Because the ids are
 * mutable fields on shared constants, both the setters and unparcelling change them for every user
 * of that constant.
 */
package com.evrovia.rusklimat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum HumidifierCommonMode implements Parcelable {

    OFF(R.string.humidifier_led_mode_turn_off, R.drawable.ic_turn_off_app_color),
    MANUAL(R.string.humidifier_mode_manual, R.drawable.ic_humidifier_mode_manual),
    AUTO(R.string.humidifier_mode_auto, R.drawable.ic_humidifier_mode_auto),
    HEALTH(R.string.humidifier_mode_health, R.drawable.ic_humidifier_mode_health),
    NIGHT(R.string.humidifier_mode_night, R.drawable.ic_humidifier_mode_night),
    BABY(R.string.humidifier_mode_baby, R.drawable.ic_humidifier_mode_baby),
    FITNESS(R.string.humidifier_mode_fitness, R.drawable.ic_humidifier_mode_fitness),
    YOGA(R.string.humidifier_mode_yoga, R.drawable.ic_humidifier_mode_yoga),
    MEDITATION(R.string.humidifier_mode_meditation, R.drawable.ic_humidifier_mode_meditation),
    PRANA_AUTO(R.string.humidifier_mode_prana_auto, R.drawable.ic_humidifier_mode_prana_auto),
    PRANA_MANUAL(R.string.humidifier_mode_prana_manual, R.drawable.ic_humidifier_mode_prana_manual);

    public int nameResId;
    public int iconResId;

    HumidifierCommonMode(int nameResId, int iconResId) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Changes the icon on the shared constant, not on a copy.
     */
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(iconResId);
    }

    public static final Creator<HumidifierCommonMode> CREATOR = new Creator<HumidifierCommonMode>() {
        @Override
        public HumidifierCommonMode createFromParcel(Parcel in) {
            // The ordinal selects the constant, e.g. 2 gives `AUTO`. The two following ints then
            // overwrite that constant's ids, in the same order `writeToParcel` wrote them.
            HumidifierCommonMode value = values()[in.readInt()];
            value.setNameResId(in.readInt());
            value.setIconResId(in.readInt());
            return value;
        }

        @Override
        public HumidifierCommonMode[] newArray(int size) {
            return new HumidifierCommonMode[size];
        }
    };

    @Override
    public String toString() {
        // Depends on `App.getInstance()` to load the string, so it returns, e.g., the localized
        // text for `MANUAL` rather than `"MANUAL"`.
        return App.getInstance().getString(nameResId);
    }
}
