/*
 * Collects the values sent to the server to change a splendor water heater, adding volume, economy
 * time zone, timers, mode, self cleaning and target temperature to the base water parameters.
 * Builder fills one shared instance through both its own setters and the inherited
 * BaseWaterBuilder ones. All fields are boxed, so any value never set stays null.
 */
package com.evrovia.rusklimat.network.models.devices.splendor;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.BaseWaterDeviceParams;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WaterMode;

/**
 * Параметры водяного нагревателя splendor, которые передаются на сервер
 */
public class SplendorDeviceParams extends BaseWaterDeviceParams {
	@SerializedName("volume")
	public SplendorCapacity	capacity;

	@SerializedName("economy_timezone")
	public Float			economyTimezone;

	@SerializedName("timer_days")
	public Integer			timerDays;

	@SerializedName("timer_hours")
	public Integer			timerHours;

	/**
	 * Unlike the smart parameters, tempGoal here is an Integer, so it stays null when unset
	 * instead of becoming 0.
	 */
	@SerializedName("temp_goal")
	public Integer			tempGoal;

	public WaterMode		mode;

	@SerializedName("self_clean")
	public State			selfClean;

	public State			timer;

	private SplendorDeviceParams() {}

	/**
	 * Passing Builder as the type argument lets the inherited base setters keep returning this
	 * Builder type, so calls can be chained across base and subclass setters.
	 */
	public static class Builder extends BaseWaterDeviceParams.BaseWaterBuilder<Builder> {
		public SplendorDeviceParams	deviceParams;

		public Builder() {
			// Both references point at one object, so the base class setters and the setters below
			// fill the same instance that build returns.
			baseWaterDeviceParams = deviceParams = new SplendorDeviceParams();
		}

		/**
		 * No copy is made; later setter calls still change the returned object.
		 */
		public SplendorDeviceParams build() {
			return deviceParams;
		}

		public Builder setCapacity(SplendorCapacity capacity) {
			deviceParams.capacity = capacity;
			return this;
		}

		public Builder setEconomyTimezone(Float economyTimezone) {
			deviceParams.economyTimezone = economyTimezone;
			return this;
		}

		public Builder setMode(WaterMode mode) {
			deviceParams.mode = mode;
			return this;
		}

		public Builder setSelfClean(State state) {
			deviceParams.selfClean = state;
			return this;
		}

		public Builder setTempGoal(Integer tempGoal) {
			deviceParams.tempGoal = tempGoal;
			return this;
		}

		public Builder setTimer(State state) {
			deviceParams.timer = state;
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
}
