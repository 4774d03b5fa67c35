/*
 * Parcelable pair of integers, a morning time and an evening time. They are written to a parcel
 * morning first and read back in the same order. No unit is fixed by this class; it only stores
 * what callers put in.
 */
package com.evrovia.rusklimat.models;

import android.os.Parcel;
import android.os.Parcelable;

public class EconomyModeResult implements Parcelable {

    public int morningTime;

    public int eveningTime;

    /**
     * Leaves both times at 0 until the setters are called.
     */
    public EconomyModeResult(){}

    public EconomyModeResult(int morningTime, int eveningTime) {
        this.morningTime = morningTime;
        this.eveningTime = eveningTime;
    }

    public int getEveningTime() {
        return eveningTime;
    }

    public int getMorningTime() {
        return morningTime;
    }

    public void setEveningTime(int eveningTime) {
        this.eveningTime = eveningTime;
    }

    public void setMorningTime(int morningTime) {
        this.morningTime = morningTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(morningTime);
        dest.writeInt(eveningTime);
    }

    public static final Creator<EconomyModeResult> CREATOR = new Creator<EconomyModeResult>() {
        @Override
        public EconomyModeResult createFromParcel(Parcel in) {
            return new EconomyModeResult(in);
        }

        @Override
        public EconomyModeResult[] newArray(int size) {
            return new EconomyModeResult[size];
        }
    };

    /**
     * The reads must follow the write order in `writeToParcel`, morning then evening, or the two
     * values swap.
     */
    private EconomyModeResult(Parcel parcel){
        morningTime = parcel.readInt();
        eveningTime = parcel.readInt();
    }
}
