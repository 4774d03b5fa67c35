/*
 * Lists the four volumes a device can report, each read by Gson from a JSON string value such as
 * "50", and each carrying string and drawable resource ids used to show it. toString turns the
 * name id into localized text through the App instance. A constant is written to a Parcel as its
 * ordinal plus both ids; reading looks the shared constant up by ordinal and writes the two ids
 * back into it.
 */
package com.evrovia.rusklimat.network.models.devices.centurio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum CenturioCapacity implements Parcelable {
    @SerializedName("30")
    CAPACITY_30(R.string.water_capacity_label_30, R.drawable.ic_water_capacity_centurio_30),
    @SerializedName("50")
    CAPACITY_50(R.string.water_capacity_label_50, R.drawable.ic_water_capacity_centurio_50),
    @SerializedName("80")
    CAPACITY_80(R.string.water_capacity_label_80, R.drawable.ic_water_capacity_centurio_80),
    @SerializedName("100")
    CAPACITY_100(R.string.water_capacity_label_100, R.drawable.ic_water_capacity_centurio_100);

    /**
     * Mutable on an enum constant, so any change is seen by every holder of that constant in the
     * process.
     */
    public int nameResId;

    public int imageResId;

    CenturioCapacity(int nameResId, int imageResId) {
        this.nameResId = nameResId;
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    /**
     * Compares constant names and not JSON values, ignoring case: "capacity_50" returns
     * CAPACITY_50, but "50" or null returns null.
     */
    public static CenturioCapacity parseCapacity(String str) {
        for (CenturioCapacity centurioCapacity : CenturioCapacity.values()) {
            if (centurioCapacity.name().equalsIgnoreCase(str)) {
                return centurioCapacity;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Needs App to be initialized; the text follows the current locale.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal comes first because createFromParcel reads it first to pick the constant.
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(imageResId);
    }

    public static final Creator<CenturioCapacity> CREATOR = new Creator<CenturioCapacity>() {
        @Override
        public CenturioCapacity createFromParcel(Parcel in) {
            // An ordinal outside 0 to 3 throws ArrayIndexOutOfBoundsException; the setters then
            // overwrite the ids on the shared constant itself.
            CenturioCapacity centurioCapacity = CenturioCapacity.values()[in.readInt()];
            centurioCapacity.setNameResId(in.readInt());
            centurioCapacity.setImageResId(in.readInt());
            return centurioCapacity;
        }

        @Override
        public CenturioCapacity[] newArray(int size) {
            return new CenturioCapacity[size];
        }
    };
}
