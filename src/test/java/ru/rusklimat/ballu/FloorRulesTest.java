/*
 * Tests, under Robolectric, how floor-heating schedules become create, update and disable
 * requests, and how the heater's energy readings become hourly, weekly and cost statistics. Small
 * builders make a floor in a named room at time zone 3, a one-slot Monday list in a chosen mode,
 * and a stored calendar holding one device entry; the schedule tests hand these to
 * CalendarSlotUtils. The disabling test fills the shared AppSession calendar list and empties it
 * in a finally block, so the list does not carry over to other tests. FloorStatisticUtils.INSTANCE
 * is initialised with a start time before it buckets readings. The day-start test changes the JVM
 * default time zone and restores it.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarDevice;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;
import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.network.models.devices.floor.FloorCalendarSlot;
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;
import com.evrovia.rusklimat.network.models.rest.request.CreateCalendarRequest;
import com.evrovia.rusklimat.network.models.rest.request.UpdateCalendarSlotsRequest;
import com.evrovia.rusklimat.ui.devices.floor.FloorStatisticCostUtils;
import com.evrovia.rusklimat.ui.devices.floor.FloorStatisticUtils;
import com.evrovia.rusklimat.utils.CalendarSlotUtils;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The rules the floor's schedules and energy statistics rest on. */
@RunWith(RobolectricTestRunner.class)
public class FloorRulesTest {

    /**
     * The create test expects this floor's time zone of 3 to reach the request's device entry.
     */
    static Floor floor(String room) {
        Floor floor = new Floor(DeviceType.FLOOR, State.ON);
        floor.setRoom(room);
        floor.setTimezone(3f);
        return floor;
    }

    static List<CalendarSlot> slots(FloorMode mode) {
        // Returns a new mutable list on each call, so assertSame can tell the list passed in from
        // one stored earlier.
        return new ArrayList<>(Arrays.asList(new FloorCalendarSlot(CalendarWeekday.MONDAY, "07", mode, State.ON)));
    }

    /**
     * Builds a calendar as it would already be stored: one device entry for the room, holding the
     * given slots.
     */
    static Calendar stored(String name, State active, String room, List<CalendarSlot> slots) {
        CalendarDevice device = new CalendarDevice();
        device.setRoom(room);
        device.setSlots(slots);
        Calendar calendar = new Calendar();
        calendar.setName(name);
        calendar.setActive(active);
        calendar.setDevices(new ArrayList<>(Arrays.asList(device)));
        return calendar;
    }

    @Test
    public void aNewScheduleIsNamedWithoutSpacesAndHoldsOneDeviceEntryPerRoom() {
        List<CalendarSlot> slots = slots(FloorMode.COMFORT);
        // The expected name shows spaces becoming underscores, and the expected schedule key is
        // "floor" plus the room with its spaces replaced.
        CreateCalendarRequest created = CalendarSlotUtils.createNewCalendarRequest("Schedule: Bath room", floor("Bath room"), slots);
        assertEquals("Schedule:_Bath_room", created.getCalendar().getName());
        assertEquals("floorBath_room", created.getCalendar().getSchedule());
        CalendarDevice device = created.getDevices().get(0);
        assertEquals(DeviceType.FLOOR, device.getType());
        assertEquals(3f, device.getTimezone(), 0f);
        // The request holds the caller's list itself, as assertSame checks, not a copy.
        assertSame(slots, device.getSlots());

        // The same room (in any case) has its slots replaced; another room gets an entry of its own.
        Calendar calendar = stored("Schedule:_Bath_room", State.ON, "bath room", slots(FloorMode.ECO));
        List<CalendarSlot> changed = slots(FloorMode.FORSAGE);
        // The stored room is "bath room" and the floor's is "Bath room", yet a single entry comes
        // back, carrying the new slots.
        UpdateCalendarSlotsRequest update = CalendarSlotUtils.createUpdateCalendarRequest(calendar, floor("Bath room"), changed);
        assertEquals(1, update.devices.size());
        assertSame(changed, update.devices.get(0).getSlots());
        // For a room the calendar lacks, the stored entry stays first and the floor's room is
        // appended after it.
        update = CalendarSlotUtils.createUpdateCalendarRequest(calendar, floor("Hall"), changed);
        assertEquals(Arrays.asList("bath room", "Hall"), Arrays.asList(update.devices.get(0).getRoom(), update.devices.get(1).getRoom()));
    }

