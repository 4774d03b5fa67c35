/*
 * Holds the state of one convector device: a child-lock state, a window-open state, a week day, a
 * weekly schedule of 42 nullable Integer fields (three numbered start/stop pairs for each of the
 * seven days), and a mode and power value. Gson fills the fields from JSON using the
 * @SerializedName keys in the nested RestKeys class. Android moves the object between components
 * as a Parcelable through CREATOR, writeToParcel and the private Parcel constructor. Those two
 * methods must handle the fields in exactly the same order, and each must handle the BaseConvector
 * part before its own fields. The update method merges a partial ConvectorCE into this one,
 * overwriting a field only when the incoming value is non-null.
 */
package com.evrovia.rusklimat.network.models.devices.convector_ce;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evrovia.rusklimat.network.models.devices.BaseConvector;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.WeekDay;

/**
 * Every subclass step runs after the matching superclass step: update calls super.update first,
 * and writeToParcel and the Parcel constructor handle the superclass fields first. So in a parcel,
 * the BaseConvector data always comes before the fields declared here.
 */
public class ConvectorCE extends BaseConvector {
    /**
     * Android's Parcelable contract requires a public static field named exactly CREATOR, which
     * the framework looks up by reflection when unparceling. That is why nothing in this code
     * references it, and why the "unused" warning is suppressed rather than the field being
     * removed.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ConvectorCE> CREATOR = new Parcelable.Creator<ConvectorCE>() {
        @Override
        public ConvectorCE createFromParcel(Parcel source) {
            // The constructor is private, so this creator is the only way to build a ConvectorCE
            // from a Parcel. The source must be positioned where this object's superclass data
            // begins, because the constructor reads the superclass fields first.
            return new ConvectorCE(source);
        }

        @Override
        public ConvectorCE[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // when it unparcels typed arrays.
            return new ConvectorCE[size];
        }
    };

    /**
     * Stays null when the JSON had no "child_lock" key; update then keeps whatever value this
     * instance already held.
     */
    @SerializedName(RestKeys.KEY_CHILD_LOCK)
    public State childLock;

    @SerializedName(RestKeys.KEY_WINDOW_OPEN)
    public State windowOpen;

    /**
     * The JSON key is "week" (see RestKeys), not a name derived from the field, so renaming the
     * field does not change the wire format.
     */
    @SerializedName(RestKeys.KEY_WEEK_DAY)
    public WeekDay weekDay;

    /**
     * The schedule fields use boxed Integer rather than int so that a key missing from a partial
     * JSON payload stays null. With int it would read as 0, update could not tell "absent" from
     * "zero", and a partial update would wipe stored schedule values. Start N pairs with stop N by
     * suffix. Nothing in this class checks that a start precedes its stop or that both halves of a
     * pair are set.
     */
    @SerializedName(RestKeys.KEY_MONDAY_PERIOD_START_1)
    public Integer mondayPeriodStart1;

    @SerializedName(RestKeys.KEY_MONDAY_PERIOD_STOP_1)
    public Integer mondayPeriodStop1;

    @SerializedName(RestKeys.KEY_MONDAY_PERIOD_START_2)
    public Integer mondayPeriodStart2;

    @SerializedName(RestKeys.KEY_MONDAY_PERIOD_STOP_2)
    public Integer mondayPeriodStop2;

    @SerializedName(RestKeys.KEY_MONDAY_PERIOD_START_3)
    public Integer mondayPeriodStart3;

    @SerializedName(RestKeys.KEY_MONDAY_PERIOD_STOP_3)
    public Integer mondayPeriodStop3;

    /**
     * The Tuesday fields follow the Monday layout: three start/stop pairs with keys prefixed
     * "tue_". The other days repeat the same layout with their own three-letter prefix.
     */
    @SerializedName(RestKeys.KEY_TUESDAY_PERIOD_START_1)
    public Integer tuesdayPeriodStart1;

    @SerializedName(RestKeys.KEY_TUESDAY_PERIOD_STOP_1)
    public Integer tuesdayPeriodStop1;

    @SerializedName(RestKeys.KEY_TUESDAY_PERIOD_START_2)
    public Integer tuesdayPeriodStart2;

    @SerializedName(RestKeys.KEY_TUESDAY_PERIOD_STOP_2)
    public Integer tuesdayPeriodStop2;

    @SerializedName(RestKeys.KEY_TUESDAY_PERIOD_START_3)
    public Integer tuesdayPeriodStart3;

    @SerializedName(RestKeys.KEY_TUESDAY_PERIOD_STOP_3)
    public Integer tuesdayPeriodStop3;

