/*
 * Builds calendar requests for devices and looks up calendars in the shared AppSession list.
 * createNewCalendarRequest wraps one device and its slots in a new Calendar.
 * createUpdateCalendarRequest edits an existing Calendar in place: it replaces the slots of the
 * device with the same room, or appends a new device entry.
 * createUpdateCalendarRequestForDisabling finds an active calendar by name, switches it off and
 * resends it with that device's current slots. Names are matched ignoring case, with spaces turned
 * into underscores, the same form that createNewCalendarRequest stores.
 */
package com.evrovia.rusklimat.utils;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarDevice;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.Water2CalendarInfo;
import com.evrovia.rusklimat.network.models.rest.request.CreateCalendarRequest;
import com.evrovia.rusklimat.network.models.rest.request.UpdateCalendarSlotsRequest;

import java.util.ArrayList;
import java.util.List;

public class CalendarSlotUtils {

    public static CreateCalendarRequest createNewCalendarRequest(String calendarName,
                                                                 Device device,
                                                                 List<CalendarSlot> calendarSlots,
                                                                 Water2CalendarInfo water2CalendarInfo) {
        // Spaces become underscores, so My home is stored as My_home; getCurrentCalendar
        // normalises the same way, so a later lookup by My home still matches.
        calendarName = calendarName.replaceAll(" ", "_");

        // Maps the device type to the prefix of the schedule key; any type not listed falls to
        // null and gives an empty prefix.
        String deviceName;
        switch (device.getType()) {
            case AC:
                deviceName = "ac";
                break;
            case AC_B:
                deviceName = "ac_b";
                break;
            case SMART:
                deviceName = "smart";
                break;
            case REGENCY:
                deviceName = "regency";
                break;
            case SPLENDOR:
                deviceName = "splendor";
                break;
            case SPLENDOR2:
                deviceName = "splendor2";
                break;
            case FLOOR:
                deviceName = "floor";
                break;
            case CENTURIO:
                deviceName = "centurio";
                break;
            case CENTURIO2:
                deviceName = "centurio2";
                break;
            case CONVECTOR:
                deviceName = "conv";
                break;
            case CONVECTOR_2:
                deviceName = "convector24";
                break;
            case CONVECTOR_CE:
                deviceName = "conv_ce";
                break;
            case HUMIDIFIER:
                deviceName = "hum";
                break;
            case AIR:
                deviceName = "air";
                break;
            case AIR2:
                deviceName = "air2";
                break;
            default:
                deviceName = null;
                break;
        }

        // The schedule key is the prefix followed directly by the room with underscores, e.g. type
        // AC in room Living room gives acLiving_room. A null room throws NullPointerException
        // here.
        String calendarSchedule = deviceName == null ? "" : deviceName.replaceAll(" ", "_");
        calendarSchedule = calendarSchedule.concat(device.getRoom().replaceAll(" ", "_"));

        CalendarDevice calendarDevice = new CalendarDevice();
        calendarDevice.setType(device.getType());
        // The device entry keeps the room as given, spaces included, unlike the schedule key.
        calendarDevice.setRoom(device.getRoom());
        calendarDevice.setTimezone(device.getTimezone());
        calendarDevice.setSlots(calendarSlots);

        Calendar calendar = new Calendar();
        calendar.setSchedule(calendarSchedule);
        calendar.setName(calendarName);
        // The note is set to the same normalised name.
        calendar.setNote(calendarName);
        // May be null, which is what the three-argument overload passes.
        calendar.setWater2Info(water2CalendarInfo);
        ArrayList<CalendarDevice> devices = new ArrayList<>();
        devices.add(calendarDevice);

        return new CreateCalendarRequest(calendar, devices);
    }

    public static CreateCalendarRequest createNewCalendarRequest(String calendarName,
                                                                 Device device,
                                                                 List<CalendarSlot> calendarSlots) {
        return createNewCalendarRequest(calendarName, device, calendarSlots, null);
    }

    public static UpdateCalendarSlotsRequest createUpdateCalendarRequest(Calendar calendar,
                                                                         Device device,
                                                                         List<CalendarSlot> calendarSlots) {
        // Only the first device whose room equals the given room, ignoring case, is updated in
        // place; later entries with the same room are left as they are.
        boolean needUpdate = false;
        for (CalendarDevice calendarDevice : calendar.getDevices()) {
            if (calendarDevice.getRoom().equalsIgnoreCase(device.getRoom())) {
                needUpdate = true;
                calendarDevice.setTimezone(device.getTimezone());
                calendarDevice.setSlots(calendarSlots);
                break;
            }
        }

        if (!needUpdate) {
            CalendarDevice calendarDevice = new CalendarDevice();
            calendarDevice.setType(device.getType());
            calendarDevice.setRoom(device.getRoom());
            calendarDevice.setTimezone(device.getTimezone());
            calendarDevice.setSlots(calendarSlots);

            // Appends to the list that the passed Calendar returns, so the caller's Calendar
            // object is changed, and the request wraps that same object.
            calendar.getDevices().add(calendarDevice);
        }

        return new UpdateCalendarSlotsRequest(calendar);
    }

    public static UpdateCalendarSlotsRequest createUpdateCalendarRequestForDisabling(Device device,
                                                                                     String calendarName) {
        // Stays null when no active calendar has that name, so callers must handle a null request.
        UpdateCalendarSlotsRequest request = null;

        if (enabledCalendarByDevice(calendarName)) {
            Calendar calendar = getCurrentCalendar(calendarName);
            if (calendar != null) {
                // Changes the Calendar object held in the AppSession list directly, before any
                // request is sent.
                calendar.setActive(State.OFF);
                List<CalendarSlot> calendarSlots = null;
                // Unlike createUpdateCalendarRequest, this loop doesn't stop early, so the last
                // matching room wins; if no room matches, the slots stay null and a device entry
                // with null slots is appended.
                for (CalendarDevice calendarDevice : calendar.getDevices()) {
                    if (calendarDevice.getRoom().equalsIgnoreCase(device.getRoom())) {
                        calendarSlots = calendarDevice.getSlots();
                    }
                }

                request = createUpdateCalendarRequest(calendar, device, calendarSlots);
            }
        }

        return request;
    }

    public static Calendar getCurrentCalendar(String calendarName) {
        Calendar currentCalendar = null;
        AppSession session = AppSession.Loader.INSTANCE;
        List<Calendar> calendars;
        // The lock covers only reading the session's list reference; the iteration below runs
        // after the lock is released.
        synchronized (session) {
            calendars = session.calendars;
        }

        // Normalised like createNewCalendarRequest, so Living room matches a stored living_room
        // regardless of case.
        calendarName = calendarName.replaceAll(" ", "_");

        // A null list throws here; null entries are skipped, and the first case-insensitive name
        // match is returned.
        for (Calendar calendar : calendars) {
            if (calendar != null) {
                String currentCalendarName = calendar.getName();
                if (calendarName.equalsIgnoreCase(currentCalendarName)) {
                    currentCalendar = calendar;
                    break;
                }
            }
        }
        return currentCalendar;
    }

    public static boolean enabledCalendarByDevice(String calendarName) {
        Calendar calendar = getCurrentCalendar(calendarName);

        // A missing calendar, or any active state other than State.ON including null, counts as
        // disabled.
        return calendar != null && State.ON.equals(calendar.getActive());
    }

}
