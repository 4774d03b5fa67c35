/*
 * Calendar slot for a water device that adds params holding a LocalWaterCalendarMode to the base
 * day/start/stop slot. A slot is built from a local slot for a given weekday, or restored from a
 * Parcel. Parceling writes the base fields and then params, and CREATOR reads them in that order.
 * WaterCalendarParams serializes the mode under JSON key "mode" and parcels it with
 * writeSerializable.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarMode;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;

public class WaterCalendarSlot extends CalendarSlot {
    public WaterCalendarParams params;

    public WaterCalendarParams getParams() {
        return params;
    }

    public void setParams(WaterCalendarParams params) {
        this.params = params;
    }

    /**
     * The base fields merge first. params is replaced as a whole object, not merged field by
     * field, and only when the incoming slot has params.
     */
    public void update(WaterCalendarSlot slot) {
        super.update(slot);
        if (slot.getParams() != null) {
            setParams(slot.getParams());
        }
    }

    /**
     * The start value is passed through unchanged, while the stop value goes through
     * String.valueOf to get its string form. The local calendar mode is wrapped in a new params
     * object, so this slot never shares params with the local slot.
     */
    public WaterCalendarSlot(CalendarWeekday day, LocalWaterCalendarSlot slot) {
        setDay(day);
        setStart(slot.getStart());
        setStop(String.valueOf(slot.getStop()));
        setParams(new WaterCalendarParams(slot.getCalendarMode()));
    }

    /**
     * Private because only CREATOR builds slots from a Parcel. It must read in the same order
     * writeToParcel writes.
     */
    private WaterCalendarSlot(Parcel in) {
        super(in);
        params = in.readParcelable(WaterCalendarParams.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields to match the read order in the Parcel constructor.
        dest.writeParcelable(params, flags);
    }

    public static final Parcelable.Creator<WaterCalendarSlot> CREATOR = new Parcelable.Creator<WaterCalendarSlot>() {
        @Override
        public WaterCalendarSlot createFromParcel(Parcel in) {
            return new WaterCalendarSlot(in);
        }

        @Override
        public WaterCalendarSlot[] newArray(int size) {
            return new WaterCalendarSlot[size];
        }
    };

    /**
     * Wrapper that nests the calendar mode as {"mode": ...} inside the slot's params.
     */
    public static class WaterCalendarParams implements Parcelable {
        @SerializedName("mode")
        public LocalWaterCalendarMode calendarMode;

        public WaterCalendarParams(LocalWaterCalendarMode type) {
            calendarMode = type;
        }

        public LocalWaterCalendarMode getCalendarMode() {
            return calendarMode;
        }

        public void setCalendarMode(LocalWaterCalendarMode calendarMode) {
            this.calendarMode = calendarMode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeSerializable requires LocalWaterCalendarMode to be Serializable. The cast in
            // WaterCalendarParams(Parcel) relies on the same type coming back.
            dest.writeSerializable(calendarMode);
        }

        public static final Creator<WaterCalendarParams> CREATOR = new Creator<WaterCalendarParams>() {
            @Override
            public WaterCalendarParams createFromParcel(Parcel in) {
                return new WaterCalendarParams(in);
            }

            @Override
            public WaterCalendarParams[] newArray(int size) {
                return new WaterCalendarParams[size];
            }
        };

        public WaterCalendarParams(Parcel in) {
            calendarMode = (LocalWaterCalendarMode) in.readSerializable();
        }

    }
}
