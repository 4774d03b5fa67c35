/*
 * Holds outgoing device parameters for water devices as a Gson-serialisable object. Its JSON keys
 * come from BaseWater.RestKeys and Device.RestKeys, so they match the names used when a device is
 * parsed. The nested builder sets fields through the baseWaterDeviceParams reference and returns
 * itself as T, which lets subclass builders chain these setters together with their own.
 */
package com.evrovia.rusklimat.network.models.devices;

import com.google.gson.annotations.SerializedName;

public abstract class BaseWaterDeviceParams {

    @SerializedName(BaseWater.RestKeys.KEY_ECONOMY_PAUSED)
    public State economyPaused;
    @SerializedName(BaseWater.RestKeys.KEY_ECONOMY_EVENING_TIME)
    public Integer economyEveningTime;
    @SerializedName(BaseWater.RestKeys.KEY_ECONOMY_MORNING_TIME)
    public Integer economyMorningTime;
    @SerializedName(BaseWater.RestKeys.KEY_TIMER_DAYS_STORE)
    public Integer timerDaysStore;
    @SerializedName(BaseWater.RestKeys.KEY_TIMER_HOURS_STORE)
    public Integer timerHoursStore;
    @SerializedName(BaseWater.RestKeys.KEY_TIMER_MINUTES_STORE)
    public Integer timerMinutesStore;
    @SerializedName(Device.RestKeys.KEY_POWER_PER_HOUR)
    public Integer powerPerHour;
    @SerializedName(Device.RestKeys.KEY_POWER_TARIFF_1)
    public Float powerTariff_1;
    @SerializedName(Device.RestKeys.KEY_POWER_TARIFF_2)
    public Float powerTariff_2;
    @SerializedName(Device.RestKeys.KEY_POWER_TARIFF_3)
    public Float powerTariff_3;
    public Float timezone;

    /**
     * T is meant to be the concrete builder subclass. Each setter returns this cast to T, so a
     * call chain keeps the subclass type. The cast is unchecked and holds only when a subclass
     * declares itself as T.
     */
    public static abstract class BaseWaterBuilder<T> {

        /**
         * A subclass must assign this reference, usually to its own params instance, before it
         * calls any setter. While it is null, every setter throws NullPointerException.
         */
        public BaseWaterDeviceParams baseWaterDeviceParams;

        public T setEconomyPaused(State economyPaused) {
            baseWaterDeviceParams.economyPaused = economyPaused;
            return (T) this;
        }

        public T setEconomyEveningTime(Integer economyEveningTime) {
            baseWaterDeviceParams.economyEveningTime = economyEveningTime;
            return (T) this;
        }

        public T setEconomyMorningTime(Integer economyMorningTime) {
            baseWaterDeviceParams.economyMorningTime = economyMorningTime;
            return (T) this;
        }

        public T setTimerDaysStore(Integer timerDaysStore) {
            baseWaterDeviceParams.timerDaysStore = timerDaysStore;
            return (T) this;
        }

        public T setTimerMinutesStore(Integer timerMinutesStore) {
            baseWaterDeviceParams.timerMinutesStore = timerMinutesStore;
            return (T) this;
        }

        public T setTimerHoursStore(Integer timerHoursStore) {
            baseWaterDeviceParams.timerHoursStore = timerHoursStore;
            return (T) this;
        }

        public T setPowerPerHour(Integer powerPerHour) {
            baseWaterDeviceParams.powerPerHour = powerPerHour;
            return (T) this;
        }

        public T setPowerTariff_1(Float powerTariff_1) {
            baseWaterDeviceParams.powerTariff_1 = powerTariff_1;
            return (T) this;
        }

        public T setPowerTariff_2(Float powerTariff_2) {
            baseWaterDeviceParams.powerTariff_2 = powerTariff_2;
            return (T) this;
        }

        public T setPowerTariff_3(Float powerTariff_3) {
            baseWaterDeviceParams.powerTariff_3 = powerTariff_3;
            return (T) this;
        }

        public T setTimezone(Float timezone) {
            baseWaterDeviceParams.timezone = timezone;
            return (T) this;
        }
    }
}
