/*
 * Holds the FloorMode and State that a calendar slot carries, and lets the pair travel through an
 * Android Parcel.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovia.rusklimat.network.models.devices.State;

/**
 * Параметры слота календаря
 */
public class FloorCalendarParams implements Parcelable {


    public static final Creator<FloorCalendarParams> CREATOR = new Creator<FloorCalendarParams>() {
        @Override
        public FloorCalendarParams createFromParcel(Parcel in) {
            return new FloorCalendarParams(in);
        }

        @Override
        public FloorCalendarParams[] newArray(int size) {
            return new FloorCalendarParams[size];
        }
    };

    public FloorMode getMode() {
        return mode;
    }

    public State getState() {
        return state;
    }

    public void setMode(FloorMode value) {
        mode = value;
    }

    public void setState(State value) {
        state = value;
    }


    public FloorMode mode;
    public State state;

    /**
     * Both values are stored as given. Either may be null, since writeParcelable and
     * readParcelable carry null through a Parcel.
     */
    public FloorCalendarParams(FloorMode mode, State state) {
        this.mode = mode;
        this.state = state;
    }

    private FloorCalendarParams(Parcel in) {
        // Reads mode before state, the same order in which writeToParcel writes them. Swapping one
        // side would hand a State's bytes to FloorMode's reader.
        mode = in.readParcelable(FloorMode.class.getClassLoader());
        state = in.readParcelable(State.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeParcelable(mode, flags);
        dest.writeParcelable(state, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
