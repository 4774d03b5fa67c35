/*
 * Holds the single Gson used for TCP replies, with custom deserializers registered for the
 * device-list, new-device, device-change and calendar-slot responses before it is built. The
 * nested Loader holder creates the instance lazily, the first time Loader.INSTANCE is touched. JVM
 * class initialisation makes that creation happen once, even across threads.
 */
package com.evrovia.rusklimat.network.tcp.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evrovia.rusklimat.network.models.tcp.response.ChangeDeviceTcpResponse;
import com.evrovia.rusklimat.network.models.tcp.response.GetCalendarSlotsTcpResponse;
import com.evrovia.rusklimat.network.models.tcp.response.GetDevicesTcpResponse;
import com.evrovia.rusklimat.network.models.tcp.response.NewDeviceTcpResponse;

import java.lang.reflect.Type;

public class GsonManager {

    /**
     * Public and non-final; the deserializers read it back through Loader.INSTANCE while parsing
     * nested objects.
     */
    public Gson gson;

    private GsonManager() {

        GsonBuilder gsonBuilder = new GsonBuilder();

        Type type = new TypeToken<GetDevicesTcpResponse>() {
        }.getType();

        GetDevicesTcpResponseDeserializer getDevicesDeserializer = new GetDevicesTcpResponseDeserializer();
        gsonBuilder.registerTypeAdapter(type, getDevicesDeserializer);

        type = new TypeToken<NewDeviceTcpResponse>() {
        }.getType();

        NewDeviceTcpResponseDeserializer newDeviceDeserializer = new NewDeviceTcpResponseDeserializer();
        gsonBuilder.registerTypeAdapter(type, newDeviceDeserializer);

        type = new TypeToken<ChangeDeviceTcpResponse>() {
        }.getType();

        ChangeDeviceTcpResponseDeserializer changeDeviceTcpResponseDeserializer = new ChangeDeviceTcpResponseDeserializer();
        gsonBuilder.registerTypeAdapter(type, changeDeviceTcpResponseDeserializer);

        type = new TypeToken<GetCalendarSlotsTcpResponse>() {
        }.getType();

        GetCalendarSlotsTcpResponseDeserializer getCalendarSlotsTcpResponseDeserializer = new GetCalendarSlotsTcpResponseDeserializer();
        gsonBuilder.registerTypeAdapter(type, getCalendarSlotsTcpResponseDeserializer);

        // Registrations made on the builder after create() do not reach this Gson, so every
        // adapter must be registered above this line.
        gson = gsonBuilder.create();

    }

    /* Singleton */

    public static GsonManager getInstance() {
        return Loader.INSTANCE;
    }

    public static class Loader {
        public static final GsonManager INSTANCE = new GsonManager();
    }
}
