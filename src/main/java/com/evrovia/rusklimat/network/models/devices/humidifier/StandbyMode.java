/*
 * Three standby display modes: humidity with temperature and time, humidity with temperature, or
 * time alone, mapped from the JSON strings "0" to "2". Each mode pairs a name string with a colour
 * resource and shows its localized name via toString. It parcels as ordinal, name id and colour
 * id.
 */
package com.evrovia.rusklimat.network.models.devices.humidifier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum StandbyMode implements Parcelable {

    @SerializedName("0")
    HUMIDITY_TEMP_TIME(R.string.humidifier_standby_mode_humidity_temp_time, R.color.humidifier_standby_mode_color),
    @SerializedName("1")
    HUMIDITY_TEMP(R.string.humidifier_standby_mode_humidity_temp, R.color.humidifier_standby_mode_color),
    @SerializedName("2")
    TIME(R.string.humidifier_standby_mode_time, R.color.humidifier_standby_mode_color);

    public int nameResId;
    public int colorResId;

    StandbyMode(int nameResId, int colorResId) {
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
        // Looks the name up through the application instance, which has to be available whenever a
        // mode is printed.
        return App.getInstance().getString(nameResId);
    }


    public static final Creator<StandbyMode> CREATOR = new Creator<StandbyMode>() {
        @Override
        public StandbyMode createFromParcel(Parcel in) {
            // An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException. Otherwise the next
            // two ints replace the shared constant's name and colour ids.
            StandbyMode instance = values()[in.readInt()];
            instance.setNameResId(in.readInt());
            instance.setColorResId(in.readInt());
            return instance;
        }

        @Override
        public StandbyMode[] newArray(int size) {
            return new StandbyMode[size];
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
