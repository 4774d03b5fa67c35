/*
 * Models one time window of a device schedule: start and stop strings, the weekday, an id, and the
 * next occurrence times sent under the keys next_start and next_stop. update merges non-null
 * values from another slot. clearUnusedData drops the id and next-occurrence fields, leaving
 * start, stop and day.
 */
package com.evrovia.rusklimat.network.models.devices.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CalendarSlot implements Parcelable
{
	/**
	 * The JSON key comes from RestKeys, so the annotation and any other code that reads the
	 * constant share one spelling.
	 */
	@SerializedName(RestKeys.KEY_NEXT_START)
	public String nextStart;

	@SerializedName(RestKeys.KEY_NEXT_STOP)
	public String nextStop;

	public String id;
	public String start;
	public String stop;
	public CalendarWeekday day;

	public CalendarSlot() {
		super();
	}

	/**
	 * Reads in the same order writeToParcel writes: nextStart, nextStop, id, start, stop, day. The
	 * two methods must change together.
	 */
	public CalendarSlot(Parcel in)
	{
		nextStart = in.readString();
		nextStop = in.readString();
		id = in.readString();
		start = in.readString();
		stop = in.readString();
		day = in.readParcelable(CalendarWeekday.class.getClassLoader());
	}

	public static final Creator<CalendarSlot> CREATOR = new Creator<CalendarSlot>()
	{
		@Override
		public CalendarSlot createFromParcel(Parcel in)
		{
			return new CalendarSlot(in);
		}

		@Override
		public CalendarSlot[] newArray(int size)
		{
			return new CalendarSlot[size];
		}
	};

	/**
	 * After this call only start, stop and day stay set. Gson leaves out null fields by default,
	 * so a slot serialized afterwards carries just those values.
	 */
	public void clearUnusedData() {

		setId(null);
		setNextStart(null);
		setNextStop(null);
	}

	public CalendarWeekday getDay()
	{
		return day;
	}

	public String getId()
	{
		return id;
	}

	public String getNextStart()
	{
		return nextStart;
	}

	public String getNextStop()
	{
		return nextStop;
	}

	public String getStart()
	{
		return start;
	}

	public String getStop()
	{
		return stop;
	}

	public void setDay(CalendarWeekday day)
	{
		this.day = day;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setNextStart(String nextStart)
	{
		this.nextStart = nextStart;
	}

	public void setNextStop(String nextStop)
	{
		this.nextStop = nextStop;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public void setStop(String stop)
	{
		this.stop = stop;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeString(nextStart);
		parcel.writeString(nextStop);
		parcel.writeString(id);
		parcel.writeString(start);
		parcel.writeString(stop);
		parcel.writeParcelable(day, i);
	}

	
	/**
	 * Each field is overwritten only when data holds a non-null value, so a null in data leaves
	 * the existing value untouched.
	 */
	public void update(CalendarSlot data) {

		if(data.getNextStart() != null)
			setNextStart(data.getNextStart());

		if(data.getNextStop() != null)
			setNextStop(data.getNextStop());

		if(data.getId() != null)
			setId(data.getId());

		if(data.getStart() != null)
			setStart(data.getStart());

		if(data.getStop() != null)
			setStop(data.getStop());

		if(data.getDay() != null)
			setDay(data.getDay());
	}

	public static class RestKeys {
		public static final String KEY_NEXT_START = "next_start";
		public static final String KEY_NEXT_STOP = "next_stop";
	}
}
