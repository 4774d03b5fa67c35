/*
 * Models the reported state of a floor-heating device: set, room and floor temperatures, sensor
 * and cover settings, antifreeze value, locks, mode and a temperature-mode matrix. Gson fills the
 * annotated public fields from JSON. update merges a newer Floor into an existing one field by
 * field, and keeps an old value wherever the newer object has null. The class is also Parcelable:
 * the private Parcel constructor reads exactly the sequence that writeToParcel writes, both after
 * the Device superclass part, so the two must always change together.
 */
package com.evrovia.rusklimat.network.models.devices.floor;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;

public class Floor extends Device {


    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild a Floor. It delegates
     * to the private Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<Floor> CREATOR = new Creator<Floor>() {
        @Override
        public Floor createFromParcel(Parcel in) {
            return new Floor(in);
        }

        @Override
        public Floor[] newArray(int size) {
            return new Floor[size];
        }
    };


    public Float getAntifreezeTemp() {
        return antifreezeTemp;
    }

    public State getButtonLock() {
        return buttonLock;
    }

    public String getError() {
        return error;
    }

    public State getFirstSetUp() {
        return firstSetUp;
    }

    public FloorCoverType getFloorCoverType() {
        return floorCoverType;
    }

    public FloorSensorMode getFloorSensorMode() {
        return floorSensorMode;
    }

    public FloorSensorType getFloorSensorType() {
        return floorSensorType;
    }

    public Float getFloorTemp() {
        return floorTemp;
    }

    public Integer getFloorTempLimit() {
        return floorTempLimit;
    }

    public FloorTempModesMatrix getFloorTempModesMatrix() {
        return floorTempModesMatrix;
    }

    public State getHeatingOn() {
        return heatingOn;
    }

    public Integer getLedLight() {
        return ledLight;
    }

    public State getLock() {
        return lock;
    }

    public FloorMode getMode() {
        return mode;
    }

    public State getOpenWindow() {
        return openWindow;
    }

    public Float getRoomTemp() {
        return roomTemp;
    }

    public Float getSetRoomTemp() {
        return setRoomTemp;
    }

    public Float getSetTemp() {
        return setTemp;
    }

    public State getState() {
        return state;
    }

    public Integer getTempGoalDay() {
        return tempGoalDay;
    }

    public Integer getTempGoalNight() {
        return tempGoalNight;
    }

    public void setAntifreezeTemp(Float value) {
        antifreezeTemp = value;
    }

    public void setButtonLock(State value) {
        buttonLock = value;
    }

    public void setError(String value) {
        error = value;
    }

    public void setFirstSetUp(State value) {
        firstSetUp = value;
    }

    public void setFloorCoverType(FloorCoverType value) {
        floorCoverType = value;
    }

    public void setFloorSensorMode(FloorSensorMode value) {
        floorSensorMode = value;
    }

    public void setFloorSensorType(FloorSensorType value) {
        floorSensorType = value;
    }

    public void setFloorTemp(Float value) {
        floorTemp = value;
    }

    public void setFloorTempLimit(Integer value) {
        floorTempLimit = value;
    }

    public void setFloorTempModesMatrix(FloorTempModesMatrix value) {
        floorTempModesMatrix = value;
    }

    public void setHeatingOn(State value) {
        heatingOn = value;
    }

    public void setLedLight(Integer value) {
        ledLight = value;
    }

    public void setLock(State value) {
        lock = value;
    }

    public void setMode(FloorMode value) {
        mode = value;
    }

    public void setOpenWindow(State value) {
        openWindow = value;
    }

    public void setRoomTemp(Float value) {
        roomTemp = value;
    }

    public void setSetRoomTemp(Float value) {
        setRoomTemp = value;
    }

    public void setSetTemp(Float value) {
        setTemp = value;
    }

    public void setState(State value) {
        state = value;
    }

    public void setTempGoalDay(Integer value) {
        tempGoalDay = value;
    }

    public void setTempGoalNight(Integer value) {
        tempGoalNight = value;
    }


    /**
     * Установлена ли антизамерзная температура
     */
    public boolean enabledAntifreezeMode() {
        // Null counts as off, and so does any value at or below zero: null gives false, 0.0 gives
        // false, -1.0 gives false and 5.0 gives true. The null check has to come first, because
        // unboxing a null Float in the comparison would throw NullPointerException.
        return getAntifreezeTemp() != null && getAntifreezeTemp() > 0.0f;
    }


