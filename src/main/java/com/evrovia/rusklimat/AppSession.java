/*
 * Holds one process-wide session: the current, waiting and invalid device lists and the calendars.
 * getInstance() returns the instance that Loader creates the first time that nested class is used.
 * The setters replace whole lists rather than editing them, so a caller still holding an older
 * list keeps seeing its old contents. clearAll swaps in fresh empty device, waiting and calendar
 * lists.
 */
package com.evrovia.rusklimat;

import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class AppSession {
    public List<Device> devices = new ArrayList<>();
    public List<Device> waitingDevices = new ArrayList<>();
    public List<Device> invalidDevices = new ArrayList<>();
    public List<Calendar> calendars;

    /**
     * Each replacement goes through a synchronized setter, so it happens under the instance lock.
     */
    public static void clearAll(){
        getInstance().setAllDevices(new ArrayList<Device>());
        getInstance().setWaitingDevices(new ArrayList<Device>());
        getInstance().setCalendars(new ArrayList<Calendar>());
    }


    public static class Loader {
        public static final AppSession INSTANCE = new AppSession();

        /**
         * Live read-only view of the session's current device list (the list INSTANCE holds at
         * the time of each read), for Kotlin callers of AppSession.Loader.devices.
         */
        public static final List<Device> devices = new AbstractList<Device>() {
            @Override
            public Device get(int index) {
                return INSTANCE.getDevices().get(index);
            }

            @Override
            public int size() {
                return INSTANCE.getDevices().size();
            }
        };
    }


    /**
     * Private so that Loader.INSTANCE is the only instance. The calendars list starts empty here,
     * while the device lists start empty from their field initializers.
     */
    private AppSession(){
        calendars = new ArrayList<>();
    }

    public static AppSession getInstance() {
        return Loader.INSTANCE;
    }

    public synchronized void setAllDevices(List<Device> devices) {
        this.devices = devices;
    }

    public synchronized List<Device> getDevices() {
        return devices;
    }

    public synchronized void setWaitingDevices(List<Device> devices) {
        this.waitingDevices = devices;
    }

    public synchronized void setInvalidDevices(List<Device> devices) {
        this.invalidDevices = devices;
    }

    public synchronized void setCalendars(List<Calendar> calendars) {
        this.calendars = calendars;
    }

}
