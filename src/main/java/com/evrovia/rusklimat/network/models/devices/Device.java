/*
 * Device is the base model for a device, parsed from JSON by Gson and passed between Android
 * components as a Parcelable. Equality and hash codes depend only on tempId and uid. update merges
 * the non-null fields of another snapshot into this object, and subclasses extend it by calling
 * super.update first. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order, and subclasses append their own fields after these. CREATOR rebuilds a plain Device from
 * that layout.
 */
package com.evrovia.rusklimat.network.models.devices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Device implements Parcelable {

    /**
     * These constants give the JSON names for fields whose Java names differ from their keys.
     * BaseWaterDeviceParams reuses the power and tariff keys.
     */
    public static class RestKeys {
        public static final String KEY_TEMP_ID = "tempid";
        public static final String KEY_CURRENT_TEMP = "current_temp";
        public static final String KEY_TEMP_GOAL = "temp_goal";
        public static final String KEY_CURRENT_SLOT = "curr_slot";
        public static final String KEY_CURRENT_DROPPED_SLOT = "curr_slot_dropped";
        public static final String KEY_CURRENT_SCENE = "curr_scene";
        public static final String KEY_CURRENT_DROPPED_SCENE = "curr_scene_dropped";
        public static final String KEY_POWER_PER_HOUR = "power_per_h";
        public static final String KEY_POWER_PER_HOUR_1 = "power_per_h_1";
        public static final String KEY_POWER_PER_HOUR_2 = "power_per_h_2";
        public static final String KEY_POWER_PER_HOUR_3 = "power_per_h_3";
        public static final String KEY_POWER_TARIFF_1 = "tariff_1";
        public static final String KEY_POWER_TARIFF_2 = "tariff_2";
        public static final String KEY_POWER_TARIFF_3 = "tariff_3";
    }

    /**
     * Along with tempId, uid is one of the two fields that equals and hashCode use.
     */
    public String uid;

    public String room;

    public Integer sort;

    /**
     * type is parcelled through writeParcelable, so DeviceType must implement Parcelable. It is
     * read back with DeviceType's class loader.
     */
    public DeviceType type;
    @SerializedName(RestKeys.KEY_POWER_PER_HOUR_1)
    public Integer powerPerHour1;
    @SerializedName(RestKeys.KEY_POWER_PER_HOUR_2)
    public Integer powerPerHour2;
    @SerializedName(RestKeys.KEY_POWER_PER_HOUR_3)
    public Integer powerPerHour3;

    @SerializedName(RestKeys.KEY_TEMP_ID)
    public String tempId;

    @SerializedName(RestKeys.KEY_CURRENT_TEMP)
    public Integer currentTemp;

    @SerializedName(RestKeys.KEY_TEMP_GOAL)
    public Integer tempGoal;

    @SerializedName(RestKeys.KEY_CURRENT_SLOT)
    public Long currentSlot;

    @SerializedName(RestKeys.KEY_CURRENT_DROPPED_SLOT)
    public Long currentDroppedSlot;

    @SerializedName(RestKeys.KEY_CURRENT_SCENE)
    public String currentScene;

    @SerializedName(RestKeys.KEY_CURRENT_DROPPED_SCENE)
    public String currentDroppedScene;

    public String mac;

    public Integer code;

    public State online;

    public Float timezone;

    @SerializedName(RestKeys.KEY_POWER_PER_HOUR)
    public Integer powerPerHour;

    @SerializedName(RestKeys.KEY_POWER_TARIFF_1)
    public Float powerTariff_1;

    @SerializedName(RestKeys.KEY_POWER_TARIFF_2)
    public Float powerTariff_2;

    @SerializedName(RestKeys.KEY_POWER_TARIFF_3)
    public Float powerTariff_3;

    /**
     * This no-arg constructor lets Gson create instances directly, and it is the constructor that
     * subclasses' no-arg constructors chain to.
     */
    public Device() {
    }

    /**
     * This constructor sets exactly the two fields that equals and hashCode use, which is enough
     * to build a lookup key for a device.
     */
    public Device(String uid, String tempId) {
        this.uid = uid;
        this.tempId = tempId;
    }

    @Override
    public boolean equals(Object o) {
        // Without this identity check, an instance with a null tempId would not equal itself,
        // because the check below returns false in that case.
        if (this == o) {
            return true;
        }

        if (!(o instanceof Device)) {
            return false;
        }

        Device device = (Device) o;

        // A device without a temp id never equals another instance
        if (getTempId() == null || !getTempId().equals(device.getTempId())) {
            return false;
        }
        // A null uid matches only a null uid of the other device. A non-null
        // uid must equal the other device's uid.
        return (getUid() == null ? device.getUid() == null : getUid().equals(device.getUid()));
    }

    public Integer getCode() {
        return code;
    }

    public String getCurrentDroppedScene() {
        return currentDroppedScene;
    }

    public Long getCurrentDroppedSlot() {
        return currentDroppedSlot;
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public Long getCurrentSlot() {
        return currentSlot;
    }

    public Integer getCurrentTemp() {
        return currentTemp;
    }

    public String getMac() {
        return mac;
    }

    public State getOnline() {
        return online;
    }

    public Integer getPowerPerHour() {
        return powerPerHour;
    }

    public Integer getPowerPerHour1() {
        return powerPerHour1;
    }

    public Integer getPowerPerHour2() {
        return powerPerHour2;
    }

    public Integer getPowerPerHour3() {
        return powerPerHour3;
    }

    public Float getPowerTariff_1() {
        return powerTariff_1;
    }

    public Float getPowerTariff_2() {
        return powerTariff_2;
    }

    public Float getPowerTariff_3() {
        return powerTariff_3;
    }

    public String getRoom() {
        return room;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getTempGoal() {
        return tempGoal;
    }

    public String getTempId() {
        return tempId;
    }

    public Float getTimezone() {
        return timezone;
    }

    public DeviceType getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The hash is built from the same two fields as equals, so equal devices always hash alike.
     * For example, with tempId hash 7 and uid null, the result is 31 * 7 + 0 = 217. When both
     * fields are null the result is 0.
     */
    @Override
    public int hashCode() {
        int result = (getTempId() != null ? getTempId().hashCode() : 0);
        result = 31 * result + (getUid() != null ? getUid().hashCode() : 0);
        return result;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCurrentDroppedScene(String currentDroppedScene) {
        this.currentDroppedScene = currentDroppedScene;
    }

    public void setCurrentDroppedSlot(Long currentDroppedSlot) {
        this.currentDroppedSlot = currentDroppedSlot;
    }

    public void setCurrentScene(String currentScene) {
        this.currentScene = currentScene;
    }

    public void setCurrentSlot(Long currentSlot) {
        this.currentSlot = currentSlot;
    }

    public void setCurrentTemp(Integer currentTemp) {
        this.currentTemp = currentTemp;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOnline(State online) {
        this.online = online;
    }

    public void setPowerPerHour(Integer powerPerHour) {
        this.powerPerHour = powerPerHour;
    }

    public void setPowerPerHour1(Integer powerPerHour1) {
        this.powerPerHour1 = powerPerHour1;
    }

    public void setPowerPerHour2(Integer powerPerHour2) {
        this.powerPerHour2 = powerPerHour2;
    }

    public void setPowerPerHour3(Integer powerPerHour3) {
        this.powerPerHour3 = powerPerHour3;
    }

    public void setPowerTariff_1(Float powerTariff_1) {
        this.powerTariff_1 = powerTariff_1;
    }

    public void setPowerTariff_2(Float powerTariff_2) {
        this.powerTariff_2 = powerTariff_2;
    }

    public void setPowerTariff_3(Float powerTariff_3) {
        this.powerTariff_3 = powerTariff_3;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTempGoal(Integer tempGoal) {
        this.tempGoal = tempGoal;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public void setTimezone(Float timezone) {
        this.timezone = timezone;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Each field is copied only when the incoming value is non-null. A partial update therefore
     * leaves the other fields as they are and can never set a field back to null. Subclasses
     * override this method and call it first.
     */
    public void update(Device device) {
        // This method can replace tempId and uid, which changes equals and hashCode. A Device held
        // in a HashSet or used as a HashMap key must be removed before update and added again
        // afterwards, otherwise lookups miss it.
        if (device.getTempId() != null) {
            this.setTempId(device.getTempId());
        }
        if (device.getCurrentTemp() != null) {
            this.setCurrentTemp(device.getCurrentTemp());
        }
        if (device.getTempGoal() != null) {
            this.setTempGoal(device.getTempGoal());
        }
        if (device.getCurrentSlot() != null) {
            this.setCurrentSlot(device.getCurrentSlot());
        }
        if (device.getCurrentDroppedSlot() != null) {
            this.setCurrentDroppedSlot(device.getCurrentDroppedSlot());
        }
        if (device.getCurrentScene() != null) {
            this.setCurrentScene(device.getCurrentScene());
        }
        if (device.getCurrentDroppedScene() != null) {
            this.setCurrentDroppedScene(device.getCurrentDroppedScene());
        }
        if (device.getUid() != null) {
            this.setUid(device.getUid());
        }
        if (device.getMac() != null) {
            this.setMac(device.getMac());
        }
        if (device.getRoom() != null) {
            this.setRoom(device.getRoom());
        }
        if (device.getCode() != null) {
            this.setCode(device.getCode());
        }
        if (device.getSort() != null) {
            this.setSort(device.getSort());
        }
        if (device.getType() != null) {
            this.setType(device.getType());
        }
        if (device.getOnline() != null) {
            this.setOnline(device.getOnline());
        }
        if (device.getTimezone() != null) {
            this.setTimezone(device.getTimezone());
        }
        if (device.getPowerPerHour() != null) {
            this.setPowerPerHour(device.getPowerPerHour());
        }
        if (device.getPowerPerHour1() != null) {
            this.setPowerPerHour1(device.getPowerPerHour1());
        }
        if (device.getPowerPerHour2() != null) {
            this.setPowerPerHour2(device.getPowerPerHour2());
        }
        if (device.getPowerPerHour3() != null) {
            this.setPowerPerHour3(device.getPowerPerHour3());
        }
        if (device.getPowerTariff_1() != null) {
            this.setPowerTariff_1(device.getPowerTariff_1());
        }
        if (device.getPowerTariff_2() != null) {
            this.setPowerTariff_2(device.getPowerTariff_2());
        }
        if (device.getPowerTariff_3() != null) {
            this.setPowerTariff_3(device.getPowerTariff_3());
        }
    }

    /**
     * The write order is fixed: tempId, the temperature and slot numbers, the scene, uid, mac and
     * room strings, code, sort, type, online, timezone, then the power and tariff values. The
     * Parcel constructor reads in the same order, and subclass data follows directly after.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tempId);
        // Nullable boxed numbers are written as a flag byte and then the value only when it is
        // present. For example, currentSlot 5L becomes byte 1 followed by long 5, and null becomes
        // byte 0 alone.
        if (this.currentTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.currentTemp);
        }
        if (this.tempGoal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tempGoal);
        }
        if (this.currentSlot == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.currentSlot);
        }
        if (this.currentDroppedSlot == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.currentDroppedSlot);
        }
        // Strings need no flag, because writeString records null itself and readString returns it
        // as null.
        dest.writeString(this.currentScene);
        dest.writeString(this.currentDroppedScene);
        dest.writeString(this.uid);
        dest.writeString(this.mac);
        dest.writeString(this.room);
        if (this.code == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.code);
        }
        if (this.sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sort);
        }
        // Both objects go through writeParcelable, which records the class name so that
        // readParcelable can find it using the class loader passed in.
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.online, flags);
        if (this.timezone == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.timezone);
        }
        if (this.powerPerHour == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.powerPerHour);
        }
        if (this.powerPerHour1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.powerPerHour1);
        }
        if (this.powerPerHour2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.powerPerHour2);
        }
        if (this.powerPerHour3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.powerPerHour3);
        }
        if (this.powerTariff_1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.powerTariff_1);
        }
        if (this.powerTariff_2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.powerTariff_2);
        }
        if (this.powerTariff_3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.powerTariff_3);
        }
    }

    /**
     * Every read matches a write in writeToParcel, field for field and type for type (int, long or
     * float). Subclass constructors call this first and then read their own fields from where this
     * constructor stops.
     */
    public Device(Parcel in) {
        this.tempId = in.readString();
        if (in.readByte() == 0) {
            this.currentTemp = null;
        } else {
            this.currentTemp = in.readInt();
        }
        if (in.readByte() == 0) {
            this.tempGoal = null;
        } else {
            this.tempGoal = in.readInt();
        }
        if (in.readByte() == 0) {
            this.currentSlot = null;
        } else {
            this.currentSlot = in.readLong();
        }
        if (in.readByte() == 0) {
            this.currentDroppedSlot = null;
        } else {
            this.currentDroppedSlot = in.readLong();
        }
        this.currentScene = in.readString();
        this.currentDroppedScene = in.readString();
        this.uid = in.readString();
        this.mac = in.readString();
        this.room = in.readString();
        if (in.readByte() == 0) {
            this.code = null;
        } else {
            this.code = in.readInt();
        }
        if (in.readByte() == 0) {
            this.sort = null;
        } else {
            this.sort = in.readInt();
        }
        // The class loaders of DeviceType and State are passed so that the unmarshalled classes
        // can be found when these objects are recreated.
        this.type = in.readParcelable(DeviceType.class.getClassLoader());
        this.online = in.readParcelable(State.class.getClassLoader());
        if (in.readByte() == 0) {
            this.timezone = null;
        } else {
            this.timezone = in.readFloat();
        }
        if (in.readByte() == 0) {
            this.powerPerHour = null;
        } else {
            this.powerPerHour = in.readInt();
        }
        if (in.readByte() == 0) {
            this.powerPerHour1 = null;
        } else {
            this.powerPerHour1 = in.readInt();
        }
        if (in.readByte() == 0) {
            this.powerPerHour2 = null;
        } else {
            this.powerPerHour2 = in.readInt();
        }
        if (in.readByte() == 0) {
            this.powerPerHour3 = null;
        } else {
            this.powerPerHour3 = in.readInt();
        }
        if (in.readByte() == 0) {
            this.powerTariff_1 = null;
        } else {
            this.powerTariff_1 = in.readFloat();
        }
        if (in.readByte() == 0) {
            this.powerTariff_2 = null;
        } else {
            this.powerTariff_2 = in.readFloat();
        }
        if (in.readByte() == 0) {
            this.powerTariff_3 = null;
        } else {
            this.powerTariff_3 = in.readFloat();
        }
    }

    /**
     * The value 0 means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel reads only the layout written by Device.writeToParcel and always returns a
     * plain Device.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
