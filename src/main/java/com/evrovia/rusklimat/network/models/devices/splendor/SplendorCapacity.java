/*
 * Lists the tank volumes a splendor heater can have, each tied to a label string and an icon
 * drawable. Gson maps the server values "30", "50", "80" and "100" to the constants, while parcels
 * carry the ordinal and the two resource ids. toString turns the label id into text through the
 * App instance.
 */
package com.evrovia.rusklimat.network.models.devices.splendor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

/**
 * Возможные объемы водяного нагревателя splendor
 */
public enum SplendorCapacity implements Parcelable {
	/**
	 * Gson uses these annotated strings instead of the constant names, so JSON "30" becomes
	 * CAPACITY_30.
	 */
	@SerializedName("30")
	CAPACITY_30(R.string.water_capacity_label_30, R.drawable.ic_water_capacity_splendor_30),

	@SerializedName("50")
	CAPACITY_50(R.string.water_capacity_label_50, R.drawable.ic_water_capacity_splendor_50),

	@SerializedName("80")
	CAPACITY_80(R.string.water_capacity_label_80, R.drawable.ic_water_capacity_splendor_80),

	@SerializedName("100")
	CAPACITY_100(R.string.water_capacity_label_100, R.drawable.ic_water_capacity_splendor_100),;

	/**
	 * Mutable fields on enum constants are shared by every user in the process, so a setter call
	 * changes that constant everywhere.
	 */
	public int							nameResId;
	public int							imageResId;

	public static final Parcelable.Creator<SplendorCapacity>	CREATOR	= new Parcelable.Creator<SplendorCapacity>() {

																			@Override
																			public SplendorCapacity createFromParcel(Parcel source) {
																				// The ordinal written by writeToParcel picks the
																				// constant, so reordering constants changes what old
																				// parcels decode to, and an unknown index throws
																				// ArrayIndexOutOfBoundsException.
																				SplendorCapacity inst = SplendorCapacity.values()[source.readInt()];
																				// These reads overwrite the resource ids on the
																				// shared constant with whatever the parcel held.
																				inst.setNameResId(source.readInt());
																				inst.setImageResId(source.readInt());
																				return inst;
																			}

																			@Override
																			public SplendorCapacity[] newArray(int size) {
																				return new SplendorCapacity[size];
																			}
																		};

	SplendorCapacity(int nameResId, int imageResId) {
		this.nameResId = nameResId;
		this.imageResId = imageResId;
	}

	/**
	 * Matches constant names, not the JSON values: "capacity_50" gives CAPACITY_50, while "50" or
	 * null gives null.
	 */
	public static SplendorCapacity parseCapacity(String extentionName) {
		for (SplendorCapacity extention : values()) {
			if (extention.name().equalsIgnoreCase(extentionName)) {
				return extention;
			}
		}
		return null;
	}

	public int getImageResId() {
		return imageResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	public void setNameResId(int nameResId) {
		this.nameResId = nameResId;
	}

	@Override
	public String toString() {
		// Needs the App instance to exist, since the label is resolved from string resources.
		return App.getInstance().getString(nameResId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ordinal());
		dest.writeInt(nameResId);
		dest.writeInt(imageResId);
	}
}
