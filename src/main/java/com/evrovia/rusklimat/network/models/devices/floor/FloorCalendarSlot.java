/*
 * Extends the generic calendar slot with floor-specific params. A convenience constructor sets the
 * slot end to DEFAULT_STOP_VALUE, and params are appended after the superclass data when the slot
 * is flattened to a Parcel.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;

import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;

/**
 * Слот календаря
 */
public class FloorCalendarSlot extends CalendarSlot {

    /** Параметры слота по умолчанию в минутах (1 час) */
    public static final String DEFAULT_STOP_VALUE = "60";

    /** Параметры слота по умолчанию в минутах (1 день) */
    public static final String DEFAULT_STOP_ALL_DAY_VALUE = "1440";

    public static final Creator<FloorCalendarSlot> CREATOR = new Creator<FloorCalendarSlot>() {
        @Override
        public FloorCalendarSlot createFromParcel(Parcel in) {
            return new FloorCalendarSlot(in);
        }

        @Override
        public FloorCalendarSlot[] newArray(int size) {
            return new FloorCalendarSlot[size];
        }
    };

    /** Параметры слота */
    public FloorCalendarParams params;

    public FloorCalendarParams getParams() {
        return params;
    }

    public void setParams(FloorCalendarParams value) {
        params = value;
    }

    /**
     * Merges the superclass fields first, then replaces params only when the incoming slot has
     * them. A null params keeps the current one, and a non-null one is shared by reference with
     * the source slot.
     */
    public void update(FloorCalendarSlot slot) {
        super.update(slot);
        if (slot.getParams() != null) {
            setParams(slot.getParams());
        }
    }

    public FloorCalendarSlot() {
    }

    public FloorCalendarSlot(CalendarWeekday day, String start, FloorMode mode, State state) {
        setDay(day);
        setStart(start);
        // This constructor sets stop to DEFAULT_STOP_VALUE, "60", whatever start is given. Callers
        // that need a different end must call setStop afterwards.
        setStop(DEFAULT_STOP_VALUE);
        setParams(new FloorCalendarParams(mode, state));
    }

    private FloorCalendarSlot(Parcel in) {
        // CalendarSlot's data comes first and params after it, matching writeToParcel.
        super(in);
        params = in.readParcelable(FloorCalendarParams.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(params, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