    @SerializedName(RestKeys.KEY_WEDNESDAY_PERIOD_START_1)
    public Integer wednesdayPeriodStart1;

    @SerializedName(RestKeys.KEY_WEDNESDAY_PERIOD_STOP_1)
    public Integer wednesdayPeriodStop1;

    @SerializedName(RestKeys.KEY_WEDNESDAY_PERIOD_START_2)
    public Integer wednesdayPeriodStart2;

    @SerializedName(RestKeys.KEY_WEDNESDAY_PERIOD_STOP_2)
    public Integer wednesdayPeriodStop2;

    @SerializedName(RestKeys.KEY_WEDNESDAY_PERIOD_START_3)
    public Integer wednesdayPeriodStart3;

    @SerializedName(RestKeys.KEY_WEDNESDAY_PERIOD_STOP_3)
    public Integer wednesdayPeriodStop3;

    @SerializedName(RestKeys.KEY_THURSDAY_PERIOD_START_1)
    public Integer thursdayPeriodStart1;

    @SerializedName(RestKeys.KEY_THURSDAY_PERIOD_STOP_1)
    public Integer thursdayPeriodStop1;

    @SerializedName(RestKeys.KEY_THURSDAY_PERIOD_START_2)
    public Integer thursdayPeriodStart2;

    @SerializedName(RestKeys.KEY_THURSDAY_PERIOD_STOP_2)
    public Integer thursdayPeriodStop2;

    @SerializedName(RestKeys.KEY_THURSDAY_PERIOD_START_3)
    public Integer thursdayPeriodStart3;

    @SerializedName(RestKeys.KEY_THURSDAY_PERIOD_STOP_3)
    public Integer thursdayPeriodStop3;

    @SerializedName(RestKeys.KEY_FRIDAY_PERIOD_START_1)
    public Integer fridayPeriodStart1;

    @SerializedName(RestKeys.KEY_FRIDAY_PERIOD_STOP_1)
    public Integer fridayPeriodStop1;

    @SerializedName(RestKeys.KEY_FRIDAY_PERIOD_START_2)
    public Integer fridayPeriodStart2;

    @SerializedName(RestKeys.KEY_FRIDAY_PERIOD_STOP_2)
    public Integer fridayPeriodStop2;

    @SerializedName(RestKeys.KEY_FRIDAY_PERIOD_START_3)
    public Integer fridayPeriodStart3;

    @SerializedName(RestKeys.KEY_FRIDAY_PERIOD_STOP_3)
    public Integer fridayPeriodStop3;

    @SerializedName(RestKeys.KEY_SATURDAY_PERIOD_START_1)
    public Integer saturdayPeriodStart1;

    @SerializedName(RestKeys.KEY_SATURDAY_PERIOD_STOP_1)
    public Integer saturdayPeriodStop1;

    @SerializedName(RestKeys.KEY_SATURDAY_PERIOD_START_2)
    public Integer saturdayPeriodStart2;

    @SerializedName(RestKeys.KEY_SATURDAY_PERIOD_STOP_2)
    public Integer saturdayPeriodStop2;

    @SerializedName(RestKeys.KEY_SATURDAY_PERIOD_START_3)
    public Integer saturdayPeriodStart3;

    @SerializedName(RestKeys.KEY_SATURDAY_PERIOD_STOP_3)
    public Integer saturdayPeriodStop3;

    /**
     * Sunday is the last day in every sequence in this class: field declaration, merging in
     * update, writing to the parcel and reading from it.
     */
    @SerializedName(RestKeys.KEY_SUNDAY_PERIOD_START_1)
    public Integer sundayPeriodStart1;

    @SerializedName(RestKeys.KEY_SUNDAY_PERIOD_STOP_1)
    public Integer sundayPeriodStop1;

    @SerializedName(RestKeys.KEY_SUNDAY_PERIOD_START_2)
    public Integer sundayPeriodStart2;

    @SerializedName(RestKeys.KEY_SUNDAY_PERIOD_STOP_2)
    public Integer sundayPeriodStop2;

    @SerializedName(RestKeys.KEY_SUNDAY_PERIOD_START_3)
    public Integer sundayPeriodStart3;

    @SerializedName(RestKeys.KEY_SUNDAY_PERIOD_STOP_3)
    public Integer sundayPeriodStop3;

    public ConvectorCEMode mode;

    public ConvectorCEPower power;

