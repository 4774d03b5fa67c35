/*
 * Water-heater device model that adds timer days and hours, an economy time zone, a tank volume
 * and a timer state to the Water2 base. Gson fills the fields from JSON. update merges a newer
 * snapshot into this instance field by field and skips nulls, so a partial response keeps the
 * known values. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order, each after the base-class part, so that CREATOR can rebuild an instance.
 */
package com.evrovia.rusklimat.network.models.devices.splendor2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.Water2;

/**
 * Модель устройства "ВОДОНАГРЕВАТЕЛЬ - SPLENDOR 2".
 */
public class Splendor2 extends Water2 {

  @SerializedName(Splendor2.RestKeys.KEY_TIMER_DAYS)
  public Integer timerDays;

  @SerializedName(Splendor2.RestKeys.KEY_TIMER_HOURS)
  public Integer timerHours;

  @SerializedName(Splendor2.RestKeys.KEY_ECONOMY_TIMEZONE)
  public Float economyTimezone;

  /**
   * The JSON key is volume even though the field is named capacity, and Splendor2DeviceParams uses
   * the same key.
   */
  @SerializedName("volume")
  public Splendor2Capacity capacity;

  public State timer;

  public Splendor2Capacity getCapacity() {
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

  public void setCapacity(Splendor2Capacity capacity) {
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

  @Override
  public void update(Device device) {

    // Base fields are merged first. The cast below assumes the argument is a Splendor2 and throws
    // ClassCastException otherwise, after the base merge has already run.
    super.update(device);

    Splendor2 splendor2 = (Splendor2) device;

    // A null in the incoming object means the value was not reported, so the current value stays:
    // timerDays 3 here and null incoming leaves 3.
    if (splendor2.getTimerDays() != null) {
      setTimerDays(splendor2.getTimerDays());
    }
    if (splendor2.getTimerHours() != null) {
      setTimerHours(splendor2.getTimerHours());
    }
    if (splendor2.getEconomyTimezone() != null) {
      setEconomyTimezone(splendor2.getEconomyTimezone());
    }
    if (splendor2.getCapacity() != null) {
      setCapacity(splendor2.getCapacity());
    }
    if (splendor2.getTimer() != null) {
      setTimer(splendor2.getTimer());
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    super.writeToParcel(dest, flags);

    // Each nullable boxed field is written as a presence byte, 0 for null or 1 followed by the
    // value, because writeInt and writeFloat take primitives.
    if (timerDays == null) {
      dest.writeByte((byte) 0x00);
    } else {
      dest.writeByte((byte) 0x01);
      dest.writeInt(timerDays);
    }

    if (timerHours == null) {
      dest.writeByte((byte) 0x00);
    } else {
      dest.writeByte((byte) 0x01);
      dest.writeInt(timerHours);
    }

    if (economyTimezone == null) {
      dest.writeByte((byte) 0x00);
    } else {
      dest.writeByte((byte) 0x01);
      dest.writeFloat(economyTimezone);
    }

    // The enum and State values are written as Parcelables, and their order must match the last
    // two reads in the constructor.
    dest.writeParcelable(capacity, flags);
    dest.writeParcelable(timer, flags);
  }

  public static final Parcelable.Creator<Splendor2> CREATOR = new Parcelable.Creator<Splendor2>() {

    @Override
    public Splendor2 createFromParcel(Parcel source) {
      return new Splendor2(source);
    }

    @Override
    public Splendor2[] newArray(int size) {
      return new Splendor2[size];
    }
  };

  private Splendor2(Parcel in) {

    // Reads mirror writeToParcel exactly: base part, then the three flagged values, then the two
    // Parcelables. Any mismatch shifts every later read.
    super(in);

    if (in.readByte() == 0x00) {
      timerDays = null;
    } else {
      timerDays = in.readInt();
    }

    if (in.readByte() == 0x00) {
      timerHours = null;
    } else {
      timerHours = in.readInt();
    }

    if (in.readByte() == 0x00) {
      economyTimezone = null;
    } else {
      economyTimezone = in.readFloat();
    }

    capacity = in.readParcelable(Splendor2Capacity.class.getClassLoader());
    timer = in.readParcelable(State.class.getClassLoader());
  }

  /**
   * Rest keys.
   */
  public static class RestKeys {

    public static final String KEY_TIMER_DAYS     = "timer_days";
    public static final String KEY_TIMER_HOURS    = "timer_hours";
    public static final String KEY_ECONOMY_TIMEZONE = "economy_timezone";
  }
}
