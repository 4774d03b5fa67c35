/*
 * Checks schedule rules that need no server. Runs of comfort hours become at most three CE or
 * Convector2 periods. The copy-days screen and dialog choose target days. Mode enums line up with
 * labels that screens pick by position. The ce and periods helpers turn a 24-letter string into a
 * day of slots and print the resulting periods, so each case reads as one row of hours. Only the
 * copy-days test binds TcpService, because only it builds an activity.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evrovia.rusklimat.models.CalendarLaunchMode;
import com.evrovia.rusklimat.models.Convector2CalendarLocalMode;
import com.evrovia.rusklimat.models.Convector2CalendarSlot;
import com.evrovia.rusklimat.models.Convector2Interval;
import com.evrovia.rusklimat.models.Convector2Intervals;
import com.evrovia.rusklimat.models.ConvectorCEInterval;
import com.evrovia.rusklimat.models.ConvectorCEIntervals;
import com.evrovia.rusklimat.models.ConvectorCELocalCalendarSlot;
import com.evrovia.rusklimat.models.ConvectorCELocalMode;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorMode;
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Mode;
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEMode;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysActivity;
import com.evrovia.rusklimat.ui.devices.convector.SelectCalendarDaysDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rules the convector schedules rest on: hour slots to periods, copying days, mode labels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class ConvectorRulesTest {

    /**
     * Traced: comfort at hours 7–8, 12–13 and 18–22 gives periods 7-9, 12-14 and 18-23, matching
     * the first assertion, with no fourth run.
     */
    static final String CE_DAY = "NNNNNNNCCNNNCCNNNNCCCCCN";

    /** A day of CE slots from letters: C comfort, N no-frost, H half comfort / half no-frost. */
    static List<ConvectorCELocalCalendarSlot> ce(String day) {
        // Slot i gets id String.valueOf(i) and label "i:00"; any letter other than C or H becomes
        // no-frost.
        List<ConvectorCELocalCalendarSlot> slots = new ArrayList<>();
        for (int i = 0; i < day.length(); i++) {
            ConvectorCELocalMode mode = day.charAt(i) == 'C' ? ConvectorCELocalMode.COMFORT
                    : day.charAt(i) == 'H' ? ConvectorCELocalMode.HALF_COMFORT_NO_FROST : ConvectorCELocalMode.NO_FROST;
            slots.add(new ConvectorCELocalCalendarSlot(mode, String.valueOf(i), i + ":00"));
        }
        return slots;
    }

    /**
     * Uses the intervals' own toString, whose exact text the first assertion compares against.
     */
    static String periods(ConvectorCEIntervals i) {
        return i.getInterval1() + " " + i.getInterval2() + " " + i.getInterval3();
    }

    @Test
    public void comfortRunsBecomeAtMostThreePeriodsEndedOnlyByNoFrost() {
        // One object is reused for every case, so clearIntervals runs before each setSlots to drop
        // the previous periods.
        ConvectorCEIntervals ce = new ConvectorCEIntervals(new ConvectorCEInterval(-1, -1), new ConvectorCEInterval(-1, -1), new ConvectorCEInterval(-1, -1));
        ce.clearIntervals();
        // Stops are exclusive: 7-9 covers 07:00 and 08:00; a run to the end of the day stops at 24.
        ce.setSlots(ce(CE_DAY));
        assertEquals("ConvectorCEInterval(start=7, stop=9) ConvectorCEInterval(start=12, stop=14) "
                + "ConvectorCEInterval(start=18, stop=23)", periods(ce));
        assertFalse(ce.hasExtraInterval());
        ce.clearIntervals();
        // Runs at 0–1 and 22–23 become 0-2 and 22-24, so a run reaching the last hour stops at 24.
        ce.setSlots(ce("CCNNNNNNNNNNNNNNNNNNNNCC"));
        assertEquals(24, ce.getInterval2().getStop());
        // A fourth run has no period of its own.
        ce.clearIntervals();
        // Comfort at 0, 2, 4 and 6 makes four runs; the one starting at 6 goes to the extra
        // interval.
        ce.setSlots(ce("CNCNCNCNNNNNNNNNNNNNNNNN"));
        assertTrue(ce.hasExtraInterval());
        assertEquals(6, ce.getExtraInterval().getStart());
        // A half hour does not end the run: it lasts to the next no-frost hour.
        ce.clearIntervals();
        // Comfort at 1–2 and half at 3 end at the no-frost hour 4, giving 1-4.
        ce.setSlots(ce("NCCHNNNNNNNNNNNNNNNNNNNN"));
        assertEquals(new ConvectorCEInterval(1, 4), ce.getInterval1());

        // The Convector2's hours follow the same arithmetic: eco inside a comfort run does not end it.
        Convector2Intervals c2 = new Convector2Intervals(new Convector2Interval(-1, -1), new Convector2Interval(-1, -1), new Convector2Interval(-1, -1));
        c2.clearIntervals();
        List<Convector2CalendarSlot> hours = new ArrayList<>();
        // Comfort 2–3, eco 4, no-frost 5 gives 2-5; comfort 22–23 gives 22-24; the third period
        // stays empty.
        String day = "NNCCENNNNNNNNNNNNNNNNNCC";
        for (int i = 0; i < day.length(); i++) {
            Convector2CalendarLocalMode mode = day.charAt(i) == 'C' ? Convector2CalendarLocalMode.COMFORT
                    : day.charAt(i) == 'E' ? Convector2CalendarLocalMode.ECO : Convector2CalendarLocalMode.NO_FROST;
            hours.add(new Convector2CalendarSlot(mode, String.valueOf(i), i + ":00"));
        }
        c2.setSlots(hours);
        assertEquals(new Convector2Interval(2, 5), c2.getInterval1());
        assertEquals(new Convector2Interval(22, 24), c2.getInterval2());
        assertFalse(c2.getInterval3().hasInterval());
    }

    @Test
    public void daysToCopyToArePickedByGroupOrOneByOne() {
        Application app = RuntimeEnvironment.getApplication();
        // This test builds its activity without AppHost, so TcpService's binder is registered here
        // for any bindService call the screen makes.
        AppHost.bindTcpService();
        CalendarCopyWeekDaysActivity copy = Robolectric.buildActivity(CalendarCopyWeekDaysActivity.class,
                CalendarCopyWeekDaysActivity.getIntent(app, CalendarLaunchMode.CONVECTOR_CE_CALENDAR_SLOTS, CalendarWeekday.WEDNESDAY)).setup().get();
        // Nothing is picked at first, so there is nothing to continue with.
        assertFalse(copy.findViewById(R.id.continue_button).isEnabled());
        // The weekends choice selects Saturday and Sunday, which enables continue.
        copy.findViewById(R.id.select_weekends_radio_button).performClick();
        assertTrue(copy.findViewById(R.id.continue_button).isEnabled());
        copy.findViewById(R.id.continue_button).performClick();
        // The chosen days come back in the result under "selected_calendar_days", in week order.
        assertEquals(List.of(CalendarWeekday.SATURDAY, CalendarWeekday.SUNDAY),
                shadowOf(copy).getResultIntent().getParcelableArrayListExtra("selected_calendar_days"));

        // The Convector2's dialog offers the six other days.
        SelectCalendarDaysDialogFragment days = SelectCalendarDaysDialogFragment.Companion.newInstance(CalendarWeekday.WEDNESDAY);
        days.showNow(copy.getSupportFragmentManager(), SelectCalendarDaysDialogFragment.TAG);
        // Idling lets the dialog build its list before the items are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) days.getDialog()).getListView();
        String[] offered = new String[list.getCount()];
        for (int i = 0; i < offered.length; i++) {
            offered[i] = String.valueOf(list.getItemAtPosition(i));
        }
        // The remaining days come back as short names in week order, with Wednesday removed.
        assertArrayEquals(new String[]{"Mo", "Tu", "Th", "Fr", "Sa", "Su"}, offered);
    }

    @Test
    public void modeLabelsFollowTheOrderTheScreensPickBy() {
        Application app = RuntimeEnvironment.getApplication();
        // The CE control screen lists these two labels and picks the mode by position.
        assertEquals(ConvectorCEMode.TEMP_MODE_LABEL, ConvectorCEMode.values()[0]);
        assertEquals(ConvectorCEMode.TIME_MODE_LABEL, ConvectorCEMode.values()[1]);
        assertEquals("Manual", app.getString(ConvectorCEMode.TEMP_MODE_LABEL.nameResId));
        assertEquals("Schedule 1", app.getString(ConvectorCEMode.TIME_MODE_LABEL.nameResId));
        // The convector's spinner lists day, night and cool in the enum's order.
        assertEquals(app.getString(R.string.convector_mode_night), ConvectorMode.values()[1].toString(app));
        // The Convector2's half hours go to the device as off.
        assertEquals(Convector2Mode.OFF, Convector2CalendarLocalMode.Companion.parse(Convector2CalendarLocalMode.HALF_COMFORT_ECO));
        assertEquals(Convector2CalendarLocalMode.ECO, Convector2CalendarLocalMode.Companion.parse(Convector2Mode.ECO));
    }
}
