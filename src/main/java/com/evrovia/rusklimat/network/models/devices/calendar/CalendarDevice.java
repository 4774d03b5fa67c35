/*
 * Describes one device inside a calendar: its room, device type, optional timezone and list of
 * time slots, parcelled along with the owning Calendar. update merges a partial copy into this
 * one, and equality treats devices of the same type as the same entry.
 */
package com.evrovia.rusklimat.network.models.devices.calendar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.DeviceType;

import java.util.List;

public class CalendarDevice implements Parcelable
{
	@SerializedName("slots")
	public List<CalendarSlot> slots;

	public String room;
	public DeviceType type;
	public Float timezone;

	public CalendarDevice() {
		super();
	}

	/**
	 * Mirrors writeToParcel field for field. The timezone comes after a marker byte: 0 means null,
	 * and any other value means a float follows, because a Parcel has no direct way to write a
	 * null Float.
	 */
	private CalendarDevice(Parcel in)
	{
		slots = in.createTypedArrayList(CalendarSlot.CREATOR);
		room = in.readString();
		type = in.readParcelable(DeviceType.class.getClassLoader());
		if (in.readByte() == 0) {
			timezone = null;
		} else {
			timezone = in.readFloat();
		}
	}

	public static final Creator<CalendarDevice> CREATOR = new Creator<CalendarDevice>()
	{
		@Override
		public CalendarDevice createFromParcel(Parcel in)
		{
			return new CalendarDevice(in);
		}

		@Override
		public CalendarDevice[] newArray(int size)
		{
			return new CalendarDevice[size];
		}
	};

	public String getRoom()
	{
		return room;
	}

	public List<CalendarSlot> getSlots()
	{
		return slots;
	}

	public DeviceType getType()
	{
		return type;
	}

	public Float getTimezone() {
		return timezone;
	}

	public void setTimezone(Float timezone) {
		this.timezone = timezone;
	}

	public void setRoom(String room)
	{
		this.room = room;
	}

	public void setSlots(List<CalendarSlot> slots)
	{
		this.slots = slots;
	}

	public void setType(DeviceType type)
	{
		this.type = type;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeTypedList(slots);
		parcel.writeString(room);
		parcel.writeParcelable(type, i);
		// For a null timezone this writes marker 0 and nothing more, otherwise marker 1 followed
		// by the float. For timezone 3.0 the parcel holds 1 and then 3.0f.
		if (timezone == null) {
			parcel.writeByte((byte) 0);
		} else {
			parcel.writeByte((byte) 1);
			parcel.writeFloat(timezone);
		}
	}

	/**
	 * Copies only the non-null fields of data, so a partial update leaves existing values in
	 * place. An empty slot list still replaces the current one, because only null is skipped.
	 */
	public void update(CalendarDevice data) {

		if(data.getSlots() != null)
			setSlots(data.getSlots());


		if(data.getRoom() != null)
			setRoom(data.getRoom());

		if(data.getType() != null)
			setType(data.getType());

		if(data.getTimezone() != null)
			setTimezone(data.getTimezone());
	}

	/**
	 * Hash and equality use only the type, compared with == in equals. Two devices in different
	 * rooms with the same type are therefore equal, and a HashSet keeps just one of them.
	 */
	@Override
	public int hashCode() {
		return getType().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CalendarDevice)) return false;

		CalendarDevice that = (CalendarDevice) o;

		return getType() == that.getType();
	}
}