    @Test
    public void onlyAnActiveScheduleIsTurnedOffKeepingItsSlots() {
        List<CalendarSlot> slots = slots(FloorMode.COMFORT);
        // The session holds an active schedule and an inactive vacation calendar for the same
        // room; the disabling lookup searches this shared list.
        AppSession.getInstance().setCalendars(new ArrayList<>(Arrays.asList(
                stored("Schedule:_Bathroom", State.ON, "Bathroom", slots),
                stored("Vacation:_Bathroom", State.OFF, "Bathroom", slots(FloorMode.VACATION)))));

        try {
            // The name is passed with a space and in lower case, yet it finds
            // "Schedule:_Bathroom"; the request turns it off and keeps its slot list.
            UpdateCalendarSlotsRequest off = CalendarSlotUtils.createUpdateCalendarRequestForDisabling(floor("Bathroom"), "schedule: bathroom");
            assertEquals(State.OFF, off.calendar.getActive());
            assertSame(slots, off.devices.get(0).getSlots());
            // Returns null both for a calendar that is already off and for a name the session does
            // not hold.
            assertNull(CalendarSlotUtils.createUpdateCalendarRequestForDisabling(floor("Bathroom"), "Vacation: Bathroom"));
            assertNull(CalendarSlotUtils.createUpdateCalendarRequestForDisabling(floor("Bathroom"), "Schedule: Hall"));
        } finally {
            AppSession.getInstance().setCalendars(new ArrayList<>());
        }
    }

    static FloorStatisticUtils.StatisticInputData input(long startMillis, float tariff1, float tariff2, float tariff3) {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        // After the start come time zone 3, an empty map, the heater's power of 1.5 (the kW the
        // readings below assume), and then the three tariffs.
        return new FloorStatisticUtils.StatisticInputData(start, 3f, new HashMap<>(), 1.5f, tariff1, tariff2, tariff3);
    }

    @Test
    public void secondsOnFallIntoHoursFromTheStartOfTheDayAndDaysSumUp() {
        // Readings are keyed in seconds, so the test divides this millisecond start by 1000.
        long start = 1_000_000_000_000L;
        FloorStatisticUtils.INSTANCE.init(input(start, 0, 0, 0));
        ArrayList<Entry> hours = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) hours.add(new Entry(hour, 0f));
        Map<Long, Long> readings = new HashMap<>();
        readings.put(start / 1000 + 2 * 3600, 1800L);   // half an hour on at 1.5 kW
        readings.put(start / 1000 - 3600, 3600L);       // before the start: the first hour
        readings.put(start / 1000 + 24 * 3600, 3600L);  // the next day: left out
        FloorStatisticUtils.INSTANCE.addDayEnergies(hours, readings);
        // 1800 s is half an hour, and 0.5 h × 1.5 kW gives 0.75 in hour 2.
        assertEquals(0.75f, hours.get(2).getY(), 0f);
        // The reading from before the start lands in hour 0: 1 h × 1.5 kW = 1.5.
        assertEquals(1.5f, hours.get(0).getY(), 0f);
        // The next day's reading adds no entry, so the list keeps its 24 hours.
        assertEquals(24, hours.size());

