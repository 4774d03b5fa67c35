/*
 * Enumerates the water-heater tank volumes and maps the JSON strings 30, 50, 80 and 100 to a label
 * string resource and a picture resource. toString turns the label into text through the App
 * instance, so the constants can be shown directly. Parceling writes the ordinal and both resource
 * ids. The CREATOR looks the constant up by ordinal and writes the ids back onto it.
 */
package com.evrovia.rusklimat.network.models.devices.splendor2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.App;

import ru.rusklimat.ballu.R;

/**
 * Модель возможных объёмов устройства "ВОДОНАГРЕВАТЕЛЬ - SPLENDOR 2".
 */
public enum Splendor2Capacity implements Parcelable {

  @SerializedName("30")
  CAPACITY_30(R.string.water_capacity_label_30, R.drawable.ic_water_capacity_splendor_30),

  @SerializedName("50")
  CAPACITY_50(R.string.water_capacity_label_50, R.drawable.ic_water_capacity_splendor_50),

  @SerializedName("80")
  CAPACITY_80(R.string.water_capacity_label_80, R.drawable.ic_water_capacity_splendor_80),

  @SerializedName("100")
  CAPACITY_100(R.string.water_capacity_label_100, R.drawable.ic_water_capacity_splendor_100);

  public int nameResId;
  public int imageResId;

  Splendor2Capacity(int nameResId, int imageResId) {
    this.nameResId  = nameResId;
    this.imageResId = imageResId;
  }

  /**
   * Matches against the constant name, not the JSON value, and ignores case: capacity_50 gives
   * CAPACITY_50, while 50 or null give null.
   */
  public static Splendor2Capacity parseCapacity(String name) {

    Splendor2Capacity[] capacities = Splendor2Capacity.values();

    for (Splendor2Capacity capacity : capacities) {
      if (capacity.name().equalsIgnoreCase(name)) {
        return capacity;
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

  /**
   * Enum constants are single shared instances, so this setter changes the id for every holder of
   * that constant.
   */
  public void setImageResId(int imageResId) {
    this.imageResId = imageResId;
  }

  public void setNameResId(int nameResId) {
    this.nameResId = nameResId;
  }

  @Override
  public String toString() {
    return App.getInstance().getString(nameResId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   *
   * @param dest  The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   *              May be 0 or {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {

    // The ordinal ties the parcel to declaration order, so reordering or inserting constants
    // changes which constant an ordinal such as 1 restores.
    dest.writeInt(this.ordinal());
    dest.writeInt(nameResId);
    dest.writeInt(imageResId);
  }

  public static final Creator<Splendor2Capacity> CREATOR = new Creator<Splendor2Capacity>() {

    @Override
    public Splendor2Capacity createFromParcel(Parcel source) {

      Splendor2Capacity capacity = Splendor2Capacity.values()[source.readInt()];
      capacity.setNameResId(source.readInt());
      capacity.setImageResId(source.readInt());

      return capacity;
    }

    @Override
    public Splendor2Capacity[] newArray(int size) {
      return new Splendor2Capacity[size];
    }
  };
}
