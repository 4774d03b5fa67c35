/*
 * Lists the seven weekdays plus ALL. Gson maps each one to a lowercase JSON name, and each holds a
 * string resource for its short label. Helpers step back one day and convert to java.util.Calendar
 * day constants. Each constant is parcelled as its ordinal plus its current resource id.
 */
package com.evrovia.rusklimat.network.models.devices.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ru.rusklimat.ballu.R;

public enum  CalendarWeekday implements Parcelable
{
	@SerializedName(value = "monday")
	MONDAY(R.string.calendar_monday_short),
	@SerializedName(value = "tuesday")
	TUESDAY(R.string.calendar_tuesday_short),
	@SerializedName(value = "wednesday")
	WEDNESDAY(R.string.calendar_wednesday_short),
	@SerializedName(value = "thursday")
	THURSDAY(R.string.calendar_thursday_short),
	@SerializedName(value = "friday")
	FRIDAY(R.string.calendar_friday_short),
	@SerializedName(value = "saturday")
	SATURDAY(R.string.calendar_saturday_short),
	@SerializedName(value = "sunday")
	SUNDAY(R.string.calendar_sunday_short),
	@SerializedName(value = "all")
	ALL(R.string.calendar_monday_short);

	/**
	 * This field can be changed. Each constant is a single shared instance, so a change made
	 * through setNameResId or during unparcelling is seen everywhere that constant is used.
	 */
	public int nameResId;

	CalendarWeekday(int id)
	{
		nameResId = id;
	}

	public int getNameResId()
	{
		return nameResId;
	}

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}

	/**
	 * Steps back one day and wraps around, so MONDAY gives SUNDAY. ALL breaks out of the switch
	 * and returns null, and a null argument throws NullPointerException at the switch.
	 */
	public static CalendarWeekday beforeThisWeekday(CalendarWeekday dayToGetPrevious) {
		switch (dayToGetPrevious) {
			case ALL:
				break;
			case MONDAY:
				return SUNDAY;
			case TUESDAY:
				return MONDAY;
			case WEDNESDAY:
				return TUESDAY;
			case THURSDAY:
				return WEDNESDAY;
			case FRIDAY:
				return THURSDAY;
			case SATURDAY:
				return FRIDAY;
			case SUNDAY:
				return SATURDAY;
		}

		return null;
	}

	/**
	 * Maps each weekday to its java.util.Calendar constant. FRIDAY gives Calendar.FRIDAY, which is
	 * 6 because that class numbers SUNDAY as 1. ALL matches no case and falls back to MONDAY.
	 */
	public static int parseCalendarDay(CalendarWeekday day) {
		switch (day) {
			case MONDAY:
				return java.util.Calendar.MONDAY;
			case TUESDAY:
				return java.util.Calendar.TUESDAY;
			case WEDNESDAY:
				return java.util.Calendar.WEDNESDAY;
			case THURSDAY:
				return java.util.Calendar.THURSDAY;
			case FRIDAY:
				return java.util.Calendar.FRIDAY;
			case SATURDAY:
				return java.util.Calendar.SATURDAY;
			case SUNDAY:
				return java.util.Calendar.SUNDAY;

		}

		return java.util.Calendar.MONDAY;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes the ordinal first and the resource id second. The constant order and this write order
	 * must both stay in step with createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeInt(ordinal());
		parcel.writeInt(nameResId);
	}

	public static final Creator<CalendarWeekday> CREATOR = new Creator<CalendarWeekday>()
	{
		@Override
		public CalendarWeekday createFromParcel(Parcel in)
		{
			// Looks up the constant by the ordinal read first. It then overwrites that shared
			// constant's resource id with the second int.
			CalendarWeekday day = values()[in.readInt()];
			day.setNameResId(in.readInt());
			return day;
		}

		@Override
		public CalendarWeekday[] newArray(int size)
		{
			return new CalendarWeekday[size];
		}
	};
}
