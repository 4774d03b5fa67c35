/*
 * Turns a TCP calendar reply into a list of Calendar objects. The shared GsonManager Gson binds
 * each member of the "result" object to Calendar. parseCalendarDevice then reparses its "devices"
 * array, so that every device's slots get the concrete slot class its device type calls for. A
 * calendar that fails with a syntax error is logged and dropped, and the rest are kept.
 */
package com.evrovia.rusklimat.network.tcp.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.evrovia.rusklimat.network.models.devices.WaterCalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarDevice;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.floor.FloorCalendarSlot;
import com.evrovia.rusklimat.network.models.tcp.response.GetCalendarSlotsTcpResponse;
import com.evrovia.rusklimat.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetCalendarSlotsTcpResponseDeserializer implements JsonDeserializer<GetCalendarSlotsTcpResponse> {

    public GetCalendarSlotsTcpResponseDeserializer() {
    }

    @Override
    public GetCalendarSlotsTcpResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        GetCalendarSlotsTcpResponse result = new GetCalendarSlotsTcpResponse();

        /* Десериализация устройств */

        JsonObject root = json.getAsJsonObject();

        if (root.has("result")) {

            JsonObject resultObject;

            try {
                // A "result" that is not an object, such as an array or a string, makes
                // getAsJsonObject throw IllegalStateException, and the empty result is returned
                // with no calendar list set.
                resultObject = root.get("result").getAsJsonObject();
            } catch (IllegalStateException e) {
                return result;
            }

            JsonObject jsonCalendars = resultObject;

            // Read per call, because this deserializer is constructed inside GsonManager's
            // constructor, before Loader.INSTANCE is assigned.
            Gson gson = GsonManager.Loader.INSTANCE.gson;

            List<Calendar> calendars = new ArrayList<>();

            for (Map.Entry<String, JsonElement> score : jsonCalendars.entrySet()) {

                JsonObject calendarObject = score.getValue().getAsJsonObject();
                Calendar calendar = null;

                try {
                    calendar = gson.fromJson(calendarObject, Calendar.class);
                    // getAsJsonArray returns null when "devices" is absent and throws
                    // ClassCastException when it is not an array; that exception is not a
                    // JsonSyntaxException, so it leaves this method.
                    JsonArray calendarsObject = calendarObject.getAsJsonArray("devices");
                    List<CalendarDevice> calendarDevices = null;
                    if(calendarsObject != null){
                        calendarDevices = parseCalendarDevice(calendarsObject);
                    }
                    if(calendarDevices != null){
                        // The hand-built list replaces whatever Gson bound to devices, because
                        // plain binding yields only the declared slot type.
                        calendar.setDevices(calendarDevices);
                    }
                    calendars.add(calendar);
                } catch (JsonSyntaxException e) {
                    LogUtils.LOGE("GetCalendarDeserializer", e);
                }

            }

            result.setCalendars(calendars);
        }

        return result;
    }

    /**
     * Binds each element to CalendarDevice, drops elements that bind to null, and rebuilds the
     * slots of any device that has a "slots" array. For example, a FLOOR device with two slot
     * objects ends up with two FloorCalendarSlot instances.
     */
    public final List<CalendarDevice> parseCalendarDevice(JsonArray array) {

        List<CalendarDevice> calendarDevices = new ArrayList<>();

        Gson gson = GsonManager.Loader.INSTANCE.gson;

        for (int i = 0; i < array.size(); i++) {

            JsonObject deviceJson = array.get(i).getAsJsonObject();
            CalendarDevice calendarDevice = gson.fromJson(deviceJson, CalendarDevice.class);

            if (calendarDevice != null) {
                JsonArray slotArrays = deviceJson.getAsJsonArray("slots");

                if (slotArrays != null) {

                    List<CalendarSlot> slots = new ArrayList<>();

                    for (int q = 0; q < slotArrays.size(); q++) {

                        JsonObject slotObject = slotArrays.get(q).getAsJsonObject();
                        CalendarSlot slot = null;

                        Gson slotGson = GsonManager.Loader.INSTANCE.gson;

                        // тип слота выбирается по типу устройства
                        switch (calendarDevice.getType()) {
                            case SMART:
                            case CENTURIO:
                            case CENTURIO2:
                            case SPLENDOR:
                            case SPLENDOR2:
                                slot = slotGson.fromJson(slotObject, WaterCalendarSlot.class);
                                break;
                            case FLOOR:
                                slot = slotGson.fromJson(slotObject, FloorCalendarSlot.class);
                                break;
                        }

                        // A type the switch does not list leaves slot null, so such a device ends
                        // with an empty slots list; getType() must be non-null, since switching on
                        // a null enum throws NullPointerException.
                        if (slot != null) {
                            slots.add(slot);
                        }
                    }
                    calendarDevice.setSlots(slots);
                }
                calendarDevices.add(calendarDevice);
            }
        }
        return calendarDevices;
    }
}