    @SerializedName("set_temp")
    public Float setTemp;
    @SerializedName("room_temp")
    public Float roomTemp;
    @SerializedName("set_room_temp")
    public Float setRoomTemp;
    @SerializedName("floor_temp")
    public Float floorTemp;
    @SerializedName("sensor_mode")
    public FloorSensorMode floorSensorMode;
    @SerializedName("sensor_type")
    public FloorSensorType floorSensorType;
    @SerializedName("floor_temp_limit")
    public Integer floorTempLimit;
    @SerializedName("antifreeze_temp")
    public Float antifreezeTemp;
    @SerializedName("led_light")
    public Integer ledLight;
    @SerializedName("heating_on")
    public State heatingOn;
    @SerializedName("open_window")
    public State openWindow;
    @SerializedName("button_lock")
    public State buttonLock;
    @SerializedName("pol_type")
    public FloorCoverType floorCoverType;
    @SerializedName("temp_goal_day")
    public Integer tempGoalDay;
    @SerializedName("temp_goal_night")
    public Integer tempGoalNight;
    @SerializedName("pol_res_set")
    public State firstSetUp;
    @SerializedName("pol_matrix")
    public FloorTempModesMatrix floorTempModesMatrix;
    /**
     * These four fields carry no annotation, so under Gson's default naming policy they are
     * matched by their Java names state, error, mode and lock. Renaming any of them changes its
     * JSON key.
     */
    public State state;
    public String error;
    public FloorMode mode;
    public State lock;

    /**
     * Sets only the type and state. Every other field starts null until Gson, update or the
     * setters fill it, so the getters can return null and callers that unbox Float or Integer
     * values need a null check.
     */
    public Floor(DeviceType type, State state) {
        setType(type);
        this.state = state;
    }

    @Override
    public void update(Device device) {
        // The Device part is merged first and the cast comes after it. If device is not a Floor,
        // super.update has already run by the time the cast throws ClassCastException, which
        // leaves this object partly updated.
        super.update(device);

        Floor floor = (Floor) device;


        // Each incoming field is copied only when it is non-null, so a null means "not reported"
        // and keeps the current value, and update can never clear a field back to null. Example:
        // with current roomTemp 21.5 and setTemp 22.0, and incoming roomTemp null and setTemp
        // 24.0, the result is roomTemp 21.5 and setTemp 24.0.
        if (floor.getSetTemp() != null) {
            setSetTemp(floor.getSetTemp());
        }
        if (floor.getRoomTemp() != null) {
            setRoomTemp(floor.getRoomTemp());
        }
        if (floor.getSetRoomTemp() != null) {
            setSetRoomTemp(floor.getSetRoomTemp());
        }
        if (floor.getFloorTemp() != null) {
            setFloorTemp(floor.getFloorTemp());
        }
        if (floor.getFloorSensorMode() != null) {
            setFloorSensorMode(floor.getFloorSensorMode());
        }
        if (floor.getFloorSensorType() != null) {
            setFloorSensorType(floor.getFloorSensorType());
        }
        if (floor.getFloorTempLimit() != null) {
            setFloorTempLimit(floor.getFloorTempLimit());
        }
        if (floor.getAntifreezeTemp() != null) {
            setAntifreezeTemp(floor.getAntifreezeTemp());
        }
        if (floor.getLedLight() != null) {
            setLedLight(floor.getLedLight());
        }
        if (floor.getHeatingOn() != null) {
            setHeatingOn(floor.getHeatingOn());
        }
        if (floor.getOpenWindow() != null) {
            setOpenWindow(floor.getOpenWindow());
        }
        if (floor.getButtonLock() != null) {
            setButtonLock(floor.getButtonLock());
        }
        if (floor.getFloorCoverType() != null) {
            setFloorCoverType(floor.getFloorCoverType());
        }
        if (floor.getTempGoalDay() != null) {
            setTempGoalDay(floor.getTempGoalDay());
        }
        if (floor.getTempGoalNight() != null) {
            setTempGoalNight(floor.getTempGoalNight());
        }
        // state, error, mode and lock follow the same rule. In particular, an error string once
        // set stays until a later update brings a different non-null string.
        if (floor.getState() != null) {
            setState(floor.getState());
        }
        if (floor.getError() != null) {
            setError(floor.getError());
        }
        if (floor.getMode() != null) {
            setMode(floor.getMode());
        }
        if (floor.getLock() != null) {
            setLock(floor.getLock());
        }
        if (floor.getFirstSetUp() != null) {
            setFirstSetUp(floor.getFirstSetUp());
        }

        // The matrix is assigned by reference, so after the merge this Floor and the source hold
        // the same FloorTempModesMatrix instance.
        if (floor.getFloorTempModesMatrix() != null) {
            setFloorTempModesMatrix(floor.getFloorTempModesMatrix());
        }

    }

