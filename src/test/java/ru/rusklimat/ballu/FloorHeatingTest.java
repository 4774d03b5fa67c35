/*
 * Drives the floor-heating screens under Robolectric against the server held by AppHost, after
 * signing in, and checks what the heater ends up holding. Helpers stack screens the way Android
 * does: open pauses and stops the screen below, and close destroys the top screen and resumes the
 * one below. Activity results are handed back by hand through receiveResult, and the main looper
 * runs after taps so posted work and dialog fragments appear. Assertions read the device back
 * through floor() and calendar(), waiting with AppHost.waitFor and sent() because replies arrive
 * asynchronously. Temperatures on the device are tenths of a degree, so a picked 22 °C is stored
 * as 220.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.extensions.CalendarGridView;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;
import com.evrovia.rusklimat.network.models.devices.floor.FloorCalendarSlot;
import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysActivity;
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction;
import com.evrovia.rusklimat.ui.devices.floor.FloorStatisticSettingsActivity;
import com.evrovia.rusklimat.ui.devices.floor.FloorVacationActivity;
import com.evrovia.rusklimat.ui.views.FloorModeButton;
import com.github.mikephil.charting.data.Entry;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.robolectric.android.controller.ActivityController;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.evrovia.rusklimat.models.CalendarLaunchMode;
import com.evrovia.rusklimat.models.LocalTimezone;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.floor.FloorCoverType;
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;
import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorMode;
import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorType;
import com.evrovia.rusklimat.ui.devices.floor.FloorControlFragment;
import com.evrovia.rusklimat.ui.devices.floor.FloorSelectCoverTypeActivity;
import com.evrovia.rusklimat.ui.devices.floor.FloorSelectLedBrightnessActivity;
import com.evrovia.rusklimat.ui.devices.floor.FloorSelectSensorModeActivity;
import com.evrovia.rusklimat.ui.devices.floor.FloorSelectSensorTypeActivity;
import com.evrovia.rusklimat.ui.devices.floor.FloorSettingsActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.utils.CalendarSlotUtils;
import com.evrovia.rusklimat.utils.TimezoneUtils;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.network.models.devices.floor.FloorTempModesMatrix;
import com.evrovia.rusklimat.ui.devices.floor.FloorSelectTempModesActivity;
import com.evrovia.rusklimat.ui.devices.floor.FloorStatisticActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Floor heating screens against the stand-in; dev-floor has tiles (limit 35 °C) and an ECO of 26 °C. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class FloorHeatingTest {

    AppHost host;
    MainActivity main;
    /**
     * Set by control(). settings() and the schedule tests use it as the screen below the one they
     * open, and it stays null in tests that never call control().
     */
    ActivityController<DeviceControlActivity> controlScreen;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        // Sign-in finishes before the device list arrives, so this wait lets every test call
        // floor() without getting null.
        AppHost.waitFor(() -> floor() != null);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    static Floor floor() {
        // The cast throws ClassCastException if the device under that id is not a Floor.
        return (Floor) DeviceGroupTest.sessionDevice("dev-floor");
    }

    static FloorSelectTempModesActivity modesScreen() {
        // Built straight from an intent carrying the current floor, with no screen below it. The
        // result is read from its own result intent rather than delivered anywhere.
        return Robolectric.buildActivity(FloorSelectTempModesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FloorSelectTempModesActivity.class).putExtra("floor", floor())).setup().get();
    }

    /** Taps a mode, sets the whole degrees on the dialog's picker and presses OK. */
    static void setTemp(FloorSelectTempModesActivity screen, int layoutId, int degrees) {
        screen.findViewById(layoutId).performClick();
        pick(screen.getSupportFragmentManager(), degrees);
    }

    /** Sets the whole degrees on the open number picker dialog and presses OK. */
    static void pick(FragmentManager fragments, int degrees) {
        // A dialog fragment shown by a tap is only added once the main looper runs. Without this
        // idle, findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // If the tap opened no picker, the cast or getDialog fails here, ending the test at the
        // step that went wrong.
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag("NumberPickerDialogFragment");
        ((NumberPicker) dialog.getDialog().findViewById(R.id.integer_number_picker)).setValue(degrees);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted, so the caller sees the new value on screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The floor's control screen, opened from its group on the main screen. */
    FloorControlFragment control() throws Exception {
        DeviceGroupTest.openGroup(main, R.string.device_name_floor);
        RecyclerView list = main.findViewById(R.id.devices_recycler_view);
        AppHost.waitFor(() -> list.getChildCount() > 0);
        // The first row of the floor group; it starts DeviceControlActivity, whose intent
        // getNextStartedActivity takes.
        list.getChildAt(0).performClick();
        controlScreen = Robolectric.buildActivity(DeviceControlActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        return (FloorControlFragment) DeviceControlTest.controlFragment(controlScreen.get());
    }

    /** The settings screen, opened from the control screen's settings button. */
    ActivityController<FloorSettingsActivity> settings() throws Exception {
        tap(control(), R.id.settings_image_button);
        // The control screen starts settings for a result, so the intent comes from
        // getNextStartedActivityForResult, and controlScreen is the screen below.
        return open(controlScreen, FloorSettingsActivity.class, shadowOf(controlScreen.get()).getNextStartedActivityForResult().intent);
    }

    /** Opens a screen over another, as Android does: the one below stops and lets go of TcpService. */
    static <T extends Activity> ActivityController<T> open(ActivityController<?> below, Class<T> type, Intent intent) {
        below.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen closes; the one below starts again and takes TcpService back. */
    static void close(ActivityController<?> screen, ActivityController<?> below) {
        screen.pause().stop().destroy();
        below.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for what reached the stand-in to be back in the app's session, then lets the screens hear of it. */
    static void sent(BooleanSupplier reached) throws InterruptedException {
        AppHost.waitFor(reached);
        long end = System.currentTimeMillis() + 300;
        // The 300 ms counts on the wall clock from the moment reached holds. The condition only
        // proves the session changed, and the pause gives the screens time to take up the change
        // before the next tap.
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A tap, then the main looper runs (tapped views take taps again only after it has). */
    static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same as click but for a fragment's views. getView is null if the fragment has no view, which
     * fails with NullPointerException.
     */
    static void tap(Fragment fragment, int viewId) {
        fragment.getView().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int viewId) {
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    static Calendar calendar(int nameResId) {
        // The calendar name comes from the given string resource with "Bathroom" filled in. Tests
        // poll this for a non-null result until the calendar exists.
        return CalendarSlotUtils.getCurrentCalendar(RuntimeEnvironment.getApplication().getString(nameResId, "Bathroom"));
    }

    /** Taps the settings row, picks the list item on the screen it opens, confirms and hands the result back. */
    static void choose(ActivityController<? extends Activity> settings, int rowId, Class<? extends Activity> screenType, int position) {
        click(settings.get(), rowId);
        // Taking the intent here also gives the request to pass back to receiveResult later.
        Intent request = shadowOf(settings.get()).getNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> screen = open(settings, screenType, request);
        RecyclerView items = screen.get().findViewById(R.id.items_recycler_view);
        // A RecyclerView only has view holders for laid-out rows. The tall h4000dp screen in the
        // test config is what lets positions as far down as 5 be tapped.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        click(screen.get(), R.id.confirm_button);
        // The chosen screen is closed before its result is delivered, so settings is resumed when
        // receiveResult reaches it, as on a device.
        close(screen, settings);
        shadowOf(settings.get()).receiveResult(request, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
    }

    /** Presses OK on the alert the app showed last. */
    static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FloorTempModesMatrix confirm(FloorSelectTempModesActivity screen) {
        screen.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the screen did not set a result intent, for example when confirm did not finish
        // it.
        return shadowOf(screen).getResultIntent().getParcelableExtra("floorTempModesMatrix");
    }

    @Test
    public void modeTemperatureIsShownAndReturnedInTheDeviceScale() {
        FloorSelectTempModesActivity screen = modesScreen();
        assertEquals("26.0°C", ((TextView) screen.findViewById(R.id.eco_temp_text_view)).getText().toString());

        setTemp(screen, R.id.eco_temp_layout, 22);
        assertEquals("22.0°C", ((TextView) screen.findViewById(R.id.eco_temp_text_view)).getText().toString());
        // Tenths of a degree, as the device keeps them.
        assertEquals(220f, confirm(screen).getEcoTempModesMatrixItem().getTileModeTemp(), 0f);
    }

    @Test
    public void temperatureAboveTheCoveringsLimitIsSetOnlyOnceConfirmed() {
        FloorSelectTempModesActivity screen = modesScreen();
        setTemp(screen, R.id.forsage_temp_layout, 40);
        assertEquals("32.0°C", ((TextView) screen.findViewById(R.id.forsage_temp_text_view)).getText().toString());

        DialogFragment warning = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        assertNotNull(warning);
        ((AlertDialog) warning.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the warning's OK does the picked 40 become the returned value: 400 tenths.
        assertEquals(400f, confirm(screen).getForsageTempModesMatrixItem().getTileModeTemp(), 0f);
    }

    @Test
    public void energyStatisticChartShowsTheDayHourByHour() throws Exception {
        FloorStatisticActivity statistic = Robolectric.buildActivity(FloorStatisticActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FloorStatisticActivity.class).putExtra("floor", floor())).setup().get();
        LineChart chart = statistic.findViewById(R.id.statistic_line_chart);
        AppHost.waitFor(() -> chart.getData() != null);
        // One point for each of the 24 hours of the day.
        assertEquals(24, chart.getData().getDataSets().get(0).getEntries().size());
    }

    @Test
    public void controlSwitchesPowerModesAndTemperaturesInTheDeviceScale() throws Exception {
        FloorControlFragment control = control();
        // Anti-freeze is on (5 °C): the circle edits its temperature, sent in tenths.
        tap(control, R.id.on_main_content_layout);
        // Picks 8 °C; the device then holds 80 tenths.
        pick(control.getChildFragmentManager(), 8);
        sent(() -> floor().getAntifreezeTemp() == 80f);
        // A mode turns anti-freeze off; the circle then edits the mode's temperature.
        tap(control, R.id.comfort_button);
        // Choosing comfort alone brings antifreeze to 0, so the next circle tap edits the mode's
        // own temperature.
        sent(() -> floor().getAntifreezeTemp() == 0f);
        tap(control, R.id.on_main_content_layout);
        pick(control.getChildFragmentManager(), 30);
        // The screen shows 30.0 while the device gets 300.
        AppHost.waitFor(() -> "30.0°C".equals(text(control.getView(), R.id.main_temp_mode_text_view)));
        assertEquals(300f, floor().getSetTemp(), 0f);

        tap(control, R.id.eco_button);
        // ECO is checked through its own layout being shown, and only then through the device's
        // mode.
        AppHost.waitFor(() -> control.getView().findViewById(R.id.on_main_content_mode_eco_layout).isShown());
        assertEquals(FloorMode.ECO, floor().getMode());
        tap(control, R.id.forsage_button);
        sent(() -> floor().getMode() == FloorMode.FORSAGE);

        tap(control, R.id.turn_off_image_button);
        AppHost.waitFor(() -> control.getView().findViewById(R.id.off_main_content_layout).isShown());
        assertEquals(State.OFF, floor().getState());
        // While off, the off layout itself is the button that turns the heater on again.
        tap(control, R.id.off_main_content_layout);
        sent(() -> floor().getState() == State.ON);
    }

    @Test
    public void settingsReachTheHeaterAndResetRestoresItsDefaults() throws Exception {
        ActivityController<FloorSettingsActivity> settingsScreen = settings();
        FloorSettingsActivity settings = settingsScreen.get();

        click(settings, R.id.temperature_modes_text_view);
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityController<FloorSelectTempModesActivity> modes = open(settingsScreen, FloorSelectTempModesActivity.class, request);
        // ECO set to 22 °C on the modes screen. It reaches the heater only after the result goes
        // back to settings.
        setTemp(modes.get(), R.id.eco_temp_layout, 22);
        confirm(modes.get());
        close(modes, settingsScreen);
        // The modes screen is closed first, then its result is delivered to the resumed settings
        // screen.
        shadowOf(settings).receiveResult(request, shadowOf(modes.get()).getResultCode(), shadowOf(modes.get()).getResultIntent());
        sent(() -> floor().getFloorTempModesMatrix().getEcoTempModesMatrixItem().getTileModeTemp() == 220f);

        choose(settingsScreen, R.id.cover_type_text_view, FloorSelectCoverTypeActivity.class, 2);
        choose(settingsScreen, R.id.sensor_mode_text_view, FloorSelectSensorModeActivity.class, 1);
        choose(settingsScreen, R.id.sensor_type_text_view, FloorSelectSensorTypeActivity.class, 3);
        // Brightness row 5. The heater then reports 100, and that value is waited on before
        // checking the three other rows.
        choose(settingsScreen, R.id.led_brightness_text_view, FloorSelectLedBrightnessActivity.class, 5);
        sent(() -> floor().getLedLight() == 100);
        assertEquals(FloorCoverType.LAMINATE, floor().getFloorCoverType());
        assertEquals(FloorSensorMode.AIR, floor().getFloorSensorMode());
        assertEquals(FloorSensorType.RAYCHEM_13, floor().getFloorSensorType());

        click(settings, R.id.timezone_text_view);
        List<LocalTimezone> zones = TimezoneUtils.getTimezones(settings);
        int five = 0;
        while (zones.get(five).getValue() != 5f) five++;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().setItemChecked(five, true);
        pressOk();
        click(settings, R.id.manual_mode_blocking_switch);
        click(settings, R.id.open_window_mode_switch);
        // One wait covers all three changes, because they are sent separately and may arrive in
        // any order.
        sent(() -> floor().getTimezone() == 5f && floor().getButtonLock() == State.ON && floor().getOpenWindow() == State.ON);

        // Anti-freeze off, vacation on (an active vacation schedule); anti-freeze on again turns that schedule off.
        click(settings, R.id.antifreeze_switch);
        // Switching antifreeze off sends 0.
        sent(() -> floor().getAntifreezeTemp() == 0f);
        click(settings, R.id.vacation_switch);
        sent(() -> calendar(R.string.floor_calendar_vacation_room_name_pattern) != null);
        assertEquals(State.ON, calendar(R.string.floor_calendar_vacation_room_name_pattern).getActive());
        click(settings, R.id.antifreeze_switch);
        // 50 is the 5 °C antifreeze in tenths. Turning it on also switches the vacation schedule
        // to OFF, so the wait needs both conditions.
        sent(() -> floor().getAntifreezeTemp() == 50f
                && calendar(R.string.floor_calendar_vacation_room_name_pattern).getActive() == State.OFF);

        click(settings, R.id.settings_reset_text_view);
        // The reset asks first, and OK on that alert sends it.
        pressOk();
        AppHost.waitFor(() -> settings.getString(R.string.floor_reset_settings_success_message).equals(ShadowToast.getTextOfLatestToast()));
        // The seeded values are back; the cover and the time zone are kept.
        assertEquals(Integer.valueOf(50), floor().getLedLight());
        assertEquals(State.OFF, floor().getButtonLock());
        assertEquals(FloorCoverType.LAMINATE, floor().getFloorCoverType());
        assertEquals(5f, floor().getTimezone(), 0f);
        // Settings marks its result OK, so the control screen below can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    static FloorCalendarSlot slot(Calendar calendar, CalendarWeekday day, String start) {
        // Only the first device's slots are searched. A slot matches on weekday and exact start
        // text such as "07".
        for (CalendarSlot slot : calendar.getDevices().get(0).getSlots()) {
            if (slot.getDay() == day && slot.getStart().equals(start)) return (FloorCalendarSlot) slot;
        }
        // Null when no slot matches; callers that then call getParams fail with
        // NullPointerException.
        return null;
    }

    /** Taps the hour's slot on the schedule screen (each tap: eco, comfort, boost, eco again). */
    static void tapSlot(Activity schedule, int hour) {
        RecyclerView slots = schedule.findViewById(R.id.slots_recycler_view);
        // The adapter position is the hour, so position 7 is the 07:00 slot. One tap makes it
        // COMFORT, two make it FORSAGE.
        slots.findViewHolderForAdapterPosition(hour).itemView.findViewById(R.id.slot_toggle_button).performClick();
    }

    static boolean calendarShown(FloorControlFragment control) {
        // Reads the button's enable field directly; it is true while the schedule is on.
        return ((FloorModeButton) control.getView().findViewById(R.id.calendar_button)).enable;
    }

    @Test
    public void weeklyScheduleIsCreatedCopiedSwitchedOnChangedAndOff() throws Exception {
        // Steps: build Monday as 07 COMFORT and 08 FORSAGE, copy it to every day, and make only
        // Monday's 10 COMFORT. Then switch the schedule on, change Monday 07 to FORSAGE, and
        // switch the schedule off.
        FloorControlFragment control = control();
        // No schedule yet: the calendar button opens the schedule screen.
        tap(control, R.id.calendar_button);
        ActivityController<CalendarActivity> schedule = open(controlScreen, CalendarActivity.class, shadowOf(controlScreen.get()).getNextStartedActivity());
        tapSlot(schedule.get(), 7);
        tapSlot(schedule.get(), 8);
        tapSlot(schedule.get(), 8);
        click(schedule.get(), R.id.copy_days_text_view);
        Intent request = shadowOf(schedule.get()).getNextStartedActivityForResult().intent;
        ActivityController<CalendarCopyWeekDaysActivity> copy = open(schedule, CalendarCopyWeekDaysActivity.class, request);
        click(copy.get(), R.id.select_all_radio_button);
        click(copy.get(), R.id.continue_button);
        close(copy, schedule);
        // The copy screen's result goes back to the schedule screen below, which then fills the
        // other days from Monday.
        shadowOf(schedule.get()).receiveResult(request, shadowOf(copy.get()).getResultCode(), shadowOf(copy.get()).getResultIntent());
        // A change to Monday after the copy is Monday's alone.
        shadowOf(Looper.getMainLooper()).idle();
        tapSlot(schedule.get(), 10);
        click(schedule.get(), R.id.confirm_button);
        sent(() -> calendar(R.string.floor_calendar_room_name_pattern) != null);
        close(schedule, controlScreen);

        Calendar created = calendar(R.string.floor_calendar_room_name_pattern);
        // A new schedule is stored switched off.
        assertEquals(State.OFF, created.getActive());
        // Sunday shows the copy: one tap at 07 gives COMFORT, two at 08 give FORSAGE, and the
        // untouched 09 keeps ECO.
        assertEquals(FloorMode.COMFORT, slot(created, CalendarWeekday.SUNDAY, "07").getParams().getMode());
        assertEquals(FloorMode.FORSAGE, slot(created, CalendarWeekday.SUNDAY, "08").getParams().getMode());
        assertEquals(FloorMode.ECO, slot(created, CalendarWeekday.SUNDAY, "09").getParams().getMode());
        assertEquals(FloorMode.COMFORT, slot(created, CalendarWeekday.MONDAY, "10").getParams().getMode());
        // Monday's later 10 o'clock change is not on Tuesday, whose 10 keeps ECO from the copy.
        assertEquals(FloorMode.ECO, slot(created, CalendarWeekday.TUESDAY, "10").getParams().getMode());
        assertEquals(FloorMode.COMFORT, slot(created, CalendarWeekday.TUESDAY, "07").getParams().getMode());

        // On after the app's question; the control screen then shows the schedule.
        tap(control, R.id.calendar_button);
        // Turning a stored schedule on goes through the app's confirmation alert.
        pressOk();
        AppHost.waitFor(() -> calendarShown(control));
        assertEquals(State.ON, calendar(R.string.floor_calendar_room_name_pattern).getActive());

        // The circle opens the schedule again: a changed slot replaces the stored one.
        tap(control, R.id.main_mode_image_view);
        schedule = open(controlScreen, CalendarActivity.class, shadowOf(controlScreen.get()).getNextStartedActivity());
        // The stored 07 was COMFORT, so one more tap makes it FORSAGE.
        tapSlot(schedule.get(), 7);
        click(schedule.get(), R.id.confirm_button);
        sent(() -> slot(calendar(R.string.floor_calendar_room_name_pattern), CalendarWeekday.MONDAY, "07").getParams().getMode() == FloorMode.FORSAGE);
        close(schedule, controlScreen);

        tap(control, R.id.calendar_button);
        // A second tap switches the schedule off without a question.
        AppHost.waitFor(() -> !calendarShown(control));
        assertEquals(State.OFF, calendar(R.string.floor_calendar_room_name_pattern).getActive());
    }

    @Test
    public void aScheduleTheServerCannotTakeStaysOpenAndSaysSo() throws Exception {
        // Opened directly in INITIALIZE mode, with no screen below. The test looks only at whether
        // this screen finishes.
        CalendarActivity schedule = Robolectric.buildActivity(CalendarActivity.class, CalendarActivity.getIntent(
                RuntimeEnvironment.getApplication(), CalendarLaunchMode.FLOOR_CALENDAR_SLOTS, floor(), ScheduleAction.INITIALIZE)).setup().get();
        tapSlot(schedule, 7);
        // The server stops after the slot is tapped, so only the save request fails.
        host.server.stop();
        // Counting toasts first proves that a new toast came from the failed save and not from one
        // shown earlier.
        int toasts = ShadowToast.shownToastCount();
        click(schedule, R.id.confirm_button);
        // The other days are left empty: the app asks first.
        pressOk();
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // A failed save leaves the screen open, with the edited slots still there.
        assertFalse(schedule.isFinishing());
    }

    /** Taps the day on the month the date picker shows. */
    static void tapDay(CalendarView picker, java.util.Calendar day) {
        // Every CalendarGridView under the picker is searched. A date matches on year and day of
        // year, so the month page it sits on does not matter.
        for (CalendarGridView grid : grids(picker, new ArrayList<>())) {
            for (int i = 0; i < grid.getCount(); i++) {
                java.util.Calendar cell = java.util.Calendar.getInstance();
                cell.setTime((Date) grid.getItemAtPosition(i));
                int selected = picker.getSelectedDates().size();
                if (cell.get(java.util.Calendar.YEAR) == day.get(java.util.Calendar.YEAR) && cell.get(java.util.Calendar.DAY_OF_YEAR) == day.get(java.util.Calendar.DAY_OF_YEAR)) {
                    grid.performItemClick(grid.getChildAt(i), i, i);
                    // A click that adds no selected date does not count, and the search goes on to
                    // the next matching cell.
                    if (picker.getSelectedDates().size() > selected) return;
                }
            }
        }
        // No cell for that day could be selected.
        throw new AssertionError("no such day on the picker");
    }

    static List<CalendarGridView> grids(View view, List<CalendarGridView> out) {
        // Depth-first walk that adds each grid to out and returns the same list.
        if (view instanceof CalendarGridView) out.add((CalendarGridView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) grids(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void vacationDaysAreStoredAndTheSwitchSendsModeAndSchedule() throws Exception {
        // Steps: pick two vacation days, check the stored vacation slots, then switch vacation on
        // and off from settings.
        ActivityController<FloorSettingsActivity> settings = settings();
        click(settings.get(), R.id.vacation_text_view);
        ActivityController<FloorVacationActivity> vacation = open(settings, FloorVacationActivity.class, shadowOf(settings.get()).getNextStartedActivity());
        java.util.Calendar first = java.util.Calendar.getInstance();
        java.util.Calendar second = (java.util.Calendar) first.clone();
        // Two days of this month: today and the next (or the one before, on the month's last day).
        second.add(java.util.Calendar.DAY_OF_MONTH, first.get(java.util.Calendar.DAY_OF_MONTH) < first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) ? 1 : -1);
        tapDay(vacation.get().calendarView, first);
        tapDay(vacation.get().calendarView, second);
        click(vacation.get(), R.id.confirm_button);
        sent(() -> calendar(R.string.floor_calendar_vacation_room_name_pattern) != null);
        close(vacation, settings);

        SimpleDateFormat date = new SimpleDateFormat("dd.MM.yyyy");
        List<String> days = new ArrayList<>();
        // One slot per picked day, each with mode VACATION and stop "1440".
        for (CalendarSlot slot : calendar(R.string.floor_calendar_vacation_room_name_pattern).getDevices().get(0).getSlots()) {
            assertEquals(FloorMode.VACATION, ((FloorCalendarSlot) slot).getParams().getMode());
            assertEquals("1440", slot.getStop());
            days.add(slot.getStart());
        }
        Collections.sort(days);
        // Start texts are dd.MM.yyyy followed by " to 23:59". Both lists are sorted, so slot order
        // does not matter; within one month, the day number decides the order.
        List<String> expected = new ArrayList<>(Arrays.asList(date.format(first.getTime()) + " to 23:59", date.format(second.getTime()) + " to 23:59"));
        Collections.sort(expected);
        assertEquals(expected, days);

        click(settings.get(), R.id.vacation_switch);
        // The vacation switch sends the VACATION mode and zero antifreeze, and the schedule
        // becomes active.
        sent(() -> floor().getMode() == FloorMode.VACATION && floor().getAntifreezeTemp() == 0f);
        assertEquals(State.ON, calendar(R.string.floor_calendar_vacation_room_name_pattern).getActive());
        assertTrue(settings.get().vacationSwitch.isChecked());

        click(settings.get(), R.id.vacation_switch);
        // Off puts the heater back in MANUAL and deactivates the schedule.
        sent(() -> floor().getMode() == FloorMode.MANUAL
                && calendar(R.string.floor_calendar_vacation_room_name_pattern).getActive() == State.OFF);
    }

    static String shown(Activity screen) {
        // Total energy and money for the period, as "kWh / RUB".
        return text(screen.getWindow().getDecorView(), R.id.power_total_text_view) + " / " + text(screen.getWindow().getDecorView(), R.id.money_total_text_view);
    }

    /** Steps back from the current period as many times as it takes; the screen shows the last answer. */
    static void back(Activity screen, int times) {
        for (int i = 0; i < times; i++) {
            // The taps are not separated by looper runs, so requests can overlap. Callers wait for
            // the expected text, not for each step.
            screen.findViewById(R.id.decrease_period_image_button).performClick();
        }
    }

    @Test
    public void energyByDayWeekAndMonthIsCostedAtTheTariffsSet() throws Exception {
        // The phone is in Moscow, as the heater (time zone 3) is.
        TimeZone zone = TimeZone.getDefault();
        // The previous default is restored in finally, so the Moscow zone does not carry over to
        // later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        try {
            ActivityController<FloorSettingsActivity> settings = settings();
            click(settings.get(), R.id.statistic_text_view);
            ActivityController<FloorStatisticActivity> statistic = open(settings, FloorStatisticActivity.class, shadowOf(settings.get()).getNextStartedActivity());
            FloorStatisticActivity screen = statistic.get();
            // Today has no readings: a flat chart and nothing to pay.
            AppHost.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment") == null);
            for (Entry entry : ((LineChart) screen.findViewById(R.id.statistic_line_chart)).getData().getDataSets().get(0).getEntries()) {
                assertEquals(0f, entry.getY(), 0f);
            }
            assertEquals("0.0 kWh / 0.0 RUB", shown(screen));

            // Two tariffs: 4 by day (7:00-23:00), 2 by night.
            click(screen, R.id.edit_image_button);
            ActivityController<FloorStatisticSettingsActivity> tariffs = open(statistic, FloorStatisticSettingsActivity.class, shadowOf(screen).getNextStartedActivity());
            ((EditText) tariffs.get().findViewById(R.id.tariff_price_1_edit_text)).setText("4");
            ((EditText) tariffs.get().findViewById(R.id.tariff_price_2_edit_text)).setText("2");
            click(tariffs.get(), R.id.confirm_button);
            assertTrue(tariffs.get().isFinishing());
            // Tariff 1 is 4 and tariff 2 is 2, per kWh.
            sent(() -> floor().getPowerTariff_1() == 4f && floor().getPowerTariff_2() == 2f);
            close(tariffs, statistic);

            // 8 December 2026: 1.5 kWh at 6:00 and 0.375 at 23:00 by night, 0.75 at 7:00 and 1.125 at 18:00 by day.
            back(screen, (int) ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 8), LocalDate.now()));
            // Night 1.5 + 0.375 = 1.875 kWh at 2 is 3.75, and day 0.75 + 1.125 = 1.875 kWh at 4 is
            // 7.5. That gives 3.75 kWh and 11.25 RUB.
            AppHost.waitFor(() -> shown(screen).equals("3.75 kWh / 11.25 RUB"));

            // The week of 7 December adds 2.25 kWh by day on the 7th, 0.75 by night and 0.375 by day on the 9th.
            click(screen, R.id.week_period_radio_button);
            // No step forward past the current week.
            long thisWeek = screen.getCurrentDayCalendar().getTimeInMillis();
            click(screen, R.id.increase_period_image_button);
            // Increasing from the current week leaves the shown day unchanged.
            assertEquals(thisWeek, screen.getCurrentDayCalendar().getTimeInMillis());
            int weeks = 0;
            // Each pass goes back one more week from today and moves to that week's Monday. The
            // count stops at the week starting Monday 7 December 2026, so weeks is the number of
            // back-steps.
            for (java.util.Calendar monday = java.util.Calendar.getInstance(); ; weeks++) {
                java.util.Calendar start = (java.util.Calendar) monday.clone();
                start.add(java.util.Calendar.WEEK_OF_YEAR, -weeks);
                start.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                if (start.get(java.util.Calendar.YEAR) == 2026 && start.get(java.util.Calendar.DAY_OF_YEAR) == LocalDate.of(2026, 12, 7).getDayOfYear()) break;
            }
            back(screen, weeks);
            // 3.75 + 2.25 + 0.75 + 0.375 = 7.125 kWh, shown as 7.13. Money is 11.25 + 9 + 1.5 +
            // 1.5 = 23.25 RUB.
            AppHost.waitFor(() -> shown(screen).equals("7.13 kWh / 23.25 RUB"));

            // December adds 1.5 kWh by day on the 1st; 30 November is left out.
            click(screen, R.id.month_period_radio_button);
            // The number of months from December 2026 to the current month is the number of
            // back-steps.
            back(screen, (int) ChronoUnit.MONTHS.between(YearMonth.of(2026, 12), YearMonth.now()));
            // 7.125 + 1.5 = 8.625 kWh, shown as 8.63, and 23.25 + 6 = 29.25 RUB.
            AppHost.waitFor(() -> shown(screen).equals("8.63 kWh / 29.25 RUB"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
