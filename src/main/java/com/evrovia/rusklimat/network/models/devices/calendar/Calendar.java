/*
 * Holds one schedule record as read by Gson, with its device list and the info block that arrives
 * under the JSON key "info". It can pass between Android components as a Parcelable. A Calendar
 * nests CalendarDevice entries, and those nest CalendarSlot entries, each parcelled by its own
 * CREATOR. Equality and hashing look only at id and name, so two instances with different
 * schedules or devices still count as equal.
 */
package com.evrovia.rusklimat.network.models.devices.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

import java.util.List;

public class Calendar implements Parcelable
{
	public String id;
	public String name;
	/**
	 * Gson fills this from the JSON key "info", so the Java field name is not used on the wire.
	 */
	@SerializedName("info")
	public Water2CalendarInfo water2Info;
	public String schedule;
	public String note;
	public State active;
	public List<CalendarDevice> devices;


	public Calendar() {
		super();
	}

	/**
	 * Copies field references one by one, so the copy shares the same State and Water2CalendarInfo
	 * objects as the source, and any change made inside those objects shows through both.
	 */
	public Calendar(Calendar copy) {
		this.id = copy.id;
		this.name = copy.name;
		this.schedule = copy.schedule;
		this.active = copy.active;
		this.note = copy.note;
		this.water2Info = copy.water2Info;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: id, name, schedule, active,
	 * note, devices, water2Info. Adding or moving a field on one side but not the other misaligns
	 * every later read.
	 */
	private Calendar(Parcel in)
	{
		id = in.readString();
		name = in.readString();
		schedule = in.readString();
		active = in.readParcelable(State.class.getClassLoader());
		note = in.readString();
		devices = in.createTypedArrayList(CalendarDevice.CREATOR);
		water2Info = in.readParcelable(Water2CalendarInfo.class.getClassLoader());
	}

	public static final Creator<Calendar> CREATOR = new Creator<Calendar>()
	{
		@Override
		public Calendar createFromParcel(Parcel in)
		{
			return new Calendar(in);
		}

		@Override
		public Calendar[] newArray(int size)
		{
			return new Calendar[size];
		}
	};

	public State getActive()
	{
		return active;
	}

	public List<CalendarDevice> getDevices()
	{
		return devices;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getNote()
	{
		return note;
	}

	public String getSchedule()
	{
		return schedule;
	}

	public void setActive(State active)
	{
		this.active = active;
	}

	public void setDevices(List<CalendarDevice> devices)
	{
		this.devices = devices;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public void setSchedule(String schedule)
	{
		this.schedule = schedule;
	}

	public Water2CalendarInfo getWater2Info() {
		return water2Info;
	}

	public void setWater2Info(Water2CalendarInfo water2Info) {
		this.water2Info = water2Info;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeString(id);
		parcel.writeString(name);
		parcel.writeString(schedule);
		parcel.writeParcelable(active, i);
		parcel.writeString(note);
		parcel.writeTypedList(devices);
		parcel.writeParcelable(water2Info, i);
	}

	/**
	 * Built from id and name only, matching equals, so objects that equals treats as the same get
	 * the same hash. For id "a" and name "b" the result is 31 * "a".hashCode() + "b".hashCode().
	 */
	@Override
	public int hashCode() {
		int result = getId().hashCode();
		result = 31 * result + getName().hashCode();
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Calendar)) return false;

		Calendar calendar = (Calendar) o;

		if (!getId().equals(calendar.getId())) return false;
		return getName().equals(calendar.getName());
	}
}