    private Floor(Parcel in) {
        // The superclass reads its fields first. The order here mirrors writeToParcel exactly,
        // because a Parcel is a plain sequential stream and one field out of place shifts every
        // later read.
        super(in);
        // Each nullable Float or Integer is preceded by a presence byte. A 0 means null and no
        // value follows; any other byte means one float or int follows. Example: setTemp null and
        // roomTemp 22.5 are written as byte 0, then byte 1 and float 22.5, and are read back the
        // same way.
        if (in.readByte() == 0) {
            setTemp = null;
        } else {
            setTemp = in.readFloat();
        }
        if (in.readByte() == 0) {
            roomTemp = null;
        } else {
            roomTemp = in.readFloat();
        }
        if (in.readByte() == 0) {
            setRoomTemp = null;
        } else {
            setRoomTemp = in.readFloat();
        }
        if (in.readByte() == 0) {
            floorTemp = null;
        } else {
            floorTemp = in.readFloat();
        }
        // Enum and State values go through readParcelable, which carries null by itself, so they
        // need no presence byte. The class loader lets the Parcel find each type's CREATOR.
        floorSensorMode = in.readParcelable(FloorSensorMode.class.getClassLoader());
        floorSensorType = in.readParcelable(FloorSensorType.class.getClassLoader());
        if (in.readByte() == 0) {
            floorTempLimit = null;
        } else {
            floorTempLimit = in.readInt();
        }
        if (in.readByte() == 0) {
            antifreezeTemp = null;
        } else {
            antifreezeTemp = in.readFloat();
        }
        if (in.readByte() == 0) {
            ledLight = null;
        } else {
            ledLight = in.readInt();
        }
        heatingOn = in.readParcelable(State.class.getClassLoader());
        openWindow = in.readParcelable(State.class.getClassLoader());
        buttonLock = in.readParcelable(State.class.getClassLoader());
        floorCoverType = in.readParcelable(FloorCoverType.class.getClassLoader());
        if (in.readByte() == 0) {
            tempGoalDay = null;
        } else {
            tempGoalDay = in.readInt();
        }
        if (in.readByte() == 0) {
            tempGoalNight = null;
        } else {
            tempGoalNight = in.readInt();
        }
        firstSetUp = in.readParcelable(State.class.getClassLoader());
        floorTempModesMatrix = in.readParcelable(FloorTempModesMatrix.class.getClassLoader());
        state = in.readParcelable(State.class.getClassLoader());
        // readString returns null when writeString wrote null, so the String field also needs no
        // presence byte.
        error = in.readString();
        mode = in.readParcelable(FloorMode.class.getClassLoader());
        lock = in.readParcelable(State.class.getClassLoader());
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Written after the Device part and in the same field order that the Parcel constructor
        // reads. A new field has to be added at the same position in both methods.
        super.writeToParcel(dest, flags);
        // Byte 0 marks a null so the reader skips the value. Without this branch, unboxing a null
        // Float for writeFloat would throw NullPointerException.
        if (setTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(setTemp);
        }
        if (roomTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(roomTemp);
        }
        if (setRoomTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(setRoomTemp);
        }
        if (floorTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(floorTemp);
        }
        dest.writeParcelable(floorSensorMode, flags);
        dest.writeParcelable(floorSensorType, flags);
        if (floorTempLimit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(floorTempLimit);
        }
        if (antifreezeTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(antifreezeTemp);
        }
        if (ledLight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ledLight);
        }
        dest.writeParcelable(heatingOn, flags);
        dest.writeParcelable(openWindow, flags);
        dest.writeParcelable(buttonLock, flags);
        dest.writeParcelable(floorCoverType, flags);
        if (tempGoalDay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tempGoalDay);
        }
        if (tempGoalNight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tempGoalNight);
        }
        dest.writeParcelable(firstSetUp, flags);
        dest.writeParcelable(floorTempModesMatrix, flags);
        dest.writeParcelable(state, flags);
        dest.writeString(error);
        dest.writeParcelable(mode, flags);
        dest.writeParcelable(lock, flags);
    }
}
