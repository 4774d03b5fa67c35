/*
 * Collects device settings into one Gson-mapped object. Settings shared with Floor use the same
 * JSON keys, and timezone, three tariffs and power per hour are added. Instances come only from
 * the nested Builder, because the constructor is private. Every field starts null and only the
 * ones the caller sets get a value. Gson leaves null fields out of its output unless the Gson
 * instance enables serializeNulls, so unset settings produce no key.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

/**
 * Параметры конфигурации устройства
 */
public class FloorDeviceParams {

    @SerializedName("set_temp")
    public Float setTemp;

    @SerializedName("sensor_mode")
    public FloorSensorMode floorSensorMode;

    @SerializedName("sensor_type")
    public FloorSensorType floorSensorType;

    @SerializedName("antifreeze_temp")
    public Float antifreezeTemp;

    @SerializedName("led_light")
    public Integer ledLight;

    @SerializedName("open_window")
    public State openWindow;

    @SerializedName("button_lock")
    public State buttonLock;

    @SerializedName("pol_res_set")
    public State firstSetUp;

    @SerializedName("pol_type")
    public FloorCoverType floorCoverType;

    public State state;

    public FloorMode mode;

    @SerializedName("pol_matrix")
    public FloorTempModesMatrix floorTempModesMatrix;

    public Float timezone;

    @SerializedName("tariff_1")
    public Float powerTariff_1;

    @SerializedName("tariff_2")
    public Float powerTariff_2;

    @SerializedName("tariff_3")
    public Float powerTariff_3;

    @SerializedName("power_per_h")
    public Integer powerPerHour;

    private FloorDeviceParams() {
    }

    /**
     * Билдер настроек устройства
     */
    public static class Builder {
        /**
         * The Builder writes straight into one FloorDeviceParams created in its constructor. The
         * field is public, so callers can also reach that object before build.
         */
        public FloorDeviceParams deviceParams;

        public Builder() {
            deviceParams = new FloorDeviceParams();
        }

        /**
         * Returns the same instance every time, not a copy. Setters called after build still
         * change an object that was already returned, and two build calls give one shared object.
         */
        public FloorDeviceParams build() {
            return deviceParams;
        }

        /**
         * Each setter stores the value as given, null included, and returns this so calls can be
         * chained. Passing null makes that setting absent again.
         */
        public Builder setSetTemp(Float value) {
            deviceParams.setTemp = value;
            return this;
        }

        public Builder setFloorSensorMode(FloorSensorMode value) {
            deviceParams.floorSensorMode = value;
            return this;
        }

        public Builder setFloorSensorType(FloorSensorType value) {
            deviceParams.floorSensorType = value;
            return this;
        }

        public Builder setAntifreezeTemp(Float value) {
            deviceParams.antifreezeTemp = value;
            return this;
        }

        public Builder setLedLight(Integer value) {
            deviceParams.ledLight = value;
            return this;
        }

        public Builder setOpenWindow(State value) {
            deviceParams.openWindow = value;
            return this;
        }

        public Builder setButtonLock(State value) {
            deviceParams.buttonLock = value;
            return this;
        }

        public Builder setFirstSetUp(State value) {
            deviceParams.firstSetUp = value;
            return this;
        }

        public Builder setFloorCoverType(FloorCoverType value) {
            deviceParams.floorCoverType = value;
            return this;
        }

        public Builder setState(State value) {
            deviceParams.state = value;
            return this;
        }

        public Builder setMode(FloorMode value) {
            deviceParams.mode = value;
            return this;
        }

        public Builder setFloorTempModesMatrix(FloorTempModesMatrix value) {
            deviceParams.floorTempModesMatrix = value;
            return this;
        }

        public Builder setTimezone(Float value) {
            deviceParams.timezone = value;
            return this;
        }

        public Builder setPowerTariff_1(Float value) {
            deviceParams.powerTariff_1 = value;
            return this;
        }

        public Builder setPowerTariff_2(Float value) {
            deviceParams.powerTariff_2 = value;
            return this;
        }

        public Builder setPowerTariff_3(Float value) {
            deviceParams.powerTariff_3 = value;
            return this;
        }

        public Builder setPowerPerHour(Integer value) {
            deviceParams.powerPerHour = value;
            return this;
        }
    }
}
