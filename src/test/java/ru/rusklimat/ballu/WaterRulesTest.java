package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;

import com.evrovia.rusklimat.models.WaterCapacity;
import com.evrovia.rusklimat.models.WaterStatisticCablePower;
import com.evrovia.rusklimat.models.WaterStatisticInputData;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarMode;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarSlot;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeType;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeValue;
import com.evrovia.rusklimat.network.models.devices.WaterCalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;
import com.evrovia.rusklimat.ui.devices.water.CalendarSlotStartComparator;
import com.evrovia.rusklimat.ui.devices.water.CalendarSlotWeekdayComparator;
import com.evrovia.rusklimat.ui.devices.water.SlotStartTimeSelector;
import com.evrovia.rusklimat.ui.devices.water.SlotWeekdayOrdinalSelector;
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticCostUtils;
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticUtils;
import com.evrovia.rusklimat.ui.devices.water.manager.CalendarTimesPrepareManager;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The rules the water schedule and the energy statistics rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class WaterRulesTest {

    static LocalWaterCalendarTimeValue at(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        return new LocalWaterCalendarTimeValue(calendar, 3);
    }

    /** A week with no times, and the times given: day, type, hour, ... */
    static Map<CalendarWeekday, Map<LocalWaterCalendarTimeType, LocalWaterCalendarTimeValue>> week(Object... times) {
        Map<CalendarWeekday, Map<LocalWaterCalendarTimeType, LocalWaterCalendarTimeValue>> week = new EnumMap<>(CalendarWeekday.class);
        for (CalendarWeekday day : CalendarWeekday.values()) {
            week.put(day, new HashMap<>());
        }
        for (int i = 0; i < times.length; i += 3) {
            week.get((CalendarWeekday) times[i]).put((LocalWaterCalendarTimeType) times[i + 1], at((Integer) times[i + 2]));
        }
        return week;
    }

    /** Tuesday's choices on a 50 L tank at 75 °C (three hours of heating): first and last offered. */
    static String offered(Map<CalendarWeekday, Map<LocalWaterCalendarTimeType, LocalWaterCalendarTimeValue>> week,
                          LocalWaterCalendarTimeType type) {
        CalendarTimesPrepareManager manager = new CalendarTimesPrepareManager(RuntimeEnvironment.getApplication(), week,
                WaterCapacity.CAPACITY_50, LocalWaterCalendarTemp.TEMP_2, CalendarWeekday.TUESDAY);
        if (type == LocalWaterCalendarTimeType.TIME_1) manager.prepareTime1(); else manager.prepareTime2();
        List<String> times = manager.getFormattedTimeValues();
        if (times.isEmpty()) return "none";
        return times.get(0) + "-" + times.get(times.size() - 1);
    }

    @Test
    public void timeChoicesKeepTheHeatingHoursClearOfTheOtherTimes() {
        // Monday ends at 23:00 and Wednesday starts at 1:00: both heat into Tuesday.
        assertEquals("02:00-22:00", offered(week(CalendarWeekday.MONDAY, LocalWaterCalendarTimeType.TIME_3, 23,
                CalendarWeekday.WEDNESDAY, LocalWaterCalendarTimeType.TIME_1, 1), LocalWaterCalendarTimeType.TIME_1));
        // The first time ends three hours before the second one.
        assertEquals("00:00-09:00", offered(week(CalendarWeekday.TUESDAY, LocalWaterCalendarTimeType.TIME_2, 12),
                LocalWaterCalendarTimeType.TIME_1));
        // The second one lies three hours after the first and three before the third.
        assertEquals("10:00-17:00", offered(week(CalendarWeekday.TUESDAY, LocalWaterCalendarTimeType.TIME_1, 7,
                CalendarWeekday.TUESDAY, LocalWaterCalendarTimeType.TIME_3, 20), LocalWaterCalendarTimeType.TIME_2));
        // Without a first time the second is bounded like a first.
        assertEquals("02:00-23:00", offered(week(CalendarWeekday.MONDAY, LocalWaterCalendarTimeType.TIME_1, 23),
                LocalWaterCalendarTimeType.TIME_2));
        // A second time early in the day leaves no room for a first one (the heating would start the day before).
        assertEquals("none", offered(week(CalendarWeekday.TUESDAY, LocalWaterCalendarTimeType.TIME_2, 1),
                LocalWaterCalendarTimeType.TIME_1));
        // The next day's early start limits nothing beyond what the second time already cut off.
        assertEquals("00:00-09:00", offered(week(CalendarWeekday.TUESDAY, LocalWaterCalendarTimeType.TIME_2, 12,
                CalendarWeekday.WEDNESDAY, LocalWaterCalendarTimeType.TIME_1, 1), LocalWaterCalendarTimeType.TIME_1));
    }

    static CalendarSlot slot(CalendarWeekday day, String start) {
        return new WaterCalendarSlot(day, new LocalWaterCalendarSlot(start, "60", LocalWaterCalendarMode.OFF));
    }

    @Test
    public void slotsOrderByTheirHourNotItsTextAndByWeekday() {
        List<CalendarSlot> slots = new ArrayList<>(Arrays.asList(slot(CalendarWeekday.SUNDAY, "10:00"),
                slot(CalendarWeekday.MONDAY, "9:00"), slot(CalendarWeekday.SUNDAY, "0:00")));
        slots.sort(new CalendarSlotStartComparator());
        List<String> starts = new ArrayList<>();
        for (CalendarSlot slot : slots) starts.add(slot.getStart());
        assertEquals(Arrays.asList("0:00", "9:00", "10:00"), starts);
        assertEquals(9, SlotStartTimeSelector.INSTANCE.invoke(slots.get(1)).get(Calendar.HOUR_OF_DAY));

        // By day only: Monday first, the two Sundays keep their order.
        slots.sort(new CalendarSlotWeekdayComparator());
        assertEquals("9:00 0:00 10:00", slots.get(0).getStart() + " " + slots.get(1).getStart() + " " + slots.get(2).getStart());
        assertEquals(CalendarWeekday.SUNDAY.ordinal(), SlotWeekdayOrdinalSelector.INSTANCE.invoke(slots.get(2)).intValue());
    }

    /** 8 December 2026, the hour given in the heater's time zone (3), in epoch seconds. */
    static long hour(int localHour) {
        return 1796677200L + localHour * 3600L;
    }

    /** Where the statistic day of a heater in this zone starts, for Moscow's 15:00 with the phone in this zone. */
    static long dayStart(String phoneZone, float heaterZone) {
        TimeZone.setDefault(TimeZone.getTimeZone(phoneZone));
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(hour(15) * 1000L);
        WaterStatisticUtils.INSTANCE.formatCalendarWithTimezones(day, heaterZone);
        return day.getTimeInMillis() / 1000;
    }

    static String cost(Float tariff1, Float tariff2, Float tariff3, Map<Long, Float> points) {
        WaterStatisticInputData data = new WaterStatisticInputData(Calendar.getInstance(), 3f, new HashMap<>(),
                new WaterStatisticCablePower(0.7f, 1.3f, 2f), tariff1, tariff2, tariff3);
        return WaterStatisticCostUtils.INSTANCE.calculate(data, points).getPowerTotal() + " kWh "
                + WaterStatisticCostUtils.INSTANCE.calculate(data, points).getMoneyTotal();
    }

    @Test
    public void costFollowsTheMeterOfTheHighestTariffSet() {
        // 1 kWh at 8:00 (day), at 3:00 (night) and at 12:00 (the three-rate meter's half-peak).
        Map<Long, Float> points = new HashMap<>();
        points.put(hour(8), 1f);
        points.put(hour(3), 1f);
        points.put(hour(12), 1f);
        assertEquals("3.0 kWh 7.0", cost(4f, 2f, 1f, points));
        assertEquals("3.0 kWh 10.0", cost(4f, 2f, null, points));
        // A tariff sent as 0 counts as removed.
        assertEquals("3.0 kWh 12.0", cost(4f, 0f, 0f, points));
        assertEquals("3.0 kWh 0.0", cost(null, null, null, points));
        // Totals are rounded up to the cent.
        assertEquals("1.24 kWh 1.24", cost(1f, null, null, java.util.Collections.singletonMap(hour(8), 1.231f)));
        // An exact total stays as it is.
        assertEquals("0.3 kWh 0.3", cost(1f, null, null, java.util.Collections.singletonMap(hour(8), 0.3f)));
        assertEquals(23, WaterStatisticCostUtils.INSTANCE.calculateHour(hour(23) * 1000L, 3f));
        // West of Greenwich the heater's hour is behind: 13:00 UTC is 8:00 at time zone -5.
        assertEquals(8, WaterStatisticCostUtils.INSTANCE.calculateHour(hour(16) * 1000L, -5f));
    }

    @Test
    public void readingsFallInTheirHourAtTheModesPower() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            // The heater's day starts at its own midnight: 3 hours east of UTC is Moscow's, 5 is two hours earlier.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(hour(15) * 1000L);
            WaterStatisticUtils.INSTANCE.formatCalendarWithTimezones(day, 3f);
            assertEquals(hour(0) * 1000L, day.getTimeInMillis());
            Calendar east = Calendar.getInstance();
            east.setTimeInMillis(hour(15) * 1000L);
            WaterStatisticUtils.INSTANCE.formatCalendarWithTimezones(east, 5f);
            assertEquals(hour(-2) * 1000L, east.getTimeInMillis());
            // A phone west of UTC (Bogota, -5) still finds the Moscow heater's midnight.
            assertEquals(hour(0), dayStart("America/Bogota", 3f));
            // In December Berlin is 1 hour east, not its summer 2: a heater at 1 starts its day at Berlin's midnight.
            assertEquals(hour(2), dayStart("Europe/Berlin", 1f));
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));

            WaterStatisticUtils.INSTANCE.init(new WaterStatisticInputData(day, 3f, new HashMap<>(),
                    new WaterStatisticCablePower(0.7f, 1.3f, 2f), null, null, null));
            // Half an hour on the first step is 0.35 kWh; an unknown mode counts at the first step.
            assertEquals(0.35f, WaterStatisticUtils.INSTANCE.formatEnergy("1", 1800), 1e-6f);
            assertEquals(0.7f, WaterStatisticUtils.INSTANCE.formatEnergy("9", 3600), 1e-6f);

            List<Entry> energies = new ArrayList<>();
            for (int h = 0; h < 24; h++) energies.add(new Entry(h, 0f));
            Map<Long, Map<String, Long>> readings = new HashMap<>();
            readings.put(hour(6) + 1800, java.util.Collections.singletonMap("3", 1800L));
            readings.put(hour(25), java.util.Collections.singletonMap("3", 3600L));
            WaterStatisticUtils.INSTANCE.addDayEnergies(energies, readings);
            assertEquals(1f, energies.get(6).getY(), 1e-6f);
            float sum = 0;
            for (Entry entry : energies) sum += entry.getY();
            assertEquals(1f, sum, 1e-6f);

            // A week's day is a flat step of its hours' sum.
            List<Entry> week = new ArrayList<>();
            WaterStatisticUtils.INSTANCE.addWeekDayEnergies(week, Arrays.asList(0.5f, 1f), 2);
            assertEquals("2.0:1.5 3.0:1.5", week.get(0).getX() + ":" + week.get(0).getY() + " " + week.get(1).getX() + ":" + week.get(1).getY());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
