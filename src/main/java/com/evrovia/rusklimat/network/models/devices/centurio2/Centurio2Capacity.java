/*
 * Lists the four volumes for Centurio2, mapped by Gson from JSON strings "30", "50", "80" and
 * "100", each with a label string id and a drawable id. toString resolves the label through the
 * App instance. Parceling writes the ordinal and both ids; reading picks the constant by ordinal
 * and sets the ids on that shared constant.
 */
package com.evrovia.rusklimat.network.models.devices.centurio2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum Centurio2Capacity implements Parcelable {
    @SerializedName("30")
    CAPACITY_30(R.string.water_capacity_label_30, R.drawable.ic_water_capacity_centurio_30),
    @SerializedName("50")
    CAPACITY_50(R.string.water_capacity_label_50, R.drawable.ic_water_capacity_centurio_50),
    @SerializedName("80")
    CAPACITY_80(R.string.water_capacity_label_80, R.drawable.ic_water_capacity_centurio_80),
    @SerializedName("100")
    CAPACITY_100(R.string.water_capacity_label_100, R.drawable.ic_water_capacity_centurio_100);

    /**
     * Public and settable on a singleton constant, so one change affects every reference to that
     * constant.
     */
    public int nameResId;

    public int imageResId;

    Centurio2Capacity(int nameResId, int imageResId) {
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
     * Matches against the constant name, case-insensitively: "CAPACITY_80" or "capacity_80" gives
     * CAPACITY_80, while a JSON value such as "80", or null, gives null.
     */
    public static Centurio2Capacity parseCapacity(String str) {
        for (Centurio2Capacity centurio2Capacity : Centurio2Capacity.values()) {
            if (centurio2Capacity.name().equalsIgnoreCase(str)) {
                return centurio2Capacity;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Depends on App.getInstance() being available; returns localized text, not the constant
        // name.
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader takes the ordinal first, then the name id, then the image id, so this order
        // must not change.
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
        dest.writeInt(imageResId);
    }

    public static final Creator<Centurio2Capacity> CREATOR = new Creator<Centurio2Capacity>() {
        @Override
        public Centurio2Capacity createFromParcel(Parcel in) {
            // values()[n] throws for n outside 0 to 3; the reads below change the ids of the
            // shared constant, not a copy.
            Centurio2Capacity centurio2Capacity = Centurio2Capacity.values()[in.readInt()];
            centurio2Capacity.setNameResId(in.readInt());
            centurio2Capacity.setImageResId(in.readInt());
            return centurio2Capacity;
        }

        @Override
        public Centurio2Capacity[] newArray(int size) {
            return new Centurio2Capacity[size];
        }
    };
}
