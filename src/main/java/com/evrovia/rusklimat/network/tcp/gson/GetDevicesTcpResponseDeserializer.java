/*
 * Parses a TCP device-list reply into three lists (active, invalid and waiting devices), taken
 * from the "device", "invalid_device" and "waiting_device" arrays of the "result" object.
 * parseDevices reads each element's "type" through the context and lets DevicesUtils build the
 * matching Device subtype. When the type does not resolve, it falls back to plain Device binding.
 */
package com.evrovia.rusklimat.network.tcp.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.tcp.response.GetDevicesTcpResponse;
import com.evrovia.rusklimat.utils.DevicesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetDevicesTcpResponseDeserializer implements JsonDeserializer<GetDevicesTcpResponse> {

    public GetDevicesTcpResponseDeserializer() {
    }

    @Override
    public GetDevicesTcpResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        /* Десериализация устройств */

        JsonObject root = json.getAsJsonObject();
        GetDevicesTcpResponse result = new GetDevicesTcpResponse();

        if (root.has("result")) {

            JsonObject resultObject;

            try {
                // A non-object "result" throws IllegalStateException here, and the reply comes
                // back with none of its lists set.
                resultObject = root.get("result").getAsJsonObject();
            } catch (IllegalStateException e) {
                return result;
            }

            // Unlike the two lists below, a "device" member that is not an array is not caught
            // here, so its ClassCastException propagates.
            List<Device> devices = parseDevices(context, resultObject.getAsJsonArray("device"));

            result.setDevices(devices);

            try {
                List<Device> invalidDevices = parseDevices(context, resultObject.getAsJsonArray("invalid_device"));
                result.setInvalidDevices(invalidDevices);
            } catch (ClassCastException ignored) {
                List<Device> invalidDevices = new ArrayList<>();
                result.setInvalidDevices(invalidDevices);
            }

            try {
                List<Device> waitingDevices = parseDevices(context, resultObject.getAsJsonArray("waiting_device"));
                result.setWaitingDevices(waitingDevices);
            } catch (ClassCastException ignored) {
                List<Device> waitingDevices = new ArrayList<>();
                result.setWaitingDevices(waitingDevices);
            }
        }

        return result;
    }

    public final List<Device> parseDevices(JsonDeserializationContext context, JsonArray array) {

        // A null or empty array returns Collections.emptyList(), which is immutable, so a missing
        // "device" gives callers a list they cannot add to.
        if (array != null && array.size() > 0) {
            List<Device> devices = new ArrayList<>(array.size());

            for (int i = 0; i < array.size(); i++) {

                JsonObject deviceJson = array.get(i).getAsJsonObject();
                JsonElement jDeviceType = deviceJson.get("type");
                // A missing "type", or a name that matches no DeviceType constant, gives null
                // under Gson's default enum handling, which selects the fallback below.
                DeviceType deviceType = context.deserialize(jDeviceType, DeviceType.class);
                Device newDevice;

                if (deviceType != null) {
                    newDevice = DevicesUtils.parseDevice(deviceType, deviceJson);
                } else {
                    newDevice = GsonManager.Loader.INSTANCE.gson.fromJson(deviceJson, Device.class);
                }

                if (newDevice != null) {
                    devices.add(newDevice);
                }
            }
            return devices;
        }
        return Collections.emptyList();
    }
}
