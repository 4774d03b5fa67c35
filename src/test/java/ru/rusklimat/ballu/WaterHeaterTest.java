/*
 * Robolectric tests that drive the water-heater screens against a local server run by AppHost,
 * signing in before each test and stopping the server after it. Each test opens or builds
 * activities, works their views and dialogs, and hands each result back to the calling activity by
 * hand. It then waits until the app's copy of a device, or its stored calendar, reaches the
 * expected value. The helpers share one flow: press and ok click and then drain the main looper;
 * forResult and chooseTime carry a request and its result between two activities; holds and heard
 * poll the session copy of a device. The tests rely on the water group's row order, where row i is
 * the device at uids[i] in the first test.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evrovia.rusklimat.models.CalendarLaunchMode;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarMode;
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp;
import com.evrovia.rusklimat.network.models.devices.BaseWater;
import com.evrovia.rusklimat.network.models.devices.WaterCalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;
import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity;
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction;
import com.evrovia.rusklimat.ui.devices.water.WaterCalendarSelectTimeActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterEconomyModeInfoActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterSelectCapacityActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterSelectTimeActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterSelectTimezoneActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterSettingsActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterSplendorSelectTimerActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticActivity;
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticSettingsActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.views.CircleSeekBarView2;
import com.evrovia.rusklimat.ui.views.WaterCapacityButton;
import com.evrovia.rusklimat.utils.CalendarSlotUtils;
import com.evrovia.rusklimat.utils.TimezoneUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

/** Water heater screens against the stand-in; dev-centurio2 is a 50 L tank (2 hours to 55 °C, 3 to 75 °C). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class WaterHeaterTest {

    /**
     * The server host, created in signIn and stopped in stopServer.
     */
    AppHost host;
    /**
     * The Robolectric application, used to build intents and to read string resources.
     */
    Application app;

    /**
     * Starts the host before logging in, since login talks to it, then waits until the session has
     * dev-centurio2, which eight of the ten tests use.
     */
    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
        SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        AppHost.waitFor(() -> device("dev-centurio2") != null);
    }

    /**
     * JUnit runs this after every test, pass or fail, so the host is stopped either way.
     */
    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * A null from sessionDevice passes through the cast, which signIn's wait relies on; a device
     * that is not a BaseWater throws ClassCastException.
     */
    static BaseWater device(String uid) {
        return (BaseWater) DeviceGroupTest.sessionDevice(uid);
    }

    /** Turns the picker as a finger would: the value changes and its listener hears it. */
    static void turn(Activity activity, int pickerId, int value) {
        NumberPicker picker = activity.findViewById(pickerId);
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue does not call the change listener, so the listener the shadow
        // holds is called by hand with the old and new values, as a scroll would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** The device as the app last heard it from the stand-in, under the server's keys. */
    static JsonObject wire(String uid) {
        // Gson writes the model's serialized names, such as temp_goal, and every call builds a
        // fresh tree from the current session object.
        return new Gson().toJsonTree(device(uid)).getAsJsonObject();
    }

    /**
     * True only when the key is present and its value, read as a string, equals value; a float is
     * read in its string form, so an offset of 5 reads "5.0".
     */
    static boolean holds(String uid, String key, String value) {
        return wire(uid).has(key) && value.equals(wire(uid).get(key).getAsString());
    }

    /** Waits until the stand-in's push has brought the key to the value. */
    static void heard(String uid, String key, String value) throws InterruptedException {
        AppHost.waitFor(() -> holds(uid, key, value));
    }

    /**
     * Turns the dial. The app sends the goal half a second (real time) after the last turn, and any
     * redraw in between puts the dial back; so the main looper, whose clock runs faster in the tests
     * (the login screen still polls the devices by it), is left alone for that half second.
     */
    static void turnDial(View screen, String uid, int temp) throws InterruptedException {
        ((CircleSeekBarView2) screen.findViewById(R.id.temp_seek_bar)).setCurrentProgress(temp);
        // This real-time sleep covers the half-second send delay with room to spare; the looper is
        // deliberately not idled during it.
        Thread.sleep(800);
        heard(uid, "temp_goal", String.valueOf(temp));
    }

    /** Waits until the screen, having heard the push, shows the view. */
    static void shows(View screen, int id) throws InterruptedException {
        // isShown is false while any ancestor is hidden, so this waits for the whole layout to
        // appear, not just the view.
        AppHost.waitFor(() -> screen.findViewById(id).isShown());
    }

    /**
     * Idling after the click runs the work the click posted, such as fragment transactions and
     * dialogs, before the test reads the outcome.
     */
    static void press(View screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the six water devices in list order. dev-smart and dev-regency have controls of their
     * own and leave the loop early with continue; the rest share the dial, anti-bacteria, off and
     * timer steps.
     */
    @Test
    public void eachModelIsControlledFromItsScreen() throws Exception {
        MainActivity main = DeviceGroupTest.openGroup(R.string.device_name_water);
        String[] uids = {"dev-smart", "dev-centurio", "dev-centurio2", "dev-splendor", "dev-splendor2", "dev-regency"};
        for (int i = 0; i < uids.length; i++) {
            String uid = uids[i];
            DeviceControlActivity control = DeviceControlTest.open(main, i);
            View screen = DeviceControlTest.controlFragment(control).getView();
            if (uid.equals("dev-smart")) {
                // Goal from the sliding list, then full power, anti-bacteria and off.
                press(screen, R.id.set_goal_temp_view);
                ListView list = screen.findViewById(R.id.numbers_list_view);
                // Finds 70 by value in the adapter, so the click does not depend on where the
                // offered temperatures start.
                int position = ((ArrayAdapter<Integer>) list.getAdapter()).getPosition(70);
                // A null view is enough here; performItemClick still hands the position and id to
                // the list's click listener.
                list.performItemClick(null, position, position);
                heard(uid, "temp_goal", "70");
                press(screen, R.id.power_toggle_button);
                heard(uid, "mode", "2");
                press(screen, R.id.self_clean_switch);
                heard(uid, "self_clean", "1");
                press(screen, R.id.turn_off_toggle_button);
                heard(uid, "mode", "0");
                shows(screen, R.id.device_off_layout);
                control.finish();
                continue;
            }
            // Every model but dev-smart is first sent a goal of 66 through the dial.
            turnDial(screen, uid, 66);
            if (uid.equals("dev-regency")) {
                press(screen, R.id.turn_off_image_button);
                heard(uid, "state", "0");
                shows(screen, R.id.off_layout);
                control.finish();
                continue;
            }
            // No-frost and the lowest power step only on the second generation.
            boolean second = uid.endsWith("2");
            // endsWith("2") picks out dev-centurio2 and dev-splendor2 in the array.
            assertEquals(second, screen.findViewById(R.id.no_frost_button).getVisibility() == View.VISIBLE);
            assertEquals(second, screen.findViewById(R.id.power_1_button).getVisibility() == View.VISIBLE);
            press(screen, R.id.stop_bacteria_button);
            heard(uid, "self_clean", "1");
            if (second) {
                press(screen, R.id.no_frost_button);
                heard(uid, "mode", "5");
            }
            if (uid.equals("dev-centurio")) {
                // Only the first Centurio sets its clock; the others pick a time zone.
                press(screen, R.id.time_text_view);
                // The clock is a child fragment of the control fragment, found by its tag. Its
                // hour is set to 7 and the positive button sends it.
                DialogFragment clock = (DialogFragment) DeviceControlTest.controlFragment(control)
                        .getChildFragmentManager().findFragmentByTag("TimePickerDialogFragment");
                ((TimePicker) clock.getDialog().findViewById(R.id.time_picker)).setHour(7);
                ((AlertDialog) clock.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                heard(uid, "clock_hours", "7");
            }
            // Turning off must show off_layout before the timer step, which then checks the timer
            // brings the on state back.
            press(screen, R.id.turn_off_image_button);
            heard(uid, "mode", "0");
            shows(screen, R.id.off_layout);
            // A timer heats an idle tank: the screen shows it on again.
            press(screen, R.id.timer_button);
            heard(uid, "timer", "1");
            shows(screen, R.id.timer_on_label_text_view);
            control.finish();
        }
    }

    @Test
    public void economyModeTimesChosenInTheSettingsReachTheHeater() throws Exception {
        // The settings screen is built straight from an intent that carries the device under the
        // "device" extra, without the control screen.
        WaterSettingsActivity settings = Robolectric.buildActivity(WaterSettingsActivity.class,
                new Intent(app, WaterSettingsActivity.class).putExtra("device", device("dev-centurio2"))).setup().get();
        settings.findViewById(R.id.economy_mode_text_view).performClick();

        // Robolectric records the launch but does not run it, so the economy screen is built from
        // the same request intent to get its extras.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        WaterEconomyModeInfoActivity economy = Robolectric.buildActivity(WaterEconomyModeInfoActivity.class, request).setup().get();
        turn(economy, R.id.morning_number_picker, 6); // 1:00 + 6 = 7:00
        turn(economy, R.id.evening_number_picker, 9); // 12:00 + 9 = 21:00
        economy.findViewById(R.id.confirm_button).performClick();
        // receiveResult delivers the economy screen's result to the settings screen's
        // onActivityResult, and that is the step that sends the times.
        shadowOf(settings).receiveResult(request, shadowOf(economy).getResultCode(), shadowOf(economy).getResultIntent());

        // Waits for the evening hour, then checks the morning hour once that wait has passed.
        AppHost.waitFor(() -> Integer.valueOf(21).equals(device("dev-centurio2").getEconomyEveningTime()));
        assertEquals(Integer.valueOf(7), device("dev-centurio2").getEconomyMorningTime());
    }

    /** Taps the row; `use` works the screen it opens for a result, which is then handed back. */
    static <T extends Activity> T forResult(Activity from, int rowId, Class<T> type, Consumer<T> use) {
        from.findViewById(rowId).performClick();
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        T screen = Robolectric.buildActivity(type, request).setup().get();
        use.accept(screen);
        // Idling before the result is read lets work queued by use, such as dialog clicks, run
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /**
     * Opens the control screen at the row, taps its settings button, and returns the
     * WaterSettingsActivity that AppHost.next gives for the control screen.
     */
    static WaterSettingsActivity settings(MainActivity main, int row) throws Exception {
        DeviceControlActivity control = DeviceControlTest.open(main, row);
        DeviceControlTest.controlFragment(control).getView().findViewById(R.id.settings_image_button).performClick();
        return AppHost.next(control, WaterSettingsActivity.class);
    }

    /**
     * Works only for an androidx AlertDialog; any other dialog fails the cast. Idling afterwards
     * runs what the confirmation posts.
     */
    static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Row 3 is dev-splendor. The schedule is saved first so the test can show that changing the
     * tank removes it.
     */
    @Test
    public void settingsChangeTheTankTimeZoneAndTimer() throws Exception {
        WaterSettingsActivity settings = settings(DeviceGroupTest.openGroup(R.string.device_name_water), 3);
        // A schedule saved from the settings, which the new tank drops.
        settings.findViewById(R.id.calendar_work_text_view).performClick();
        CalendarActivity schedule = AppHost.next(settings, CalendarActivity.class);
        chooseTime(schedule, R.id.time_1_text_view, "07:00");
        schedule.findViewById(R.id.confirm_button).performClick();
        // The calendar's name is a string-resource pattern filled with the uid; the same name
        // finds it again after the tank change.
        String name = app.getString(R.string.water_calendar_room_name_pattern, "dev-splendor");
        AppHost.waitFor(() -> CalendarSlotUtils.getCurrentCalendar(name) != null);

        forResult(settings, R.id.capacity_text_view, WaterSelectCapacityActivity.class, tank -> {
            tank.findViewById(R.id.capacity_30_button).performClick();
            // One tank at a time: the 80 L one is let go.
            assertFalse(((WaterCapacityButton) tank.findViewById(R.id.capacity_80_button)).getEnable());
            tank.findViewById(R.id.apply_button).performClick();
            ok(ShadowDialog.getLatestDialog());
        });
        heard("dev-splendor", "volume", "30");
        // A null calendar here shows that applying the 30 L tank dropped the schedule saved above.
        AppHost.waitFor(() -> CalendarSlotUtils.getCurrentCalendar(name) == null);

        forResult(settings, R.id.timezone_text_view, WaterSelectTimezoneActivity.class, zone -> {
            zone.findViewById(R.id.change_timezone_text_view).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The single-choice list is a dialog fragment found by its tag. The row for offset 5
            // is looked up by value, so the test does not depend on the list's order.
            Dialog list = ((DialogFragment) zone.getSupportFragmentManager().findFragmentByTag("AlertDialogSingleChoiceFragment")).getDialog();
            ((AlertDialog) list).getListView().setItemChecked(TimezoneUtils.findTimezonePositionByValue(5f, TimezoneUtils.getTimezones(app)), true);
            ok(list);
            zone.findViewById(R.id.confirm_button).performClick();
        });
        // The offset is a float, so it reads back as "5.0".
        heard("dev-splendor", "economy_timezone", "5.0");

        forResult(settings, R.id.timer_text_view, WaterSplendorSelectTimerActivity.class, timer -> {
            // It opens on the stored six hours; two days replace them.
            assertEquals(6, ((NumberPicker) timer.findViewById(R.id.number_picker)).getValue());
            timer.findViewById(R.id.days_button).performClick();
            turn(timer, R.id.number_picker, 2);
            timer.findViewById(R.id.save_button).performClick();
        });
        heard("dev-splendor", "timer_days_store", "2");
        // Saving in days sets the stored hours to 0, so the earlier six hours are not kept beside
        // the two days.
        assertEquals(0, device("dev-splendor").getTimerHoursStore().intValue());
    }

    /**
     * Row 2 is dev-centurio2. The timer is started first, so the settings row opens the time
     * editor for a running timer.
     */
    @Test
    public void aRunningCenturio2TimerIsEditedFromItsLiveTime() throws Exception {
        MainActivity main = DeviceGroupTest.openGroup(R.string.device_name_water);
        DeviceControlActivity control = DeviceControlTest.open(main, 2);
        press(DeviceControlTest.controlFragment(control).getView(), R.id.timer_button);
        heard("dev-centurio2", "timer", "1");
        control.finish();
        // With the timer running, the settings timer row opens WaterCalendarSelectTimeActivity;
        // setHour(4) then updates both keys checked below.
        forResult(settings(main, 2), R.id.timer_text_view, WaterCalendarSelectTimeActivity.class, timer -> {
            ((TimePicker) timer.findViewById(R.id.time_picker)).setHour(4);
            timer.findViewById(R.id.save_button).performClick();
        });
        // Both the running time and the stored one.
        heard("dev-centurio2", "timer_hours", "4");
        heard("dev-centurio2", "timer_hours_store", "4");
    }

    /** The starts of the heating hours the app holds for the day of the device's schedule. */
    static List<String> heating(String name, CalendarWeekday day) {
        List<String> starts = new ArrayList<>();
        // Only the calendar's first device is read. Slots are kept in order when they fall on the
        // given day and are in ON mode. Starts have no leading zero ("4:00"), unlike the picker's
        // "07:00".
        for (CalendarSlot slot : CalendarSlotUtils.getCurrentCalendar(name).getDevices().get(0).getSlots()) {
            if (slot.getDay() == day && ((WaterCalendarSlot) slot).getParams().getCalendarMode() == LocalWaterCalendarMode.ON) {
                starts.add(slot.getStart());
            }
        }
        return starts;
    }

    @Test
    public void weeklyScheduleIsMadeFromTheControlScreenChangedAndSwitchedOffAndOn() throws Exception {
        MainActivity main = DeviceGroupTest.openGroup(R.string.device_name_water);
        DeviceControlActivity control = DeviceControlTest.open(main, 2);
        View screen = DeviceControlTest.controlFragment(control).getView();
        press(screen, R.id.calendar_switch);
        CalendarActivity schedule = AppHost.next(control, CalendarActivity.class);
        // 75 °C, once the warning is accepted: the 50 L tank heats three hours before each time.
        schedule.findViewById(R.id.goal_temp_75_radio_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The 75 °C radio raises a warning, and the goal changes only once it is accepted here.
        ok(ShadowDialog.getLatestDialog());
        schedule.findViewById(R.id.monday_radio_button).performClick();
        chooseTime(schedule, R.id.time_1_text_view, "07:00");
        // A Wednesday time, then that day cleared; Monday keeps its own.
        schedule.findViewById(R.id.wednesday_radio_button).performClick();
        chooseTime(schedule, R.id.time_1_text_view, "08:00");
        // Clear empties only the day on show, Wednesday, and also resets the goal to 55 °C, as the
        // next checks show.
        schedule.findViewById(R.id.clear_text_view).performClick();
        schedule.findViewById(R.id.monday_radio_button).performClick();
        assertEquals("07:00", ((TextView) schedule.findViewById(R.id.time_1_text_view)).getText().toString());
        // Clearing also put the goal back to 55 °C: 75 again empties the week, so Monday's time again.
        assertTrue(((RadioButton) schedule.findViewById(R.id.goal_temp_55_radio_button)).isChecked());
        schedule.findViewById(R.id.goal_temp_75_radio_button).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ok(ShadowDialog.getLatestDialog());
        // Monday is still the selected day from the click above, so 07:00 goes back onto Monday
        // after 75 °C emptied the week.
        chooseTime(schedule, R.id.time_1_text_view, "07:00");
        // A new schedule is switched on once confirmed.
        schedule.findViewById(R.id.confirm_button).performClick();
        // Confirming a new schedule opens a dialog; idling lets it appear so ok can accept it.
        shadowOf(Looper.getMainLooper()).idle();
        ok(ShadowDialog.getLatestDialog());

        String name = app.getString(R.string.water_calendar_room_name_pattern, "dev-centurio2");
        AppHost.waitFor(() -> CalendarSlotUtils.enabledCalendarByDevice(name));
        // The saved goal is checked against TEMP_2, the value the 75 °C choice is expected to
        // give.
        assertEquals(LocalWaterCalendarTemp.TEMP_2, CalendarSlotUtils.getCurrentCalendar(name).getWater2Info().getTempGoal());
        // At 75 °C the 50 L tank heats three hours, so 07:00 gives hourly slots starting at 4:00,
        // 5:00 and 6:00, and ending at 07:00.
        assertEquals(Arrays.asList("4:00", "5:00", "6:00"), heating(name, CalendarWeekday.MONDAY));
        assertTrue(heating(name, CalendarWeekday.WEDNESDAY).isEmpty());

        // Off heats the tank as before; on brings the same schedule back.
        press(screen, R.id.calendar_switch);
        // Switching the schedule off is checked twice: in the calendar's enabled flag and in the
        // device's mode key.
        AppHost.waitFor(() -> !CalendarSlotUtils.enabledCalendarByDevice(name));
        heard("dev-centurio2", "mode", "1");
        press(screen, R.id.calendar_switch);
        AppHost.waitFor(() -> CalendarSlotUtils.enabledCalendarByDevice(name));
        // The slots after switching back on are the same three, so switching off did not erase the
        // schedule.
        assertEquals(Arrays.asList("4:00", "5:00", "6:00"), heating(name, CalendarWeekday.MONDAY));

        // Reopened from the settings, Monday's time reads back from its heating hours and moves.
        WaterSettingsActivity settings = settings(main, 2);
        settings.findViewById(R.id.calendar_work_text_view).performClick();
        schedule = AppHost.next(settings, CalendarActivity.class);
        schedule.findViewById(R.id.monday_radio_button).performClick();
        // The label is rebuilt from the heating slots: the last start, 6:00, plus one hour gives
        // 07:00.
        assertEquals("07:00", ((TextView) schedule.findViewById(R.id.time_1_text_view)).getText().toString());
        chooseTime(schedule, R.id.time_1_text_view, "09:00");
        schedule.findViewById(R.id.confirm_button).performClick();
        // 09:00 at 75 °C gives 6:00, 7:00 and 8:00. Since the old list ended at 6:00, the
        // appearance of 8:00 marks that the new one has arrived.
        AppHost.waitFor(() -> heating(name, CalendarWeekday.MONDAY).contains("8:00"));
        assertEquals(Arrays.asList("6:00", "7:00", "8:00"), heating(name, CalendarWeekday.MONDAY));
    }

    /**
     * Joins the energy and money labels, for example "3.25 kWh / 19.5 RUB".
     */
    static String totals(Activity statistic) {
        return ((TextView) statistic.findViewById(R.id.power_total_text_view)).getText() + " / "
                + ((TextView) statistic.findViewById(R.id.money_total_text_view)).getText();
    }

    @Test
    public void energyIsCostedAtTheTariffsSetAndARemovedTariffIsSentAsZero() throws Exception {
        // The phone is in Moscow, as the heater (time zone 3) is.
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is process-wide, so the old one is restored in finally and later
        // tests do not run in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            // Row 1 is dev-centurio.
            WaterSettingsActivity settings = settings(DeviceGroupTest.openGroup(R.string.device_name_water), 1);
            settings.findViewById(R.id.energy_statistics_text_view).performClick();
            ActivityController<WaterStatisticActivity> chart = Robolectric.buildActivity(WaterStatisticActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup();
            WaterStatisticActivity statistic = chart.get();

            // Of the two tariffs the Centurio has, the night one is removed and the day one set to 6.
            WaterStatisticSettingsActivity tariffs = forResult(statistic, R.id.edit_image_button, WaterStatisticSettingsActivity.class, screen -> {
                screen.findViewById(R.id.remove_image_button).performClick();
                ((EditText) screen.findViewById(R.id.tariff_price_1_edit_text)).setText("6");
                screen.findViewById(R.id.confirm_button).performClick();
            });
            // The removed tariff is sent as 0, which as a float reads "0.0".
            heard("dev-centurio", "tariff_2", "0.0");
            assertEquals(6f, device("dev-centurio").getPowerTariff_1(), 0f);
            assertEquals(0f, device("dev-centurio").getPowerTariff_3(), 0f);
            // The chart is restarted only after the tariff screen has finished.
            AppHost.waitFor(tariffs::isFinishing);
            // Back on the chart, which starts again and takes TcpService back.
            chart.pause().stop().start().resume();

            // 8 December 2026: 1.5 kWh at 6:00, 0.5 at 7:00, 1.0 at 18:00 and 0.25 at 23:00, all at 6.
            for (long day = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 8), LocalDate.now()); day > 0; day--) {
                // One step back per day from today reaches the day of the readings; when the count
                // is zero or negative, no step is taken.
                statistic.findViewById(R.id.decrease_period_image_button).performClick();
            }
            // 1.5 + 0.5 + 1.0 + 0.25 = 3.25 kWh, and at a tariff of 6 that costs 19.5.
            AppHost.waitFor(() -> totals(statistic).equals("3.25 kWh / 19.5 RUB"));
            // With one entry per hour counted from 0:00, index 6 is the 6:00 reading of 1.5.
            assertEquals(1.5f, ((LineChart) statistic.findViewById(R.id.statistic_line_chart)).getData()
                    .getDataSets().get(0).getEntries().get(6).getY(), 0f);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Builds a fresh schedule screen for dev-centurio2 in slot mode with the INITIALIZE action,
     * straight from CalendarActivity.getIntent rather than through the control screen.
     */
    CalendarActivity schedule() {
        return Robolectric.buildActivity(CalendarActivity.class, CalendarActivity.getIntent(app,
                CalendarLaunchMode.WATER_CALENDAR_SLOTS, device("dev-centurio2"), ScheduleAction.INITIALIZE)).setup().get();
    }

    /** Taps a time row, picks the time in the list the app offers, and returns that list. */
    static List<String> chooseTime(CalendarActivity schedule, int rowId, String time) {
        schedule.findViewById(rowId).performClick();
        Intent request = shadowOf(schedule).getNextStartedActivityForResult().intent;
        WaterSelectTimeActivity picker = Robolectric.buildActivity(WaterSelectTimeActivity.class, request).setup().get();
        // The "times" extra holds the offered hours in picker order, so the picker index is the
        // time's position in it; indexOf gives -1 for a time that is not offered.
        List<String> offered = Arrays.asList(request.getStringArrayExtra("times"));
        ((NumberPicker) picker.findViewById(R.id.hours_number_picker)).setValue(offered.indexOf(time));
        picker.findViewById(R.id.continue_button).performClick();
        // The result goes back to the schedule screen, which shows the time in the row.
        shadowOf(schedule).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return offered;
    }

    /** Saves a schedule whose first time is this one; returns the calendar the app then holds. */
    Calendar saveFirstTime(String time) throws InterruptedException {
        CalendarActivity schedule = schedule();
        chooseTime(schedule, R.id.time_1_text_view, time);
        schedule.findViewById(R.id.confirm_button).performClick();
        // Confirming shows a dialog; idling lets it appear before ok accepts it.
        shadowOf(Looper.getMainLooper()).idle();
        ok(ShadowDialog.getLatestDialog());

        String name = app.getString(R.string.water_calendar_room_name_pattern, "dev-centurio2");
        // The calendar is only written after the server's reply, so the test waits for it before
        // reading it.
        AppHost.waitFor(() -> CalendarSlotUtils.getCurrentCalendar(name) != null);
        return CalendarSlotUtils.getCurrentCalendar(name);
    }

    @Test
    public void scheduleHeatsTheTankForItsHeatingTimeBeforeTheChosenTime() throws Exception {
        // At the default 55 °C the tank heats two hours, so 07:00 gives 5:00 and 6:00. The loop
        // reads every day, so no other day may hold an ON slot.
        Calendar calendar = saveFirstTime("07:00");
        // The time is today's; every other hour of the week stays off.
        List<String> heating = new ArrayList<>();
        for (CalendarSlot slot : calendar.getDevices().get(0).getSlots()) {
            if (((WaterCalendarSlot) slot).getParams().getCalendarMode() == LocalWaterCalendarMode.ON) {
                heating.add(slot.getStart());
            }
        }
        assertEquals(Arrays.asList("5:00", "6:00"), heating);
    }

    // A saved time whose heating hours (8:00 and 9:00) end the day's list still reads back when
    // the schedule is opened again.
    @Test
    public void aSavedTenOClockTimeIsReadBackWhenTheScheduleIsReopened() throws Exception {
        // 10:00 at 55 °C is saved as slots at 8:00 and 9:00; a fresh schedule screen must rebuild
        // 10:00 from them.
        saveFirstTime("10:00");
        assertEquals("10:00", ((TextView) schedule().findViewById(R.id.time_1_text_view)).getText().toString());
    }

    @Test
    public void aScheduleTheServerCannotTakeStaysOpenAndSaysSo() throws Exception {
        CalendarActivity schedule = schedule();
        chooseTime(schedule, R.id.time_1_text_view, "07:00");
        // The server stops only after the time is chosen, so the failure happens on confirm alone.
        host.server.stop();
        // The count is taken before the click, so only a toast from this save ends the wait.
        int toasts = ShadowToast.shownToastCount();
        schedule.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ok(ShadowDialog.getLatestDialog());
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // A failed save keeps the screen open with its time, rather than finishing it.
        assertFalse(schedule.isFinishing());
        assertEquals("07:00", ((TextView) schedule.findViewById(R.id.time_1_text_view)).getText().toString());
    }

    @Test
    public void aSecondTimeIsOfferedOnlyOnceTheFirstHasHadItsHeatingTime() {
        CalendarActivity schedule = schedule();
        chooseTime(schedule, R.id.time_1_text_view, "07:00");
        // Adds the second time row, which this test then opens.
        schedule.findViewById(R.id.add_time_button).performClick();
        // The picker is headed with the row's own label.
        schedule.findViewById(R.id.time_2_text_view).performClick();
        // Reading this request removes it from the shadow's queue, so chooseTime below clicks the
        // row again to get a request of its own.
        assertEquals(R.string.water_calendar_time_label_2, shadowOf(schedule).getNextStartedActivityForResult().intent.getIntExtra("title_res_id", 0));
        // The list offered for the second row starts at 09:00, two hours after 07:00, which is the
        // heating time at the default 55 °C.
        assertEquals("09:00", chooseTime(schedule, R.id.time_2_text_view, "12:00").get(0));
    }
}
