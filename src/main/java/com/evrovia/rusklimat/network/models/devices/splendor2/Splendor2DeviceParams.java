/*
 * Request body for changing a Splendor 2 water heater's settings, built only through the nested
 * Builder because the constructor is private. The keys for timer days, timer hours, economy time
 * zone and volume are the ones the Splendor2 model reads. The Builder creates one instance up
 * front, and every setter writes into that instance, which the base builder also holds.
 */
package com.evrovia.rusklimat.network.models.devices.splendor2;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.BaseWaterDeviceParams;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WaterMode2;

/**
 * Параметры для POST запросов для устройств типа "ВОДОНАГРЕВАТЕЛЬ - SPLENDOR 2"
 */
public class Splendor2DeviceParams extends BaseWaterDeviceParams {

  private Splendor2DeviceParams() {
  }

  @SerializedName(Splendor2.RestKeys.KEY_ECONOMY_TIMEZONE)
  public Float economyTimezone;

  @SerializedName("self_clean")
  public State selfClean;

  @SerializedName("volume")
  public Splendor2Capacity capacity;

  public WaterMode2 mode;

  @SerializedName(Splendor2.RestKeys.KEY_TIMER_DAYS)
  public Integer timerDays;

  @SerializedName(Splendor2.RestKeys.KEY_TIMER_HOURS)
  public Integer timerHours;

  public State timer;

  @SerializedName("temp_goal")
  public Integer tempGoal;

  //<editor-fold desc="Public builder">
  public static class Builder extends BaseWaterBuilder<Builder> {

    public Splendor2DeviceParams deviceParams;

    public Builder() {
      // The same new object goes into the base builder's field and into deviceParams, so whatever
      // the base builder writes through baseWaterDeviceParams lands beside the values set below.
      baseWaterDeviceParams = deviceParams = new Splendor2DeviceParams();
    }

    /**
     * Returns the live instance without copying it. Setters called after build still change it,
     * and repeated build calls return the same object.
     */
    public Splendor2DeviceParams build() {
      return deviceParams;
    }

    public Builder setCapacity(Splendor2Capacity capacity) {
      deviceParams.capacity = capacity;
      return this;
    }

    public Builder setEconomyTimezone(Float economyTimezone) {
      deviceParams.economyTimezone = economyTimezone;
      return this;
    }

    public Builder setMode(WaterMode2 mode) {
      deviceParams.mode = mode;
      return this;
    }

    public Builder setSelfClean(State selfClean) {
      deviceParams.selfClean = selfClean;
      return this;
    }

    public Builder setTempGoal(Integer tempGoal) {
      deviceParams.tempGoal = tempGoal;
      return this;
    }

    public Builder setTimer(State timer) {
      deviceParams.timer = timer;
      return this;
    }

    public Builder setTimerDays(Integer timerDays) {
      deviceParams.timerDays = timerDays;
      return this;
    }

    public Builder setTimerHours(Integer timerHours) {
      deviceParams.timerHours = timerHours;
      return this;
    }

  }
  //</editor-fold>
}
