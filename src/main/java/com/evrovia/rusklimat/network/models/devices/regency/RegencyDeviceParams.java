/*
 * Request body for changing a Regency device, filled in through Builder. Fields left unset stay
 * null, and Gson by default leaves null fields out of the JSON.
 */
package com.evrovia.rusklimat.network.models.devices.regency;

import com.google.gson.annotations.SerializedName;

public class RegencyDeviceParams {

    public RegencyState state;

    @SerializedName("temp_goal")
    public Integer tempGoal;

    private RegencyDeviceParams() {
    }

    public static class Builder {
        public RegencyDeviceParams deviceParams;

        public Builder() {
            deviceParams = new RegencyDeviceParams();
        }

        /**
         * Returns the same instance each time, so setters called after build also change objects
         * already built.
         */
        public RegencyDeviceParams build() {
            return deviceParams;
        }

        public Builder setState(RegencyState state) {
            deviceParams.state = state;
            return this;
        }

        public Builder setTempGoal(Integer tempGoal) {
            deviceParams.tempGoal = tempGoal;
            return this;
        }

    }

}