    /**
     * Returns 0 because nothing written to the parcel here is a file descriptor, which is the only
     * case the Parcelable contract flags with a non-zero bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each getter returns its field as stored, with no default, so callers must handle null for
     * any value the server has not yet sent. The getters are ordered alphabetically by day name
     * rather than Monday to Sunday.
     */
    public State getChildLock() {
        return childLock;
    }

    public Integer getFridayPeriodStart1() {
        return fridayPeriodStart1;
    }

    public Integer getFridayPeriodStart2() {
        return fridayPeriodStart2;
    }

    public Integer getFridayPeriodStart3() {
        return fridayPeriodStart3;
    }

    public Integer getFridayPeriodStop1() {
        return fridayPeriodStop1;
    }

    public Integer getFridayPeriodStop2() {
        return fridayPeriodStop2;
    }

    public Integer getFridayPeriodStop3() {
        return fridayPeriodStop3;
    }

    /**
     * Returns null until a payload containing mode has been parsed or merged in.
     */
    public ConvectorCEMode getMode() {
        return mode;
    }

    public Integer getMondayPeriodStart1() {
        return mondayPeriodStart1;
    }

    public Integer getMondayPeriodStart2() {
        return mondayPeriodStart2;
    }

    public Integer getMondayPeriodStart3() {
        return mondayPeriodStart3;
    }

    public Integer getMondayPeriodStop1() {
        return mondayPeriodStop1;
    }

    public Integer getMondayPeriodStop2() {
        return mondayPeriodStop2;
    }

    public Integer getMondayPeriodStop3() {
        return mondayPeriodStop3;
    }

    /**
     * Returns null until a payload containing power has been parsed or merged in.
     */
    public ConvectorCEPower getPower() {
        return power;
    }

    public Integer getSaturdayPeriodStart1() {
        return saturdayPeriodStart1;
    }

    public Integer getSaturdayPeriodStart2() {
        return saturdayPeriodStart2;
    }

    public Integer getSaturdayPeriodStart3() {
        return saturdayPeriodStart3;
    }

    public Integer getSaturdayPeriodStop1() {
        return saturdayPeriodStop1;
    }

    public Integer getSaturdayPeriodStop2() {
        return saturdayPeriodStop2;
    }

    public Integer getSaturdayPeriodStop3() {
        return saturdayPeriodStop3;
    }

    public Integer getSundayPeriodStart1() {
        return sundayPeriodStart1;
    }

    public Integer getSundayPeriodStart2() {
        return sundayPeriodStart2;
    }

    public Integer getSundayPeriodStart3() {
        return sundayPeriodStart3;
    }

    public Integer getSundayPeriodStop1() {
        return sundayPeriodStop1;
    }

    public Integer getSundayPeriodStop2() {
        return sundayPeriodStop2;
    }

    public Integer getSundayPeriodStop3() {
        return sundayPeriodStop3;
    }

    public Integer getThursdayPeriodStart1() {
        return thursdayPeriodStart1;
    }

    public Integer getThursdayPeriodStart2() {
        return thursdayPeriodStart2;
    }

    public Integer getThursdayPeriodStart3() {
        return thursdayPeriodStart3;
    }

    public Integer getThursdayPeriodStop1() {
        return thursdayPeriodStop1;
    }

    public Integer getThursdayPeriodStop2() {
        return thursdayPeriodStop2;
    }

    public Integer getThursdayPeriodStop3() {
        return thursdayPeriodStop3;
    }

    public Integer getTuesdayPeriodStart1() {
        return tuesdayPeriodStart1;
    }

    public Integer getTuesdayPeriodStart2() {
        return tuesdayPeriodStart2;
    }

    public Integer getTuesdayPeriodStart3() {
        return tuesdayPeriodStart3;
    }

    public Integer getTuesdayPeriodStop1() {
        return tuesdayPeriodStop1;
    }

    public Integer getTuesdayPeriodStop2() {
        return tuesdayPeriodStop2;
    }

    public Integer getTuesdayPeriodStop3() {
        return tuesdayPeriodStop3;
    }

    public Integer getWednesdayPeriodStart1() {
        return wednesdayPeriodStart1;
    }

    public Integer getWednesdayPeriodStart2() {
        return wednesdayPeriodStart2;
    }

    public Integer getWednesdayPeriodStart3() {
        return wednesdayPeriodStart3;
    }

    public Integer getWednesdayPeriodStop1() {
        return wednesdayPeriodStop1;
    }

    public Integer getWednesdayPeriodStop2() {
        return wednesdayPeriodStop2;
    }

    public Integer getWednesdayPeriodStop3() {
        return wednesdayPeriodStop3;
    }

