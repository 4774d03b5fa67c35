/*
 * Holds the state of a "smart" water heater model: four optional integer fields on top of what
 * Water already holds. The same object is filled from server JSON through Gson keys in RestKeys,
 * merged with newer data by update, and passed between Android components as a Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, after the Water
 * part.
 */
package com.evrovia.rusklimat.network.models.devices.smart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.Water;

/**
 * Описание полей водяного нагревателя smart
 */
public class Smart extends Water {

	/**
	 * All four values are boxed, so null means the server sent nothing; update and the parcel code
	 * both rely on that.
	 */
	@SerializedName(RestKeys.KEY_UNDEFINED1)
	public Integer	undefined1;

	@SerializedName(RestKeys.KEY_UNDEFINED2)
	public Integer	undefined2;

	@SerializedName(RestKeys.KEY_UNDEFINED3)
	public Integer	undefined3;

	@SerializedName(RestKeys.KEY_UNDEFINED4)
	public Integer	undefined4;

	public static final Parcelable.Creator<Smart> CREATOR = new Parcelable.Creator<Smart>() {

		@Override
		public Smart createFromParcel(Parcel source) {
			return new Smart(source);
		}

		@Override
		public Smart[] newArray(int size) {
			return new Smart[size];
		}
	};

	/**
	 * Each field is read as a presence byte followed by an int only when that byte is non-zero.
	 * This mirrors writeToParcel, so adding a field means changing both methods in the same
	 * position.
	 */
	public Smart(Parcel parcel) {
		super(parcel);
		if (parcel.readByte() == 0) {
			undefined1 = null;
		} else {
			undefined1 = parcel.readInt();
		}
		if (parcel.readByte() == 0) {
			undefined2 = null;
		} else {
			undefined2 = parcel.readInt();
		}
		if (parcel.readByte() == 0) {
			undefined3 = null;
		} else {
			undefined3 = parcel.readInt();
		}
		if (parcel.readByte() == 0) {
			undefined4 = null;
		} else {
			undefined4 = parcel.readInt();
		}
	}

	public Integer getUndefined1() {
		return undefined1;
	}

	public Integer getUndefined2() {
		return undefined2;
	}

	public Integer getUndefined3() {
		return undefined3;
	}

	public Integer getUndefined4() {
		return undefined4;
	}

	public void setUndefined1(Integer undefined1) {
		this.undefined1 = undefined1;
	}

	public void setUndefined2(Integer undefined2) {
		this.undefined2 = undefined2;
	}

	public void setUndefined3(Integer undefined3) {
		this.undefined3 = undefined3;
	}

	public void setUndefined4(Integer undefined4) {
		this.undefined4 = undefined4;
	}

	/**
	 * Overwrites only the fields the new data actually carries, so a partial server reply keeps
	 * the current values for the rest.
	 */
	@Override
	public void update(Device deviceNewData) {
		super.update(deviceNewData);
		// The argument must be a Smart; any other Device subclass throws ClassCastException here,
		// after the Water fields have already been merged.
		Smart smartNewData = ((Smart) deviceNewData);
		if (smartNewData.getUndefined1() != null) {
			setUndefined1(smartNewData.getUndefined1());
		}
		if (smartNewData.getUndefined2() != null) {
			setUndefined2(smartNewData.getUndefined2());
		}
		if (smartNewData.getUndefined3() != null) {
			setUndefined3(smartNewData.getUndefined3());
		}
		if (smartNewData.getUndefined4() != null) {
			setUndefined4(smartNewData.getUndefined4());
		}
	}

	/**
	 * Writes a 0 byte for null or a 1 byte plus the int, e.g. undefined1 = 5 becomes bytes 1 then
	 * int 5, while null becomes just 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		if (undefined1 == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(undefined1);
		}
		if (undefined2 == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(undefined2);
		}
		if (undefined3 == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(undefined3);
		}
		if (undefined4 == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(undefined4);
		}

	}

	/**
	 * Ключи, по которым информация попадает к нам с сервера
	 */
	public static class RestKeys {
		/**
		 * These strings are the JSON keys the fields above are bound to.
		 */
		public static final String	KEY_UNDEFINED1	= "undefined1";
		public static final String	KEY_UNDEFINED2	= "undefined2";
		public static final String	KEY_UNDEFINED3	= "undefined3";
		public static final String	KEY_UNDEFINED4	= "undefined4";
	}
}
