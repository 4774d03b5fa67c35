/*
 * Lists six fan speeds, decoded from JSON values 0 to 5, each with one drawable resource id for
 * its image. The Parcelable form is the ordinal followed by that id. CREATOR reads both back and
 * stores the id on the shared constant, so a parcel carrying a different id changes the image for
 * every user of that constant.
 */
package com.evrovia.rusklimat.network.models.devices.air;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

public enum AirSpeed implements Parcelable {

    @SerializedName("0")
    SPEED_0(R.drawable.ic_air_speed_0),

    @SerializedName("1")
    SPEED_1(R.drawable.ic_air_speed_1),

    @SerializedName("2")
    SPEED_2(R.drawable.ic_air_speed_2),

    @SerializedName("3")
    SPEED_3(R.drawable.ic_air_speed_3),

    @SerializedName("4")
    SPEED_4(R.drawable.ic_air_speed_4),

    @SerializedName("5")
    SPEED_5(R.drawable.ic_air_speed_5);

    AirSpeed(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return App.getInstance().getString(imageResId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The ordinal goes first because createFromParcel needs it to pick the constant before
        // reading the image id.
        parcel.writeInt(ordinal());
        parcel.writeInt(imageResId);
    }

    public static final Creator<AirSpeed> CREATOR = new Parcelable.Creator<AirSpeed>() {

        @Override
        public AirSpeed createFromParcel(Parcel parcel) {
            AirSpeed airSpeed = values()[parcel.readInt()];
            airSpeed.setImageResId(parcel.readInt());
            return airSpeed;
        }

        @Override
        public AirSpeed[] newArray(int size) {
            return new AirSpeed[size];
        }
    };

    public int imageResId;
}