        ArrayList<Entry> week = new ArrayList<>();
        // The two values become entries with x running on from the given 3, that is 3 and 4.
        FloorStatisticUtils.INSTANCE.addWeekDayEnergies(week, new ArrayList<>(Arrays.asList(0.5f, 0.25f)), 3);
        assertEquals(Arrays.asList(3f, 0.75f, 4f, 0.75f), Arrays.asList(week.get(0).getX(), week.get(0).getY(), week.get(1).getX(), week.get(1).getY()));
    }

    /** Where the statistic day of a heater in this zone starts, for Moscow's 15:00 with the phone in this zone. */
    static long dayStart(String phoneZone, float heaterZone) {
        // Calendar.getInstance uses the JVM default zone, so this setting stands in for the
        // phone's zone; the caller restores it.
        TimeZone.setDefault(TimeZone.getTimeZone(phoneZone));
        java.util.Calendar day = java.util.Calendar.getInstance();
        // WaterRulesTest.hour returns seconds, so the value is multiplied by 1000 for
        // milliseconds.
        day.setTimeInMillis(WaterRulesTest.hour(15) * 1000L);
        FloorStatisticUtils.INSTANCE.formatCalendarWithTimezones(day, heaterZone);
        return day.getTimeInMillis() / 1000;
    }

    /** The heater's day starts at its own midnight, east or west of UTC, wherever the phone is. */
    @Test
    public void statisticDayStartsAtTheHeatersMidnight() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // With the heater at UTC+3, Moscow's 15:00 is 15:00 at the heater too, so its day
            // starts at Moscow midnight even with the phone in Bogota.
            assertEquals(WaterRulesTest.hour(0), dayStart("America/Bogota", 3f));
            // With the heater at UTC-5, Moscow's 15:00 is 7:00 there; the heater's midnight is
            // 5:00 UTC, which is 8:00 in Moscow.
            assertEquals(WaterRulesTest.hour(8), dayStart("Europe/Moscow", -5f));
            // In December Berlin is 1 hour east, not its summer 2.
            assertEquals(WaterRulesTest.hour(2), dayStart("Europe/Berlin", 1f));
        } finally {
            // Restores the zone saved above so that other tests see the original default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void costFollowsTheTariffZonesOfTheHeatersHour() {
        // 0:00 UTC is 3:00 at the heater (time zone 3): night; 5:00 UTC is 8:00; 9:00 UTC is 12:00.
        Map<Long, Float> energy = new HashMap<>();
        energy.put(0L, 1f);
        energy.put(5 * 3600L, 1f);
        energy.put(9 * 3600L, 1f);
        // The tariffs go in as peak 5, night 2 and day 3, which is the order the totals below bear
        // out.
        FloorStatisticUtils.StatisticCost three = FloorStatisticCostUtils.INSTANCE.calculate(input(0, 5, 2, 3), energy);
        assertEquals(10f, three.getMoneyTotal(), 0f);   // 2 at night, 5 at the peak hour 8:00, 3 at noon
        assertEquals(3f, three.getPowerTotal(), 0f);
        // Without a third tariff, noon is charged at the first: 2 + 5 + 5 = 12.
        assertEquals(12f, FloorStatisticCostUtils.INSTANCE.calculate(input(0, 5, 2, 0), energy).getMoneyTotal(), 0f);
        // With only the first tariff, every hour costs 5: 3 × 5 = 15.
        assertEquals(15f, FloorStatisticCostUtils.INSTANCE.calculate(input(0, 5, 0, 0), energy).getMoneyTotal(), 0f);
        // With all tariffs at zero, the power total is 0 as well.
        assertEquals(0f, FloorStatisticCostUtils.INSTANCE.calculate(input(0, 0, 0, 0), energy).getPowerTotal(), 0f);
        // Totals are rounded up to hundredths.
        assertEquals(12.35f, FloorStatisticCostUtils.INSTANCE.roundTotalValue(12.341f), 0f);
        // An exact total stays as it is.
        assertEquals(0.3f, FloorStatisticCostUtils.INSTANCE.roundTotalValue(0.3f), 0f);
    }
}
