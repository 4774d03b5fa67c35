/*
 * Collects the values sent to the server to change a smart water heater: mode, self cleaning and
 * target temperature. The only way to get an instance is through Builder, whose setters fill one
 * shared object that build hands back.
 */
package com.evrovia.rusklimat.network.models.devices.smart;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WaterMode;

/**
 * Параметры водяного нагревателя smart, которые передаются на сервер
 */
public class SmartDeviceParams {
	public WaterMode	mode;

	@SerializedName("self_clean")
	public State		selfClean;

	/**
	 * A primitive int, so if setTempGoal is never called the value stays 0 rather than being left
	 * out.
	 */
	@SerializedName("temp_goal")
	public int			tempGoal;

	private SmartDeviceParams() {}

	public static class Builder {
		public SmartDeviceParams	deviceParams;

		public Builder() {
			deviceParams = new SmartDeviceParams();
		}

		/**
		 * Returns the same instance each time, so setters called after build still change the
		 * object already returned.
		 */
		public SmartDeviceParams build() {
			return deviceParams;
		}

		public Builder setMode(WaterMode mode) {
			deviceParams.mode = mode;
			return this;
		}

		public Builder setSelfClean(State selfClean) {
			deviceParams.selfClean = selfClean;
			return this;
		}

		/**
		 * The Integer is unboxed into the int field, so passing null throws NullPointerException.
		 */
		public Builder setTempGoal(Integer tempGoal) {
			deviceParams.tempGoal = tempGoal;
			return this;
		}
	}
}
