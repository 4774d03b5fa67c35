/*
 * Lists the operating modes and maps each JSON value to a constant that carries a string resource
 * id for its display name. toString resolves that id through the App singleton, so App's instance
 * must exist. Parcelling writes the ordinal and then the resource id, and reading stores the id
 * back on the constant it looks up.
 */
package com.evrovia.rusklimat.network.models.devices.ac_b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum
        AcBMode implements Parcelable
{
    @SerializedName("1")
    COOL(R.string.ac_b_mode_cool),
    @SerializedName("4")
    HEAT(R.string.ac_b_mode_heat),
    @SerializedName("0")
    AUTO(R.string.ac_b_mode_auto),
    @SerializedName("2")
    DRY(R.string.ac_b_mode_dry),
    @SerializedName("6")
    FAN(R.string.ac_b_mode_fan);

    public int nameResId;

    AcBMode(int nameResId)
    {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public String toString()
    {
        return App.getInstance().getString(nameResId);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(ordinal());
        dest.writeInt(nameResId);
    }

    public static final Parcelable.Creator<AcBMode> CREATOR = new Parcelable.Creator<AcBMode>() {
        @Override
        public AcBMode createFromParcel(Parcel source)
        {
            // The constant is a shared singleton, so setNameResId here changes the id seen by
            // every use of that mode.
            AcBMode result = values()[source.readInt()];
            result.setNameResId(source.readInt());
            return result;
        }

        @Override
        public AcBMode[] newArray (int size) {
            return new AcBMode[size];
        }
    };
}
