/*
 * Builds the request body for changing an AcB device's settings: a Builder fills a single
 * AcBDeviceParams instance through chained setters, and build returns that instance. The keys
 * reuse AcB.RestKeys, so the body carries the same JSON names as the response model. Any field
 * left unset stays null, and Gson omits null fields by default when serializing. Only a subset of
 * AcB's keys appear here, plus timezone.
 */
package com.evrovia.rusklimat.network.models.devices.ac_b;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.State;

public class AcBDeviceParams
{

    @SerializedName(AcB.RestKeys.KEY_WING_UP_DOWN)
    public State upDownWing;
    @SerializedName(AcB.RestKeys.KEY_WING_LEFT_RIGHT)
    public State leftRightWing;
    @SerializedName(AcB.RestKeys.KEY_FAN_SPEED)
    public AcBFanSpeed fanSpeed;
    @SerializedName(AcB.RestKeys.KEY_FAN_POWER_SILENT)
    public State silentFanPower;
    @SerializedName(AcB.RestKeys.KEY_FAN_POWER_NOISY)
    public State noisyFanPower;
    @SerializedName(AcB.RestKeys.KEY_TIMER_START)
    public State startTimer;
    @SerializedName(AcB.RestKeys.KEY_TIMER_START_HOURS)
    public Integer startTimerHours;
    @SerializedName(AcB.RestKeys.KEY_TIMER_START_MINUTES)
    public Integer startTimerMinutes;
    @SerializedName(AcB.RestKeys.KEY_TIMER_STOP)
    public State stopTimer;
    @SerializedName(AcB.RestKeys.KEY_TIMER_STOP_HOURS)
    public Integer stopTimerHours;
    @SerializedName(AcB.RestKeys.KEY_TIMER_STOP_MINUTES)
    public Integer stopTimerMinutes;
    @SerializedName(AcB.RestKeys.KEY_TEMP_COOL)
    public Integer tempCool;
    @SerializedName(AcB.RestKeys.KEY_TEMP_DRY)
    public Integer tempDry;
    @SerializedName(AcB.RestKeys.KEY_TEMP_HEAT)
    public Integer tempHeat;


    public AcBMode mode;
    public Integer temp;
    public State state;
    public State sleep;
    public State eco;
    public State health;
    public State display;
    /**
     * timezone has no SerializedName, so it is sent under its field name. It is the one value that
     * can be set both directly and through the Builder.
     */
    public Float timezone;

    /**
     * The constructor is private, so instances come only from Builder.
     */
    private AcBDeviceParams()
    {
    }


    public void setTimezone(Float timezone) {
        this.timezone = timezone;
    }


    public static class Builder {
        /**
         * Every setter writes into this one instance. build returns it without copying, so calling
         * setters after build still changes the object already returned.
         */
        public AcBDeviceParams deviceParams;
        public Builder() {
            deviceParams = new AcBDeviceParams();
        }

        public Builder setDisplay(State display) {
            deviceParams.display = display;
            return this;
        }

        public Builder setEco(State eco) {
            deviceParams.eco = eco;
            return this;
        }

        public Builder setHealth(State health) {
            deviceParams.health = health;
            return this;
        }

        public Builder setSleep(State sleep) {
            deviceParams.sleep = sleep;
            return this;
        }

        public Builder setState(State state) {
            deviceParams.state = state;
            return this;
        }

        public Builder setUpDownWing(State upDownWing){
            deviceParams.upDownWing = upDownWing;
            return this;
        }

        public Builder setLeftRightWing(State leftRightWing)
        {
            deviceParams.leftRightWing = leftRightWing;
            return this;
        }

        public Builder setFanSpeed(AcBFanSpeed fanSpeed) {
            deviceParams.fanSpeed = fanSpeed;
            return this;
        }

        public Builder setSilentFanPower(State state) {
            deviceParams.silentFanPower = state;
            return this;
        }

        public Builder setNoisyFanPower(State state)
        {
            deviceParams.noisyFanPower = state;
            return this;
        }

        public Builder setStartTimer(State startTimer) {
            deviceParams.startTimer = startTimer;
            return this;
        }

        public Builder setStartTimerHours(Integer startTimerHours) {
            deviceParams.startTimerHours = startTimerHours;
            return this;
        }

        /**
         * This setter takes a primitive int that is boxed into the Integer field, so unlike
         * setStartTimerHours it cannot clear the value to null.
         */
        public Builder setStartTimerMinutes(int startTimerMinutes)
        {
            deviceParams.startTimerMinutes = startTimerMinutes;
            return this;
        }

        public Builder setStopTimer(State stopTimer) {
            deviceParams.stopTimer = stopTimer;
            return this;
        }

        public Builder setStopTimerHours(Integer stopTimerHours) {
            deviceParams.stopTimerHours = stopTimerHours;
            return this;
        }

        public Builder setStopTimerMinutes(int stopTimerMinutes)
        {
            deviceParams.stopTimerMinutes = stopTimerMinutes;
            return this;
        }

        public Builder setTemp(Integer temp){
            deviceParams.temp = temp;
            return this;
        }

        /**
         * Routes temp into the setpoint key that matches mode: COOL sets tempCool, HEAT sets
         * tempHeat and DRY sets tempDry. AUTO and FAN match no case and set nothing, and the plain
         * temp field is never touched here, so a call with (FAN, 22) leaves the body unchanged. A
         * null mode makes the switch throw NullPointerException.
         */
        public Builder setTempByMode(AcBMode mode, Integer temp)
        {
            switch (mode) {
                case COOL:
                    setTempCool(temp);
                    break;
                case HEAT:

                    setTempHeat(temp);
                    break;
                case DRY:
                    setTempDry(temp);
                    break;
            }
            return this;
        }

        public Builder setTempCool(Integer tempCool)
        {
            deviceParams.tempCool = tempCool;
            return this;
        }

        public Builder setTempDry(Integer tempDry)
        {
            deviceParams.tempDry = tempDry;
            return this;
        }

        public Builder setTempHeat(Integer tempHeat)
        {
            deviceParams.tempHeat = tempHeat;
            return this;
        }

        public Builder setMode(AcBMode mode){
            deviceParams.mode = mode;
            return this;
        }


        public Builder setTimezone(Float timezone) {
            deviceParams.timezone = timezone;
            return this;
        }

        /**
         * Returns the same object the setters filled, so an independent request needs a fresh
         * Builder.
         */
        public AcBDeviceParams build(){
            return deviceParams;
        }

    }


}
