/*
 * Builds new Device objects from a TCP new-device message: each member of the "data" object is
 * parsed by the DeviceType read from its own "type" field and stored with setDevice. Unlike the
 * device-change deserializer, nothing is looked up in or merged into the session.
 */
package com.evrovia.rusklimat.network.tcp.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.tcp.response.NewDeviceTcpResponse;
import com.evrovia.rusklimat.utils.DevicesUtils;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class NewDeviceTcpResponseDeserializer implements JsonDeserializer<NewDeviceTcpResponse> {
    @Override
    public NewDeviceTcpResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        /* Десериализация устройств */

        JsonObject root = json.getAsJsonObject();
        NewDeviceTcpResponse response = new NewDeviceTcpResponse();

        if (root.has("data")) {

            JsonObject data = root.get("data").getAsJsonObject();
            Iterator<Map.Entry<String, JsonElement>> entries = data.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry<String, JsonElement> entry = entries.next();

                // There is no array check here, so a member that is not an object throws
                // IllegalStateException and ends the whole parse.
                JsonObject deviceObject = entry.getValue().getAsJsonObject();
                JsonElement jDeviceType = deviceObject.get("type");
                DeviceType deviceType = context.deserialize(jDeviceType, DeviceType.class);

                if (deviceType != null) {
                    Device newDevice = DevicesUtils.parseDevice(deviceType, deviceObject);
                    // setDevice is called for each typed entry with whatever parseDevice returns,
                    // including null.
                    response.setDevice(newDevice);
                }
            }
        }
        return response;
    }
}
