/*
 * Groups a flat device list by type and then by room, and answers per-type queries from that
 * grouping. setList must run first: it keeps the list and rebuilds devicesMap, and until then the
 * grouping queries return an empty list and isNoDevices returns true. getAllDevices flattens one
 * type, getAllRoomNamesList interleaves room headers with their devices, and getUniqueDevices
 * picks one device per room. Order across rooms follows HashMap iteration and is not fixed.
 */
package com.evrovia.rusklimat.utils.helpers;

import com.evrovia.rusklimat.models.RoomDevice;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicesHelper {
    public List<Device> originalDevicesList;

    /**
     * Maps type to room name to devices. Every inner list holds at least one device, because
     * setList creates a list only just before adding a device to it.
     */
    public Map<DeviceType, Map<String, List<Device>>> devicesMap;

    public List<Device> getAllDevices(DeviceType type) {
        // A null type, no grouping yet, or no devices of this type each give an immutable empty
        // list.
        if (type == null || devicesMap == null || devicesMap.get(type) == null)
            return Collections.emptyList();
        List<Device> devices = new ArrayList<>();
        for (Map.Entry<String, List<Device>> listEntry : devicesMap.get(type).entrySet()) {
            devices.addAll(listEntry.getValue());
        }
        return devices;
    }

    /**
     * Builds a flat list in which each room's header entry, made from the room name, is followed
     * by that room's devices. contains and indexOf rely on RoomDevice.equals to find an existing
     * header. Each new device is inserted right after its header, so devices within a room end up
     * in reverse reading order: A and then B in one room give [room, B, A].
     */
    public List<RoomDevice> getAllRoomNamesList(DeviceType type) {
        if (type == null) return Collections.emptyList();
        if (devicesMap == null) return Collections.emptyList();
        if (devicesMap.get(type) == null) return Collections.emptyList();
        List<Device> devices = new ArrayList<>();
        for (Map.Entry<String, List<Device>> listEntry : devicesMap.get(type).entrySet()) {
            devices.addAll(listEntry.getValue());
        }
        List<RoomDevice> listWithRooms = new ArrayList<>();

        RoomDevice buffRoom;
        for (Device device : devices) {
            buffRoom = new RoomDevice(device.getRoom());
            if (listWithRooms.contains(buffRoom)) {
                listWithRooms.add(listWithRooms.indexOf(buffRoom) + 1, new RoomDevice(device));
            } else {
                listWithRooms.add(new RoomDevice(device.getRoom()));
                listWithRooms.add(new RoomDevice(device));
            }
        }

        // Returns a fresh copy of the built list.
        return new ArrayList<>(listWithRooms);
    }

    public List<? extends Device> getUniqueDevices(DeviceType type) {
        if (devicesMap == null || devicesMap.get(type) == null)
            return Collections.emptyList();
        List<Device> uniqueDevicesList = new ArrayList<>();
        Device minSortRoomDevice;
        for (Map.Entry<String, List<Device>> entry : devicesMap.get(type).entrySet()) {
            // get(0) cannot fail here, because setList never leaves an empty room list.
            minSortRoomDevice = entry.getValue().get(0);
            for (Device device : entry.getValue()) {
                // Strict less-than keeps the earliest device when sort values are equal, so the
                // lowest sort value in each room wins.
                if (device.getSort().intValue() < minSortRoomDevice.getSort().intValue()) {
                    minSortRoomDevice = device;
                }
            }
            uniqueDevicesList.add(minSortRoomDevice);
        }
        return uniqueDevicesList;
    }

    /**
     * Also returns true before setList has run.
     */
    public boolean isNoDevices(DeviceType type) {
        return devicesMap == null || devicesMap.get(type) == null;
    }

    public List<Device> getOriginalDevicesList() {
        return originalDevicesList;
    }

    /**
     * The list last passed to setList (Kotlin callers use it as the property list).
     */
    public List<Device> getList() {
        return originalDevicesList;
    }

    public void setList(List<Device> originalDevicesList) {
        // A null list is ignored, and the previous grouping stays in place.
        if (originalDevicesList != null) {
            this.originalDevicesList = originalDevicesList;
            // The grouping is rebuilt from scratch, so devices from an earlier list do not remain.
            devicesMap = new HashMap<>();
            DeviceType type;
            Map<String, List<Device>> deviceListMap;
            for (Device device : originalDevicesList) {
                type = device.getType();
                // The first device of a new type creates that type's room map with an empty list
                // for its room, and the steps below then add the device.
                if (!devicesMap.containsKey(type)) {
                    deviceListMap = new HashMap<>();
                    deviceListMap.put(device.getRoom(), new ArrayList<Device>());
                    devicesMap.put(type, deviceListMap);
                }
                deviceListMap = devicesMap.get(type);
                if (!deviceListMap.containsKey(device.getRoom()))
                    deviceListMap.put(device.getRoom(), new ArrayList<Device>());
                deviceListMap.get(device.getRoom()).add(device);
            }
        }
    }

}