    /**
     * Returns the instance last received for the "week" key, or null if none has arrived.
     */
    public WeekDay getWeekDay() {
        return weekDay;
    }

    public State getWindowOpen() {
        return windowOpen;
    }

    /**
     * Merges a freshly parsed, possibly partial, device state into this long-lived instance. The
     * superclass merges its own fields first. Then each field declared here is overwritten only
     * when the incoming value is non-null. For example, if this holds mondayPeriodStart1=420 and
     * mondayPeriodStop1=600, and the incoming object has mondayPeriodStart1=null and
     * mondayPeriodStop1=660, the result is start 420 and stop 660. As a consequence, update can
     * never reset a field back to null.
     */
    @Override
    public void update(Device device) {
        super.update(device);

        // The unchecked cast throws ClassCastException if the argument is any other Device
        // subtype, so callers must pass only a ConvectorCE here.
        ConvectorCE s = (ConvectorCE) device;

        // Assignment copies the reference, so after the merge this instance and the argument share
        // the same State object.
        if (s.childLock != null)
            this.childLock = s.childLock;

        if (s.windowOpen != null)
            this.windowOpen = s.windowOpen;

        if (s.weekDay != null)
            this.weekDay = s.weekDay;

        // Each schedule field is merged on its own, so a start can come from one update and its
        // matching stop from an earlier one. Callers that need a consistent pair must send both
        // values together.
        if (s.mondayPeriodStart1 != null)
            this.mondayPeriodStart1 = s.mondayPeriodStart1;

        if (s.mondayPeriodStop1 != null)
            this.mondayPeriodStop1 = s.mondayPeriodStop1;

        if (s.mondayPeriodStart2 != null)
            this.mondayPeriodStart2 = s.mondayPeriodStart2;

        if (s.mondayPeriodStop2 != null)
            this.mondayPeriodStop2 = s.mondayPeriodStop2;

        if (s.mondayPeriodStart3 != null)
            this.mondayPeriodStart3 = s.mondayPeriodStart3;

        if (s.mondayPeriodStop3 != null)
            this.mondayPeriodStop3 = s.mondayPeriodStop3;

        if (s.tuesdayPeriodStart1 != null)
            this.tuesdayPeriodStart1 = s.tuesdayPeriodStart1;

        if (s.tuesdayPeriodStop1 != null)
            this.tuesdayPeriodStop1 = s.tuesdayPeriodStop1;

        if (s.tuesdayPeriodStart2 != null)
            this.tuesdayPeriodStart2 = s.tuesdayPeriodStart2;

        if (s.tuesdayPeriodStop2 != null)
            this.tuesdayPeriodStop2 = s.tuesdayPeriodStop2;

        if (s.tuesdayPeriodStart3 != null)
            this.tuesdayPeriodStart3 = s.tuesdayPeriodStart3;

        if (s.tuesdayPeriodStop3 != null)
            this.tuesdayPeriodStop3 = s.tuesdayPeriodStop3;

        if (s.wednesdayPeriodStart1 != null)
            this.wednesdayPeriodStart1 = s.wednesdayPeriodStart1;

        if (s.wednesdayPeriodStop1 != null)
            this.wednesdayPeriodStop1 = s.wednesdayPeriodStop1;

        if (s.wednesdayPeriodStart2 != null)
            this.wednesdayPeriodStart2 = s.wednesdayPeriodStart2;

        if (s.wednesdayPeriodStop2 != null)
            this.wednesdayPeriodStop2 = s.wednesdayPeriodStop2;

        if (s.wednesdayPeriodStart3 != null)
            this.wednesdayPeriodStart3 = s.wednesdayPeriodStart3;

        if (s.wednesdayPeriodStop3 != null)
            this.wednesdayPeriodStop3 = s.wednesdayPeriodStop3;

        if (s.thursdayPeriodStart1 != null)
            this.thursdayPeriodStart1 = s.thursdayPeriodStart1;

        if (s.thursdayPeriodStop1 != null)
            this.thursdayPeriodStop1 = s.thursdayPeriodStop1;

        if (s.thursdayPeriodStart2 != null)
            this.thursdayPeriodStart2 = s.thursdayPeriodStart2;

        if (s.thursdayPeriodStop2 != null)
            this.thursdayPeriodStop2 = s.thursdayPeriodStop2;

        if (s.thursdayPeriodStart3 != null)
            this.thursdayPeriodStart3 = s.thursdayPeriodStart3;

        if (s.thursdayPeriodStop3 != null)
            this.thursdayPeriodStop3 = s.thursdayPeriodStop3;

        if (s.fridayPeriodStart1 != null)
            this.fridayPeriodStart1 = s.fridayPeriodStart1;

        if (s.fridayPeriodStop1 != null)
            this.fridayPeriodStop1 = s.fridayPeriodStop1;

        if (s.fridayPeriodStart2 != null)
            this.fridayPeriodStart2 = s.fridayPeriodStart2;

        if (s.fridayPeriodStop2 != null)
            this.fridayPeriodStop2 = s.fridayPeriodStop2;

        if (s.fridayPeriodStart3 != null)
            this.fridayPeriodStart3 = s.fridayPeriodStart3;

        if (s.fridayPeriodStop3 != null)
            this.fridayPeriodStop3 = s.fridayPeriodStop3;

        if (s.saturdayPeriodStart1 != null)
            this.saturdayPeriodStart1 = s.saturdayPeriodStart1;

        if (s.saturdayPeriodStop1 != null)
            this.saturdayPeriodStop1 = s.saturdayPeriodStop1;

        if (s.saturdayPeriodStart2 != null)
            this.saturdayPeriodStart2 = s.saturdayPeriodStart2;

        if (s.saturdayPeriodStop2 != null)
            this.saturdayPeriodStop2 = s.saturdayPeriodStop2;

        if (s.saturdayPeriodStart3 != null)
            this.saturdayPeriodStart3 = s.saturdayPeriodStart3;

        if (s.saturdayPeriodStop3 != null)
            this.saturdayPeriodStop3 = s.saturdayPeriodStop3;

        if (s.sundayPeriodStart1 != null)
            this.sundayPeriodStart1 = s.sundayPeriodStart1;

        if (s.sundayPeriodStop1 != null)
            this.sundayPeriodStop1 = s.sundayPeriodStop1;

        if (s.sundayPeriodStart2 != null)
            this.sundayPeriodStart2 = s.sundayPeriodStart2;

        if (s.sundayPeriodStop2 != null)
            this.sundayPeriodStop2 = s.sundayPeriodStop2;

        if (s.sundayPeriodStart3 != null)
            this.sundayPeriodStart3 = s.sundayPeriodStart3;

        if (s.sundayPeriodStop3 != null)
            this.sundayPeriodStop3 = s.sundayPeriodStop3;

        // Mode and power are merged last, but their order has no effect because every field here
        // is assigned independently.
        if (s.mode != null)
            this.mode = s.mode;

        if (s.power != null)
            this.power = s.power;
    }

