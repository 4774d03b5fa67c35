/*
 * Day of the week for schedules, mapped from JSON strings "0" (Monday) to "6" (Sunday). Each day
 * carries a string resource for its name. toString is not overridden, so it returns the constant
 * name. Parceling writes the ordinal and the resource id, and CREATOR writes that id back onto the
 * shared constant.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

public enum WeekDay implements Parcelable {
    @SerializedName("0") MONDAY(R.string.calendar_monday),
    @SerializedName("1") TUESDAY(R.string.calendar_tuesday),
    @SerializedName("2") WEDNESDAY(R.string.calendar_wednesday),
    @SerializedName("3") THURSDAY(R.string.calendar_thursday),
    @SerializedName("4") FRIDAY(R.string.calendar_friday),
    @SerializedName("5") SATURDAY(R.string.calendar_saturday),
    @SerializedName("6") SUNDAY(R.string.calendar_sunday);

    /**
     * This field is mutable on a singleton constant, so changing it affects every reference to
     * that day.
     */
    public int nameResId;

    WeekDay(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because declaration order matches the codes, the ordinal equals the JSON number: SUNDAY
        // is written as 6.
        dest.writeInt(this.ordinal());
        dest.writeInt(this.nameResId);
    }

    public static final Creator<WeekDay> CREATOR = new Creator<WeekDay>() {
        @Override
        public WeekDay createFromParcel(Parcel source) {
            // An index outside 0..6 throws ArrayIndexOutOfBoundsException. The second int then
            // overwrites the day's resource id in place.
            WeekDay weekDay = WeekDay.values()[source.readInt()];
            weekDay.setNameResId(source.readInt());
            return weekDay;
        }

        @Override
        public WeekDay[] newArray(int size) {
            return new WeekDay[size];
        }
    };
}
