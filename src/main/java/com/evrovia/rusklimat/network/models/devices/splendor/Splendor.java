/*
 * Holds the state of a splendor water heater: timer days and hours, an economy time zone value,
 * tank volume and timer state on top of the Water fields. Gson fills it from the server, update
 * merges newer data into an existing object, and the Parcel constructor rebuilds it from what
 * writeToParcel wrote. Both parcel methods must keep the same field order, starting with the Water
 * part.
 */
package com.evrovia.rusklimat.network.models.devices.splendor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.Water;

/**
 * Описание полей водяного нагревателя splendor
 */
public class Splendor extends Water {

	/**
	 * Boxed types let null stand for a value the server did not send, which update skips.
	 */
	@SerializedName(RestKeys.KEY_TIMER_DAYS)
	public Integer			timerDays;

	@SerializedName(RestKeys.KEY_TIMER_HOURS)
	public Integer			timerHours;

	@SerializedName(RestKeys.KEY_ECONOMY_TIMEZONE)
	public Float			economyTimezone;

	/**
	 * Read from the JSON key "volume"; Gson matches it to a SplendorCapacity constant through that
	 * enum's annotated names such as "50".
	 */
	@SerializedName("volume")
	public SplendorCapacity	capacity;

	public State			timer;

	public static final Parcelable.Creator<Splendor> CREATOR = new Parcelable.Creator<Splendor>() {

		@Override
		public Splendor createFromParcel(Parcel source) {
			return new Splendor(source);
		}

		@Override
		public Splendor[] newArray(int size) {
			return new Splendor[size];
		}
	};

	public SplendorCapacity getCapacity() {
		return capacity;
	}

	public Float getEconomyTimezone() {
		return economyTimezone;
	}

	public State getTimer() {
		return timer;
	}

	public Integer getTimerDays() {
		return timerDays;
	}

	public Integer getTimerHours() {
		return timerHours;
	}

	public void setCapacity(SplendorCapacity capacity) {
		this.capacity = capacity;
	}

	public void setEconomyTimezone(Float economyTimezone) {
		this.economyTimezone = economyTimezone;
	}

	public void setTimer(State timer) {
		this.timer = timer;
	}

	public void setTimerDays(Integer timerDays) {
		this.timerDays = timerDays;
	}

	public void setTimerHours(Integer timerHours) {
		this.timerHours = timerHours;
	}

	/**
	 * Copies only non-null fields from the new data, so a reply missing, for example, timer_hours
	 * leaves the current hours untouched.
	 */
	@Override
	public void update(Device deviceNewData) {
		super.update(deviceNewData);
		// The argument must be a Splendor, or this cast throws after the Water fields are already
		// updated.
		Splendor splendorNewData = ((Splendor) deviceNewData);
		if (splendorNewData.getTimerDays() != null) {
			setTimerDays(splendorNewData.getTimerDays());
		}
		if (splendorNewData.getTimerHours() != null) {
			setTimerHours(splendorNewData.getTimerHours());
		}
		if (splendorNewData.getEconomyTimezone() != null) {
			setEconomyTimezone(splendorNewData.getEconomyTimezone());
		}
		if (splendorNewData.getCapacity() != null) {
			setCapacity(splendorNewData.getCapacity());
		}
		if (splendorNewData.getTimer() != null) {
			setTimer(splendorNewData.getTimer());
		}
	}

	/**
	 * The three numeric fields use a presence byte then the value; capacity and timer are written
	 * by Parcel itself, which also records null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		super.writeToParcel(dest, flags);
		if (timerDays == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(timerDays);
		}
		if (timerHours == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(timerHours);
		}
		if (economyTimezone == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeFloat(economyTimezone);
		}
		dest.writeParcelable(capacity, flags);
		dest.writeParcelable(timer, flags);
	}

	/**
	 * Private, so Parcel restores go through CREATOR; the read order matches writeToParcel
	 * exactly.
	 */
	private Splendor(Parcel parcel) {
		super(parcel);
		if (parcel.readByte() == 0) {
			timerDays = null;
		} else {
			timerDays = parcel.readInt();
		}
		if (parcel.readByte() == 0) {
			timerHours = null;
		} else {
			timerHours = parcel.readInt();
		}
		if (parcel.readByte() == 0) {
			economyTimezone = null;
		} else {
			economyTimezone = parcel.readFloat();
		}
		// The class loaders let the Parcel find the Parcelable creators of both types.
		capacity = (SplendorCapacity) parcel.readParcelable(SplendorCapacity.class.getClassLoader());
		timer = (State) parcel.readParcelable(State.class.getClassLoader());
	}

	/**
	 * Ключи, по которым информация попадает к нам с сервера
	 */
	public static class RestKeys {
		public static final String	KEY_TIMER_DAYS		= "timer_days";
		public static final String	KEY_TIMER_HOURS		= "timer_hours";
		public static final String	KEY_ECONOMY_TIMEZONE	= "economy_timezone";
	}
}