    /**
     * Flattens the object in a fixed order: the superclass fields, then the three parcelable
     * fields, then the 42 schedule Integers from Monday to Sunday (start 1, stop 1, start 2, stop
     * 2, start 3, stop 3 for each day), then mode and power. The private constructor reads in the
     * same order. Adding, removing or reordering a step in only one of the two methods shifts
     * every later read and corrupts the object or throws.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, so the superclass's own constructor sees its data at the start of the
        // parcel.
        super.writeToParcel(dest, flags);

        // writeParcelable records the concrete class name followed by the object's own contents. A
        // null value writes only a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.childLock, flags);
        dest.writeParcelable(this.windowOpen, flags);
        dest.writeParcelable(this.weekDay, flags);

        // Parcel has no write method for a nullable Integer, so each one is encoded as a presence
        // byte: 0 alone for null, or 1 followed by the int. For example, mondayPeriodStart1=420
        // writes byte 1 then int 420, and null writes only byte 0. The reader relies on this byte
        // to know whether an int follows.
        if (this.mondayPeriodStart1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Unboxing is safe here because the null case was handled in the branch above.
            dest.writeInt(this.mondayPeriodStart1);
        }

        if (this.mondayPeriodStop1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.mondayPeriodStop1);
        }

        if (this.mondayPeriodStart2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.mondayPeriodStart2);
        }

        if (this.mondayPeriodStop2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.mondayPeriodStop2);
        }

        if (this.mondayPeriodStart3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.mondayPeriodStart3);
        }

        if (this.mondayPeriodStop3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.mondayPeriodStop3);
        }

        // The Tuesday fields use the same presence-byte encoding as Monday, in the order start 1,
        // stop 1, start 2, stop 2, start 3, stop 3.
        if (this.tuesdayPeriodStart1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tuesdayPeriodStart1);
        }

        if (this.tuesdayPeriodStop1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tuesdayPeriodStop1);
        }

        if (this.tuesdayPeriodStart2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tuesdayPeriodStart2);
        }

        if (this.tuesdayPeriodStop2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tuesdayPeriodStop2);
        }

        if (this.tuesdayPeriodStart3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tuesdayPeriodStart3);
        }

        if (this.tuesdayPeriodStop3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.tuesdayPeriodStop3);
        }

        if (this.wednesdayPeriodStart1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wednesdayPeriodStart1);
        }

        if (this.wednesdayPeriodStop1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wednesdayPeriodStop1);
        }

        if (this.wednesdayPeriodStart2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wednesdayPeriodStart2);
        }

        if (this.wednesdayPeriodStop2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wednesdayPeriodStop2);
        }

        if (this.wednesdayPeriodStart3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wednesdayPeriodStart3);
        }

        if (this.wednesdayPeriodStop3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wednesdayPeriodStop3);
        }

        if (this.thursdayPeriodStart1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.thursdayPeriodStart1);
        }

        if (this.thursdayPeriodStop1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.thursdayPeriodStop1);
        }

        if (this.thursdayPeriodStart2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.thursdayPeriodStart2);
        }

        if (this.thursdayPeriodStop2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.thursdayPeriodStop2);
        }

        if (this.thursdayPeriodStart3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.thursdayPeriodStart3);
        }

        if (this.thursdayPeriodStop3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.thursdayPeriodStop3);
        }

        // The Friday block keeps the same start/stop interleaving. Swapping two of these blocks
        // would not fail when read; it would silently exchange the values between the two fields.
        if (this.fridayPeriodStart1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fridayPeriodStart1);
        }

        if (this.fridayPeriodStop1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fridayPeriodStop1);
        }

        if (this.fridayPeriodStart2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fridayPeriodStart2);
        }

        if (this.fridayPeriodStop2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fridayPeriodStop2);
        }

        if (this.fridayPeriodStart3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fridayPeriodStart3);
        }

        if (this.fridayPeriodStop3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.fridayPeriodStop3);
        }

        if (this.saturdayPeriodStart1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.saturdayPeriodStart1);
        }

        if (this.saturdayPeriodStop1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.saturdayPeriodStop1);
        }

        if (this.saturdayPeriodStart2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.saturdayPeriodStart2);
        }

        if (this.saturdayPeriodStop2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.saturdayPeriodStop2);
        }

        if (this.saturdayPeriodStart3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.saturdayPeriodStart3);
        }

        if (this.saturdayPeriodStop3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.saturdayPeriodStop3);
        }

        // These are the last nullable Integers written; the constructor's Sunday reads must
        // likewise come just before mode and power.
        if (this.sundayPeriodStart1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sundayPeriodStart1);
        }

        if (this.sundayPeriodStop1 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sundayPeriodStop1);
        }

        if (this.sundayPeriodStart2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sundayPeriodStart2);
        }

        if (this.sundayPeriodStop2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sundayPeriodStop2);
        }

        if (this.sundayPeriodStart3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sundayPeriodStart3);
        }

        if (this.sundayPeriodStop3 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.sundayPeriodStop3);
        }

        // Mode and power are written last. The constructor also reads them last, after the final
        // presence-byte field.
        dest.writeParcelable(this.mode, flags);
        dest.writeParcelable(this.power, flags);
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, mirroring its order step by
     * step. Only CREATOR calls this constructor.
     */
    private ConvectorCE(Parcel in) {
        // Consumes the superclass portion of the parcel before any field of this class is read.
        super(in);

        // The class loader passed to readParcelable is used to load the concrete class named in
        // the parcel. Passing null would fall back to the default loader, which can fail to find
        // application classes.
        this.childLock = in.readParcelable(State.class.getClassLoader());
        this.windowOpen = in.readParcelable(State.class.getClassLoader());
        // WeekDay's class loader is passed here, matching the type that writeToParcel wrote in
        // this position.
        this.weekDay = in.readParcelable(WeekDay.class.getClassLoader());

        // A presence byte of 0 means null and no int follows. Any other byte value means an int
        // follows. Reading an int after a 0 byte would consume the next field's data and misalign
        // every remaining read.
        if (in.readByte() == 0) {
            this.mondayPeriodStart1 = null;
        } else {
            // readInt returns a primitive int, which is auto-boxed into the Integer field.
            this.mondayPeriodStart1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.mondayPeriodStop1 = null;
        } else {
            this.mondayPeriodStop1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.mondayPeriodStart2 = null;
        } else {
            this.mondayPeriodStart2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.mondayPeriodStop2 = null;
        } else {
            this.mondayPeriodStop2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.mondayPeriodStart3 = null;
        } else {
            this.mondayPeriodStart3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.mondayPeriodStop3 = null;
        } else {
            this.mondayPeriodStop3 = in.readInt();
        }

        // The Tuesday reads mirror the Tuesday writes, in the order start 1, stop 1, start 2, stop
        // 2, start 3, stop 3.
        if (in.readByte() == 0) {
            this.tuesdayPeriodStart1 = null;
        } else {
            this.tuesdayPeriodStart1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.tuesdayPeriodStop1 = null;
        } else {
            this.tuesdayPeriodStop1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.tuesdayPeriodStart2 = null;
        } else {
            this.tuesdayPeriodStart2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.tuesdayPeriodStop2 = null;
        } else {
            this.tuesdayPeriodStop2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.tuesdayPeriodStart3 = null;
        } else {
            this.tuesdayPeriodStart3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.tuesdayPeriodStop3 = null;
        } else {
            this.tuesdayPeriodStop3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.wednesdayPeriodStart1 = null;
        } else {
            this.wednesdayPeriodStart1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.wednesdayPeriodStop1 = null;
        } else {
            this.wednesdayPeriodStop1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.wednesdayPeriodStart2 = null;
        } else {
            this.wednesdayPeriodStart2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.wednesdayPeriodStop2 = null;
        } else {
            this.wednesdayPeriodStop2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.wednesdayPeriodStart3 = null;
        } else {
            this.wednesdayPeriodStart3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.wednesdayPeriodStop3 = null;
        } else {
            this.wednesdayPeriodStop3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.thursdayPeriodStart1 = null;
        } else {
            this.thursdayPeriodStart1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.thursdayPeriodStop1 = null;
        } else {
            this.thursdayPeriodStop1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.thursdayPeriodStart2 = null;
        } else {
            this.thursdayPeriodStart2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.thursdayPeriodStop2 = null;
        } else {
            this.thursdayPeriodStop2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.thursdayPeriodStart3 = null;
        } else {
            this.thursdayPeriodStart3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.thursdayPeriodStop3 = null;
        } else {
            this.thursdayPeriodStop3 = in.readInt();
        }

        // The Friday reads must stay in the same position relative to the Thursday and Saturday
        // blocks as the writes do.
        if (in.readByte() == 0) {
            this.fridayPeriodStart1 = null;
        } else {
            this.fridayPeriodStart1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.fridayPeriodStop1 = null;
        } else {
            this.fridayPeriodStop1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.fridayPeriodStart2 = null;
        } else {
            this.fridayPeriodStart2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.fridayPeriodStop2 = null;
        } else {
            this.fridayPeriodStop2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.fridayPeriodStart3 = null;
        } else {
            this.fridayPeriodStart3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.fridayPeriodStop3 = null;
        } else {
            this.fridayPeriodStop3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.saturdayPeriodStart1 = null;
        } else {
            this.saturdayPeriodStart1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.saturdayPeriodStop1 = null;
        } else {
            this.saturdayPeriodStop1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.saturdayPeriodStart2 = null;
        } else {
            this.saturdayPeriodStart2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.saturdayPeriodStop2 = null;
        } else {
            this.saturdayPeriodStop2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.saturdayPeriodStart3 = null;
        } else {
            this.saturdayPeriodStart3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.saturdayPeriodStop3 = null;
        } else {
            this.saturdayPeriodStop3 = in.readInt();
        }

        // The Sunday block is the last nullable-Integer group; after it the parcel holds only mode
        // and power.
        if (in.readByte() == 0) {
            this.sundayPeriodStart1 = null;
        } else {
            this.sundayPeriodStart1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.sundayPeriodStop1 = null;
        } else {
            this.sundayPeriodStop1 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.sundayPeriodStart2 = null;
        } else {
            this.sundayPeriodStart2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.sundayPeriodStop2 = null;
        } else {
            this.sundayPeriodStop2 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.sundayPeriodStart3 = null;
        } else {
            this.sundayPeriodStart3 = in.readInt();
        }

        if (in.readByte() == 0) {
            this.sundayPeriodStop3 = null;
        } else {
            this.sundayPeriodStop3 = in.readInt();
        }

        // Reads mode and power last, matching their position in writeToParcel, each with its own
        // class's loader.
        this.mode = in.readParcelable(ConvectorCEMode.class.getClassLoader());
        this.power = in.readParcelable(ConvectorCEPower.class.getClassLoader());
    }

