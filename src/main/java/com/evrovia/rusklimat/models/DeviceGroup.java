/*
 * Parcelable summary of one group of devices: its type, connection state, average current and goal
 * temperatures, and a custom value. Equality and hash depend only on `type`, so two groups of the
 * same type compare equal whatever their state or numbers. The parcel holds type, state, current
 * average, goal average and custom value in that order, and the private constructor reads them
 * back in the same order.
 */
package com.evrovia.rusklimat.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceGroup implements Parcelable {
    
    /**
     * Parcelled as its ordinal, so reordering the constants changes the meaning of any parcelled
     * value.
     */
    public enum GroupState implements Parcelable {
        ON, NO_CONNECTION, NO_DEVICES;

        GroupState(){}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Creator<GroupState> CREATOR = new Creator<GroupState>() {
            @Override
            public GroupState createFromParcel(Parcel in) {
                // The int is used as an index into `values()`; 0 gives `ON` and 2 gives
                // `NO_DEVICES`, and anything outside 0 to 2 throws.
                return values()[in.readInt()];
            }

            @Override
            public GroupState[] newArray(int size) {
                return new GroupState[size];
            }
        };
    }

    public DeviceGroupType type;

    public GroupState state;

    /**
     * These three ints are 0 until set, since no constructor assigns them.
     */
    public int currentTempAverage;

    public int goalTempAverage;
    
    public int customValue;

    public DeviceGroup(DeviceGroupType type, GroupState state) {
        this.type = type;
        this.state = state;
    }

    /**
     * A group built from a type alone starts as `NO_DEVICES`.
     */
    public DeviceGroup(DeviceGroupType type) {
        this.type = type;
        this.state = GroupState.NO_DEVICES;
    }

    public int getCurrentTempAverage() {
        return currentTempAverage;
    }

    public int getCustomValue() {
        return customValue;
    }

    public int getGoalTempAverage() {
        return goalTempAverage;
    }

    public GroupState getState() {
        return state;
    }

    public DeviceGroupType getType() {
        return type;
    }

    public void setCurrentTempAverage(int currentTempAverage) {
        this.currentTempAverage = currentTempAverage;
    }

    public void setCustomValue(int customValue) {
        this.customValue = customValue;
    }

    public void setGoalTempAverage(int goalTempAverage) {
        this.goalTempAverage = goalTempAverage;
    }

    public void setState(GroupState state) {
        this.state = state;
    }

    public void setType(DeviceGroupType type) {
        this.type = type;
    }

    public static final Creator<DeviceGroup> CREATOR = new Creator<DeviceGroup>() {
        @Override
        public DeviceGroup createFromParcel(Parcel source) {
            return new DeviceGroup(source);
        }

        @Override
        public DeviceGroup[] newArray(int size) {
            return new DeviceGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(type, flags);
        dest.writeParcelable(state, flags);
        dest.writeInt(currentTempAverage);
        dest.writeInt(goalTempAverage);
        dest.writeInt(customValue);
    }

    private DeviceGroup(Parcel parcel){
        // Each nested enum is read with its own class loader, in the order `writeToParcel` wrote
        // them.
        type = parcel.readParcelable(DeviceGroupType.class.getClassLoader());
        state = parcel.readParcelable(GroupState.class.getClassLoader());
        currentTempAverage = parcel.readInt();
        goalTempAverage = parcel.readInt();
        customValue = parcel.readInt();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof DeviceGroup)) return false;

        DeviceGroup g = (DeviceGroup) obj;

        // Enum constants are singletons, so `!=` compares the types exactly; the other fields are
        // ignored.
        if(this.getType() != g.getType()){
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null type hashes to 0, which stays consistent with `equals`, since two null types are
        // equal under `!=`.
        int result = getType() != null ? getType().hashCode() : 0;
        return result;
    }
}
