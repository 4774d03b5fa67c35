/*
 * Holds one country record, filled from JSON by Gson through the serialized keys and passed
 * between Android components as a Parcelable; the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them.
 */
package com.evrovia.countrypicker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Country implements Parcelable {

    @SerializedName("name")
    public String name;

    @SerializedName("en_name")
    public String enName;

    @SerializedName("iso_code")
    public String isoCode;

    @SerializedName("phone_code")
    public int phoneCode;


    public Country() {

    }

    /**
     * Leaves name and enName null; only the ISO code and dialing code are set.
     */
    public Country(String isoCode, int phoneCode) {
        this.isoCode = isoCode;
        this.phoneCode = phoneCode;
    }

    /**
     * Read order must stay name, enName, isoCode, phoneCode to match writeToParcel, or values land
     * in the wrong fields.
     */
    Country(Parcel in) {
        name = in.readString();
        enName = in.readString();
        isoCode = in.readString();
        phoneCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(enName);
        dest.writeString(isoCode);
        dest.writeInt(phoneCode);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