    public static class RestKeys {
        public static final String KEY_CHILD_LOCK = "child_lock";
        public static final String KEY_WINDOW_OPEN = "window_open";
        /**
         * The value is "week", which differs from both the constant name and the field name.
         */
        public static final String KEY_WEEK_DAY = "week";
        /**
         * The schedule keys follow the pattern <three-letter day>_period_<start|stop>_<1..3>. For
         * example, Wednesday's second stop is "wed_period_stop_2".
         */
        public static final String KEY_MONDAY_PERIOD_START_1 = "mon_period_start_1";
        public static final String KEY_MONDAY_PERIOD_STOP_1 = "mon_period_stop_1";
        public static final String KEY_MONDAY_PERIOD_START_2 = "mon_period_start_2";
        public static final String KEY_MONDAY_PERIOD_STOP_2 = "mon_period_stop_2";
        public static final String KEY_MONDAY_PERIOD_START_3 = "mon_period_start_3";
        public static final String KEY_MONDAY_PERIOD_STOP_3 = "mon_period_stop_3";
        public static final String KEY_TUESDAY_PERIOD_START_1 = "tue_period_start_1";
        public static final String KEY_TUESDAY_PERIOD_STOP_1 = "tue_period_stop_1";
        public static final String KEY_TUESDAY_PERIOD_START_2 = "tue_period_start_2";
        public static final String KEY_TUESDAY_PERIOD_STOP_2 = "tue_period_stop_2";
        public static final String KEY_TUESDAY_PERIOD_START_3 = "tue_period_start_3";
        public static final String KEY_TUESDAY_PERIOD_STOP_3 = "tue_period_stop_3";
        public static final String KEY_WEDNESDAY_PERIOD_START_1 = "wed_period_start_1";
        public static final String KEY_WEDNESDAY_PERIOD_STOP_1 = "wed_period_stop_1";
        public static final String KEY_WEDNESDAY_PERIOD_START_2 = "wed_period_start_2";
        public static final String KEY_WEDNESDAY_PERIOD_STOP_2 = "wed_period_stop_2";
        public static final String KEY_WEDNESDAY_PERIOD_START_3 = "wed_period_start_3";
        public static final String KEY_WEDNESDAY_PERIOD_STOP_3 = "wed_period_stop_3";
        public static final String KEY_THURSDAY_PERIOD_START_1 = "thu_period_start_1";
        public static final String KEY_THURSDAY_PERIOD_STOP_1 = "thu_period_stop_1";
        public static final String KEY_THURSDAY_PERIOD_START_2 = "thu_period_start_2";
        public static final String KEY_THURSDAY_PERIOD_STOP_2 = "thu_period_stop_2";
        public static final String KEY_THURSDAY_PERIOD_START_3 = "thu_period_start_3";
        public static final String KEY_THURSDAY_PERIOD_STOP_3 = "thu_period_stop_3";
        public static final String KEY_FRIDAY_PERIOD_START_1 = "fri_period_start_1";
        public static final String KEY_FRIDAY_PERIOD_STOP_1 = "fri_period_stop_1";
        public static final String KEY_FRIDAY_PERIOD_START_2 = "fri_period_start_2";
        public static final String KEY_FRIDAY_PERIOD_STOP_2 = "fri_period_stop_2";
        public static final String KEY_FRIDAY_PERIOD_START_3 = "fri_period_start_3";
        public static final String KEY_FRIDAY_PERIOD_STOP_3 = "fri_period_stop_3";
        public static final String KEY_SATURDAY_PERIOD_START_1 = "sat_period_start_1";
        public static final String KEY_SATURDAY_PERIOD_STOP_1 = "sat_period_stop_1";
        public static final String KEY_SATURDAY_PERIOD_START_2 = "sat_period_start_2";
        public static final String KEY_SATURDAY_PERIOD_STOP_2 = "sat_period_stop_2";
        public static final String KEY_SATURDAY_PERIOD_START_3 = "sat_period_start_3";
        public static final String KEY_SATURDAY_PERIOD_STOP_3 = "sat_period_stop_3";
        /**
         * The Sunday keys end the schedule list, matching the Monday-to-Sunday order used
         * throughout this class.
         */
        public static final String KEY_SUNDAY_PERIOD_START_1 = "sun_period_start_1";
        public static final String KEY_SUNDAY_PERIOD_STOP_1 = "sun_period_stop_1";
        public static final String KEY_SUNDAY_PERIOD_START_2 = "sun_period_start_2";
        public static final String KEY_SUNDAY_PERIOD_STOP_2 = "sun_period_stop_2";
        public static final String KEY_SUNDAY_PERIOD_START_3 = "sun_period_start_3";
        public static final String KEY_SUNDAY_PERIOD_STOP_3 = "sun_period_stop_3";
    }
}
