/*
 * Six power levels, POWER_0 to POWER_5, exchanged as "0" to "5" through @SerializedName. Each
 * level carries two drawable ids, autoImageResId and customImageResId, chosen per constant in its
 * declaration. A Parcel gets the ordinal followed by both ids, and createFromParcel reads them
 * back in that order onto the shared enum constant, not onto a new object.
 */
package com.evrovia.rusklimat.network.models.devices.convector2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

public enum Convector2Power implements Parcelable {
    @SerializedName("0") POWER_0(R.drawable.ic_convector_2_auto_power_0, R.drawable.ic_convector_2_custom_power_0),
    @SerializedName("1") POWER_1(R.drawable.ic_convector_2_auto_power_1, R.drawable.ic_convector_2_custom_power_1),
    @SerializedName("2") POWER_2(R.drawable.ic_convector_2_auto_power_2, R.drawable.ic_convector_2_custom_power_2),
    @SerializedName("3") POWER_3(R.drawable.ic_convector_2_auto_power_3, R.drawable.ic_convector_2_custom_power_3),
    @SerializedName("4") POWER_4(R.drawable.ic_convector_2_auto_power_4, R.drawable.ic_convector_2_custom_power_4),
    @SerializedName("5") POWER_5(R.drawable.ic_convector_2_auto_power_5, R.drawable.ic_convector_2_custom_power_5);

    /**
     * Both ids are mutable fields of the constant itself. A setter call therefore changes the
     * image for every holder of that level, since there is no per-use copy.
     */
    public int autoImageResId;
    public int customImageResId;

    Convector2Power(int autoImageResId, int customImageResId) {
        this.autoImageResId = autoImageResId;
        this.customImageResId = customImageResId;
    }

    public int getAutoImageResId() {
        return autoImageResId;
    }

    public int getCustomImageResId() {
        return customImageResId;
    }

    public void setAutoImageResId(int autoImageResId) {
        this.autoImageResId = autoImageResId;
    }

    public void setCustomImageResId(int customImageResId) {
        this.customImageResId = customImageResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints in a fixed order: ordinal, autoImageResId, customImageResId. createFromParcel
        // must read them in exactly this order, or the ids land in the wrong fields.
        dest.writeInt(this.ordinal());
        dest.writeInt(this.autoImageResId);
        dest.writeInt(this.customImageResId);
    }

    public static final Parcelable.Creator<Convector2Power> CREATOR = new Parcelable.Creator<Convector2Power>() {
        public Convector2Power createFromParcel(Parcel source) {
            // values()[ordinal] returns the singleton constant; for example, ordinal 3 gives
            // POWER_3, and an ordinal above 5 throws ArrayIndexOutOfBoundsException. The two reads
            // that follow overwrite that constant's ids with the parceled ones.
            Convector2Power power = Convector2Power.values()[source.readInt()];
            power.setAutoImageResId(source.readInt());
            power.setCustomImageResId(source.readInt());
            return power;
        }
        // Array factory that Parcelable.Creator requires; its elements start as null.
        public Convector2Power[] newArray(int size) {
            return new Convector2Power[size];
        }
    };
}
