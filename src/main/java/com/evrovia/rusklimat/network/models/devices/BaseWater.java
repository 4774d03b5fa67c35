/*
 * Holds the shared state of water devices on top of the general Device fields: the self-clean and
 * economy-pause states, the economy morning and evening times, the stored timer days, hours and
 * minutes, and an error string. Gson fills the annotated fields from JSON using the keys in
 * RestKeys. update merges a newer snapshot into this object, first through Device.update and then
 * for these fields. writeToParcel and the Parcel constructor each call the Device version first
 * and then handle these fields in the same fixed order, so the two methods must always change
 * together.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public abstract class BaseWater extends Device {

    /**
     * These JSON key names are also used by BaseWaterDeviceParams, so changing a value here
     * renames the key both when a device is parsed and when parameters are sent.
     */
    public static class RestKeys {
        public static final String KEY_SELF_CLEAN = "self_clean";
        public static final String KEY_ECONOMY_PAUSED = "economy_pause";
        public static final String KEY_ECONOMY_MORNING_TIME = "economy_morning";
        public static final String KEY_ECONOMY_EVENING_TIME = "economy_evening";
        public static final String KEY_TIMER_DAYS_STORE = "timer_days_store";
        public static final String KEY_TIMER_HOURS_STORE = "timer_hours_store";
        public static final String KEY_TIMER_MINUTES_STORE = "timer_minutes_store";

        public static final String KEY_CAPACITY = "volume";
        public static final String KEY_CAPACITY_30 = "30";
        public static final String KEY_CAPACITY_50 = "50";
        public static final String KEY_CAPACITY_80 = "80";
        public static final String KEY_CAPACITY_100 = "100";
    }

    @SerializedName(RestKeys.KEY_SELF_CLEAN)
    public State selfClean;
    @SerializedName(RestKeys.KEY_ECONOMY_PAUSED)
    public State pausedEconomy;
    @SerializedName(RestKeys.KEY_ECONOMY_MORNING_TIME)
    public Integer economyMorningTime;
    @SerializedName(RestKeys.KEY_ECONOMY_EVENING_TIME)
    public Integer economyEveningTime;
    @SerializedName(RestKeys.KEY_TIMER_DAYS_STORE)
    public Integer timerDaysStore;
    @SerializedName(RestKeys.KEY_TIMER_HOURS_STORE)
    public Integer timerHoursStore;
    @SerializedName(RestKeys.KEY_TIMER_MINUTES_STORE)
    public Integer timerMinutesStore;
    public String error;

    public BaseWater() {
    }

    /**
     * Only the device type is set here. Every other field stays null until Gson fills it or update
     * copies values in.
     */
    public BaseWater(DeviceType deviceType) {
        setType(deviceType);
    }

    public Integer getEconomyEveningTime() {
        return economyEveningTime;
    }

    public Integer getEconomyMorningTime() {
        return economyMorningTime;
    }

    public String getError() {
        return error;
    }

    public State getPausedEconomy() {
        return pausedEconomy;
    }

    public State getSelfClean() {
        return selfClean;
    }

    public Integer getTimerDaysStore() {
        return timerDaysStore;
    }

    public Integer getTimerHoursStore() {
        return timerHoursStore;
    }

    public Integer getTimerMinutesStore() {
        return timerMinutesStore;
    }

    public void setEconomyEveningTime(Integer economyEveningTime) {
        this.economyEveningTime = economyEveningTime;
    }

    public void setEconomyMorningTime(Integer economyMorningTime) {
        this.economyMorningTime = economyMorningTime;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setPausedEconomy(State pausedEconomy) {
        this.pausedEconomy = pausedEconomy;
    }

    public void setSelfClean(State selfClean) {
        this.selfClean = selfClean;
    }

    public void setTimerDaysStore(Integer timerDaysStore) {
        this.timerDaysStore = timerDaysStore;
    }

    public void setTimerHoursStore(Integer timerHoursStore) {
        this.timerHoursStore = timerHoursStore;
    }

    public void setTimerMinutesStore(Integer timerMinutesStore) {
        this.timerMinutesStore = timerMinutesStore;
    }

    /**
     * Merges a newer snapshot into this device. Device.update handles the inherited fields, then
     * each field below is overwritten only when the incoming value is non-null. As a result a null
     * in the source keeps the current value, and update can never clear a field back to null.
     */
    @Override
    public void update(Device device) {
        super.update(device);
        // Precondition: the argument must be a BaseWater or a subclass of it. A plain Device makes
        // this cast throw ClassCastException, and by then the inherited fields have already been
        // merged.
        BaseWater deviceWater = (BaseWater) device;
        if (deviceWater.getSelfClean() != null) {
            this.setSelfClean(deviceWater.getSelfClean());
        }
        if (deviceWater.getPausedEconomy() != null) {
            this.setPausedEconomy(deviceWater.getPausedEconomy());
        }
        if (deviceWater.getEconomyMorningTime() != null) {
            this.setEconomyMorningTime(deviceWater.getEconomyMorningTime());
        }
        if (deviceWater.getEconomyEveningTime() != null) {
            this.setEconomyEveningTime(deviceWater.getEconomyEveningTime());
        }
        if (deviceWater.getTimerDaysStore() != null) {
            this.setTimerDaysStore(deviceWater.getTimerDaysStore());
        }
        if (deviceWater.getTimerHoursStore() != null) {
            this.setTimerHoursStore(deviceWater.getTimerHoursStore());
        }
        if (deviceWater.getTimerMinutesStore() != null) {
            this.setTimerMinutesStore(deviceWater.getTimerMinutesStore());
        }
        if (deviceWater.getError() != null) {
            this.setError(deviceWater.getError());
        }
    }

    /**
     * The parent fields are written first because the Parcel constructor calls super(in) before it
     * reads anything here. After them come the two states, then the five nullable Integers, each
     * with a presence flag, and finally the error string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.selfClean, flags);
        dest.writeParcelable(this.pausedEconomy, flags);
        // Each nullable Integer is written as a flag byte, with its value after the flag only when
        // the field is set. For example, 420 is written as byte 1 followed by int 420, and null is
        // written as byte 0 alone. Without the flag, the reader could not tell whether an int
        // follows.
        if (this.economyMorningTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.economyMorningTime);
        }
        if (this.economyEveningTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.economyEveningTime);
        }
        if (this.timerDaysStore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerDaysStore);
        }
        if (this.timerHoursStore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerHoursStore);
        }
        if (this.timerMinutesStore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.timerMinutesStore);
        }
        dest.writeString(this.error);
    }

    /**
     * The read order mirrors writeToParcel exactly, and each flag byte decides whether an int is
     * read. If one field is skipped or reordered, every later read is misaligned.
     */
    public BaseWater(Parcel in) {
        super(in);
        // State's class loader is passed so that readParcelable can find the class when it
        // recreates the object.
        this.selfClean = in.readParcelable(State.class.getClassLoader());
        this.pausedEconomy = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0) {
            this.economyMorningTime = null;
        } else {
            this.economyMorningTime = in.readInt();
        }
        if (in.readByte() == 0) {
            this.economyEveningTime = null;
        } else {
            this.economyEveningTime = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerDaysStore = null;
        } else {
            this.timerDaysStore = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerHoursStore = null;
        } else {
            this.timerHoursStore = in.readInt();
        }
        if (in.readByte() == 0) {
            this.timerMinutesStore = null;
        } else {
            this.timerMinutesStore = in.readInt();
        }
        this.error = in.readString();
    }
}
