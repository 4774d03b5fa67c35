/*
 * Applies a TCP device-change message to the devices AppSession already holds. Each entry of the
 * "data" object is keyed by device id, parsed with that device's existing type, and merged into
 * the stored Device in place. Deserialising therefore changes shared session state rather than
 * only building a new object.
 */
package com.evrovia.rusklimat.network.tcp.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.tcp.response.ChangeDeviceTcpResponse;
import com.evrovia.rusklimat.utils.DevicesUtils;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class ChangeDeviceTcpResponseDeserializer implements JsonDeserializer<ChangeDeviceTcpResponse> {

    public ChangeDeviceTcpResponseDeserializer() {
    }

    @Override
    public ChangeDeviceTcpResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        /* Десериализация устройств */

        JsonObject root = json.getAsJsonObject();
        ChangeDeviceTcpResponse response = new ChangeDeviceTcpResponse();

        // Without "data" the response comes back with no device set.
        if (root.has("data")) {
            Iterator<Map.Entry<String, JsonElement>> entries = root.get("data").getAsJsonObject().entrySet().iterator();
            while (entries.hasNext()) {

                Map.Entry<String, JsonElement> entry = entries.next();

                /* Если вместо объекта пришёл массив, запись пропускается */
                if (entry.getValue() instanceof JsonArray){
                    // continue rather than break: an array value skips only its own entry, so the
                    // entries after it are still applied.
                    continue;
                }

                JsonObject deviceObject = entry.getValue().getAsJsonObject();
                // An entry whose key matches no device in the session list is ignored.
                Device oldDevice = DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.INSTANCE.getDevices(), entry.getKey());

                if (oldDevice != null) {
                    // The type comes from the stored device, not from the JSON, so the payload
                    // needs no type field.
                    Device newDevice = DevicesUtils.parseDevice(oldDevice.getType(), deviceObject);
                    if (newDevice != null) {
                        oldDevice.update(newDevice);
                    }
                    // setDevice runs for every matched entry, even when parsing gave null and
                    // nothing was merged.
                    response.setDevice(oldDevice);
                }
            }
        }
        return response;
    }
}
