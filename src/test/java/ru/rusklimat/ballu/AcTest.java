/*
 * Drives both air-conditioner screens under Robolectric. Each test opens a device through the
 * group and control helpers, then works its buttons, wheel, pickers and dialogs. It uses stored to
 * wait until the server held by AppHost records a parameter, and only then checks the server's
 * values and the views. touchWheel and touchFanSpeed build raw MotionEvents from view sizes, while
 * choose and pickTime find dialog fragments by tag and press OK. The main looper must be idled
 * between a press and the next look at dialogs or views; press, choose and pickTime do this.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evrovia.rusklimat.models.LocalTimezone;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;
import com.evrovia.rusklimat.ui.devices.ac.AcBControlFragment;
import com.evrovia.rusklimat.ui.devices.ac.AcBSelectTempModesActivity;
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsActivity;
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsTimerActivity;
import com.evrovia.rusklimat.ui.devices.ac.AcControlFragment;
import com.evrovia.rusklimat.ui.devices.ac.AcSelectTempModesActivity;
import com.evrovia.rusklimat.ui.devices.ac.AcSettingsActivity;
import com.evrovia.rusklimat.ui.devices.ac.AcSettingsTimerActivity;
import com.evrovia.rusklimat.utils.TimezoneUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Air conditioners against the stand-in: dev-ac (cool at 24 °C, fan speed 2, heat mode 26 °C) and
 * dev-ac-b (cool at 23 °C, up-down swing on). Each press is checked in what the stand-in stores, and
 * on the screen once its push has come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class AcTest {

    /**
     * Built before and stopped after each test, so every test talks to its own host and server.
     */
    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in and opens the AC group's row at the position (0: dev-ac, 1: dev-ac-b). */
    static DeviceControlActivity open(int position) throws Exception {
        // DeviceGroupTest.openGroup picks the group by its name string, and DeviceControlTest.open
        // picks the row within it.
        return DeviceControlTest.open(DeviceGroupTest.openGroup(R.string.device_name_ac), position);
    }

    /**
     * Waits until the stand-in keeps the value under the key for the device, then gives its push
     * time to reach the app (and the temperature wheel's half-second wait time to run out) and lets
     * the screens redraw.
     */
    void stored(String uid, String key, String value) throws InterruptedException {
        // value is a non-null literal, so a missing parameter (null) just keeps the wait going.
        AppHost.waitFor(() -> value.equals(host.server.deviceParam(uid, key)));
        // end is fixed before waiting, so at least 700 ms pass: 200 ms more than the wheel's
        // half-second wait.
        long end = System.currentTimeMillis() + 700;
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Opens dev-ac's control screen, then its settings from the settings button. */
    static AcSettingsActivity acSettings() throws Exception {
        DeviceControlActivity control = open(0);
        control.findViewById(R.id.settings_image_button).performClick();
        // AppHost.next returns the activity the click started, as the given type.
        return AppHost.next(control, AcSettingsActivity.class);
    }

    /** Presses the view (ButterKnife takes the next press once the main looper has run). */
    static void press(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down on the temperature wheel at the angle (clockwise from the top) and lifted. */
    static void touchWheel(View wheel, double degrees) {
        // r is a quarter of the width, so the touch lands halfway between the centre and the side
        // edge.
        float r = wheel.getWidth() / 4f;
        // sin gives x and minus cos gives y because screen y grows downward. At 90° the touch
        // lands at (w/2 + r, h/2); at 300° it lands at about (w/2 − 0.87r, h/2 − 0.5r), up and to
        // the left.
        float x = (float) (wheel.getWidth() / 2f + r * Math.sin(Math.toRadians(degrees)));
        float y = (float) (wheel.getHeight() / 2f - r * Math.cos(Math.toRadians(degrees)));
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at the same point, with no move between them.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on the fan speed picture at the fraction of its width. */
    static void touchFanSpeed(View picture, float fraction) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, one pixel below the top edge; with fraction 0.2 on a 500 px
        // picture, x is 100 px.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picture.getWidth() * fraction, 1, 0));
    }

    /** Checks the item in the single-choice dialog on screen and presses OK. */
    static void choose(FragmentManager manager, int position) {
        // Idling first lets the click that opened the dialog commit its fragment before it is
        // looked up by tag.
        idle();
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("AlertDialogSingleChoiceFragment");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        alert.getListView().setItemChecked(position, true);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the time picker dialog on screen to hours:minutes and presses OK. */
    static void pickTime(FragmentActivity activity, int hours, int minutes) {
        idle();
        // The minutes picker is set to minutes / 5, so 30 becomes 6 and 15 becomes 3; the tests
        // then find 30 and 15 stored.
        AlertDialog alert = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AcTimePickerDialogFragment")).getDialog();
        ((NumberPicker) alert.findViewById(R.id.hours_number_picker)).setValue(hours);
        ((NumberPicker) alert.findViewById(R.id.minutes_number_picker)).setValue(minutes / 5);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static int zone(FragmentActivity activity, float offset) {
        // Gives the row of the time-zone list whose offset equals the given one, used as the
        // position for choose.
        return TimezoneUtils.findTimezonePositionByValue(offset, TimezoneUtils.getTimezones(activity));
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void acControlsReachTheStandInAndTheScreenShowsThem() throws Exception {
        // Row 0 is dev-ac, so its control fragment is an AcControlFragment.
        AcControlFragment screen = (AcControlFragment) DeviceControlTest.controlFragment(open(0));

        screen.swingButton.performClick();
        stored("dev-ac", "swing", "60");
        // Checked after the push is back; for these buttons, being enabled is what the test reads
        // as on.
        assertTrue(screen.swingButton.isEnabled());
        // Its reply (message id "777") is felt as a short vibration.
        assertEquals(100, shadowOf((Vibrator) screen.requireContext().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A mode goes with its own temperature.
        screen.heatButton.performClick();
        stored("dev-ac", "mode", "8");
        // Heat brings its own 26 °C as the goal together with mode 8.
        assertEquals("26", host.server.deviceParam("dev-ac", "temp"));
        assertTrue(screen.heatButton.enable);

        // The wheel runs from ac_temp_min_value (16 °C) to ac_temp_max_value (30 °C) at the end of
        // its arc; a finger past the end moves nothing.
        touchWheel(screen.seekBar, 300);
        // mCurProcess counts degrees above 16, so it stays at 10 for the seeded 26 °C.
        assertEquals(26 - 16, screen.seekBar.mCurProcess);
        touchWheel(screen.seekBar, 269.5);
        // At 269.5°, just inside the end of the arc, the wheel gives the top value 30, which is
        // progress 14.
        stored("dev-ac", "temp", "30");
        assertEquals(30 - 16, screen.seekBar.mCurProcess);

        touchFanSpeed(screen.fanSpeedImageView, 0.2f);
        // A tap at a fifth of the picture's width stores fan_speed 40.
        stored("dev-ac", "fan_speed", "40");

        screen.sleepButton.performClick();
        stored("dev-ac", "sleep_mode", "1");
        assertTrue(screen.sleepButton.isEnabled());

        screen.turnOffImageButton.performClick();
        stored("dev-ac", "state", "0");
        // Turning the unit off makes offLayout visible.
        assertEquals(View.VISIBLE, screen.offLayout.getVisibility());
    }

    @Test
    public void acSettingsSendModeTemperaturesAndTheTimerWithItsZone() throws Exception {
        AcSettingsActivity settings = acSettings();

        settings.findViewById(R.id.temp_modes_text_view).performClick();
        AcSelectTempModesActivity modes = AppHost.next(settings, AcSelectTempModesActivity.class);
        // Cool steps up three times, from the seeded 24 to 27; heat steps down once, from 26 to
        // 25; dry is left at 25.
        for (int i = 0; i < 3; i++) {
            press(modes.findViewById(R.id.cool_picker_arrow_right_image_button));
        }
        press(modes.findViewById(R.id.heat_picker_arrow_left_image_button));
        // stored waits only for the goal, and the three mode keys are read after it.
        modes.findViewById(R.id.confirm_button).performClick();
        // In cool mode the goal follows the cool temperature.
        stored("dev-ac", "temp", "27");
        assertEquals("27", host.server.deviceParam("dev-ac", "temp_cool"));
        assertEquals("25", host.server.deviceParam("dev-ac", "temp_heat"));
        assertEquals("25", host.server.deviceParam("dev-ac", "temp_dry"));

        settings.findViewById(R.id.timer_text_view).performClick();
        AcSettingsTimerActivity timer = AppHost.next(settings, AcSettingsTimerActivity.class);
        timer.findViewById(R.id.change_timezone_text_view).performClick();
        // Picks UTC+5 by its position in the list, before any start time is set.
        choose(timer.getSupportFragmentManager(), zone(timer, 5f));
        timer.findViewById(R.id.start_timer_hours_layout).performClick();
        pickTime(timer, 7, 30);
        // Setting the start time switches the start timer on, and the zone is sent with it as
        // "5.0", the text form of the float.
        stored("dev-ac", "timer_active_on", "1");
        assertEquals("7", host.server.deviceParam("dev-ac", "startin"));
        assertEquals("30", host.server.deviceParam("dev-ac", "startin_minutes"));
        assertEquals("5.0", host.server.deviceParam("dev-ac", "timezone"));
        // Hours are shown two digits wide, so 7 reads "07".
        assertEquals("07", text(timer, R.id.start_timer_hours_text_view));
        assertTrue(((Checkable) timer.findViewById(R.id.start_timer_switch)).isChecked());

        // The stop timer is switched on by its switch alone, with no time picked.
        timer.findViewById(R.id.stop_timer_switch).performClick();
        stored("dev-ac", "timer_active_off", "1");
        assertTrue(((Checkable) timer.findViewById(R.id.stop_timer_switch)).isChecked());
    }

    @Test
    public void acBControlsReachTheStandInAndTheScreenShowsThem() throws Exception {
        // Row 1 is dev-ac-b, shown by an AcBControlFragment.
        AcBControlFragment screen = (AcBControlFragment) DeviceControlTest.controlFragment(open(1));
        View view = screen.requireView();

        // The swing directions exclude each other.
        view.findViewById(R.id.left_right_wing_button).performClick();
        stored("dev-ac-b", "left_right", "1");
        // Turning left_right on clears the seeded updown; the next two lines check the reverse.
        assertEquals("0", host.server.deviceParam("dev-ac-b", "updown"));
        view.findViewById(R.id.up_down_wing_button).performClick();
        stored("dev-ac-b", "updown", "1");
        assertEquals("0", host.server.deviceParam("dev-ac-b", "left_right"));

        view.findViewById(R.id.health_button).performClick();
        stored("dev-ac-b", "health", "1");
        view.findViewById(R.id.sleep_switch).performClick();
        stored("dev-ac-b", "sleep", "1");
        assertTrue(((Checkable) view.findViewById(R.id.sleep_switch)).isChecked());

        // Silent runs the fan at speed 1, the power-off delay at speed 3; each turns the other off.
        view.findViewById(R.id.silent_fan_power_button).performClick();
        stored("dev-ac-b", "silent", "1");
        assertEquals("1", host.server.deviceParam("dev-ac-b", "speed"));
        // Pressing the other button ends silent, so silent reads 0 while speed moves from 1 to 3.
        view.findViewById(R.id.noisy_fan_power_button).performClick();
        stored("dev-ac-b", "powtd", "1");
        assertEquals("0", host.server.deviceParam("dev-ac-b", "silent"));
        assertEquals("3", host.server.deviceParam("dev-ac-b", "speed"));

        touchFanSpeed(view.findViewById(R.id.fan_speed_image_view), 0.4f);
        // At 0.4 of the picture's width the tap gives speed 2.
        stored("dev-ac-b", "speed", "2");

        view.findViewById(R.id.mode_text_view).performClick();
        // Row 1 of the mode dialog stores mode 4, and the label must then show the heat name.
        choose(screen.getChildFragmentManager(), 1);
        stored("dev-ac-b", "mode", "4");
        AppHost.waitFor(() -> screen.getString(R.string.ac_b_mode_heat).equals(((TextView) view.findViewById(R.id.mode_text_view)).getText().toString()));

        // Its temperature goes to the goal and to the heat mode's own; the wheel's arc ends at 32 °C.
        touchWheel(view.findViewById(R.id.temp_seek_bar), 269.5);
        stored("dev-ac-b", "temp_heat", "32");
        // temp_heat is awaited first and temp is checked after, which shows that one touch set
        // both.
        assertEquals("32", host.server.deviceParam("dev-ac-b", "temp"));
        assertEquals("32°C", ((TextView) view.findViewById(R.id.goal_temp_text_view)).getText().toString());

        view.findViewById(R.id.turn_off_image_button).performClick();
        stored("dev-ac-b", "state", "0");
        assertEquals(View.VISIBLE, view.findViewById(R.id.off_layout).getVisibility());
    }

    @Test
    public void acBSettingsSendSwitchesModeTemperaturesAndTheTimer() throws Exception {
        DeviceControlActivity control = open(1);
        control.findViewById(R.id.settings_image_button).performClick();
        AcBSettingsActivity settings = AppHost.next(control, AcBSettingsActivity.class);

        settings.findViewById(R.id.display_switch).performClick();
        // One press of the switch stores display 0.
        stored("dev-ac-b", "display", "0");
        settings.findViewById(R.id.eco_mode_switch).performClick();
        stored("dev-ac-b", "eco", "1");
        assertTrue(((Checkable) settings.findViewById(R.id.eco_mode_switch)).isChecked());

        settings.findViewById(R.id.temp_modes_text_view).performClick();
        AcBSelectTempModesActivity modes = AppHost.next(settings, AcBSelectTempModesActivity.class);
        // On dev-ac-b, tapping the cool row opens a NumberPickerDialogFragment in place of
        // dev-ac's arrows.
        press(modes.findViewById(R.id.cool_temp_layout));
        DialogFragment dialog = (DialogFragment) modes.getSupportFragmentManager().findFragmentByTag("NumberPickerDialogFragment");
        NumberPicker picker = dialog.getDialog().findViewById(R.id.integer_number_picker);
        // Bounded by ac_b_temp_min_value and ac_b_temp_max_value.
        assertEquals(16, picker.getMinValue());
        assertEquals(32, picker.getMaxValue());
        // 20 lies within 16–32, so it is stored as picked.
        picker.setValue(20);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cool is the running mode, so its goal follows.
        stored("dev-ac-b", "temp", "20");
        assertEquals("20", host.server.deviceParam("dev-ac-b", "temp_cool"));
        assertEquals("20°C", text(modes, R.id.cool_temp_text_view));

        settings.findViewById(R.id.timer_text_view).performClick();
        AcBSettingsTimerActivity timer = AppHost.next(settings, AcBSettingsTimerActivity.class);
        timer.findViewById(R.id.change_timezone_button).performClick();
        choose(timer.getSupportFragmentManager(), zone(timer, 5f));
        // Unlike dev-ac, the zone is sent as soon as it is chosen, before any timer is set.
        stored("dev-ac-b", "timezone", "5.0");
        // A timer never set opens the time picker when it is switched on.
        timer.findViewById(R.id.start_timer_switch).performClick();
        pickTime(timer, 8, 15);
        // Picking 8:15 stores startin_setted 1, startin 8 and startin_minutes 15, and turns the
        // start timer on.
        stored("dev-ac-b", "timer_active_on", "1");
        assertEquals("1", host.server.deviceParam("dev-ac-b", "startin_setted"));
        assertEquals("8", host.server.deviceParam("dev-ac-b", "startin"));
        assertEquals("15", host.server.deviceParam("dev-ac-b", "startin_minutes"));
        // The button shows both parts two digits wide, joined by " : ".
        assertEquals("08 : 15", text(timer, R.id.start_time_button));
    }

    @Test
    public void acBAutoModeHasNoTemperatureToSet() throws Exception {
        AcBControlFragment screen = (AcBControlFragment) DeviceControlTest.controlFragment(open(1));
        View view = screen.requireView();
        press(view.findViewById(R.id.mode_text_view));
        // Row 2 of the mode dialog stores mode 0, and the goal label then shows the auto name in
        // place of a temperature.
        choose(screen.getChildFragmentManager(), 2);
        stored("dev-ac-b", "mode", "0");
        assertEquals(screen.getString(R.string.ac_mode_auto), ((TextView) view.findViewById(R.id.goal_temp_text_view)).getText().toString());

        // The wheel is off: a finger on it sends nothing, and the goal stays the seeded 23 °C.
        touchWheel(view.findViewById(R.id.temp_seek_bar), 90);
        // mode is already 0, so this only adds the 700 ms pause in which any send from the wheel
        // would arrive before temp is checked.
        stored("dev-ac-b", "mode", "0");
        assertEquals("23", host.server.deviceParam("dev-ac-b", "temp"));
        assertEquals("23", host.server.deviceParam("dev-ac-b", "temp_cool"));
    }

    @Test
    public void turboForcesTheTopFanSpeedAndAnotherSpeedEndsIt() throws Exception {
        AcControlFragment screen = (AcControlFragment) DeviceControlTest.controlFragment(open(0));
        screen.turboButton.performClick();
        // Turbo is stored as sleep_mode 2 and also raises fan_speed to 80.
        stored("dev-ac", "sleep_mode", "2");
        assertEquals("80", host.server.deviceParam("dev-ac", "fan_speed"));
        // Turbo and sleep share sleep_mode, so only one of the two buttons is on.
        assertTrue(screen.turboButton.isEnabled());
        assertFalse(screen.sleepButton.isEnabled());

        touchFanSpeed(screen.fanSpeedImageView, 0.2f);
        // A speed tap stores 40 and resets sleep_mode to 0, which ends turbo.
        stored("dev-ac", "fan_speed", "40");
        assertEquals("0", host.server.deviceParam("dev-ac", "sleep_mode"));
        assertFalse(screen.turboButton.isEnabled());
    }

    @Test
    public void modeTemperaturesStepByADegreeAndStopAtTheLimits() throws Exception {
        AcSettingsActivity settings = acSettings();
        settings.findViewById(R.id.temp_modes_text_view).performClick();
        AcSelectTempModesActivity modes = AppHost.next(settings, AcSelectTempModesActivity.class);
        // 16 to 30 °C one degree apart; pressing past either end keeps the end.
        assertEquals(30 - 16 + 1, modes.coolHorizontalPicker.getValues().length);
        // Eight presses would take cool from 24 to 32 and dry from 25 to 17; cool stops at 30,
        // while dry reaches 17.
        for (int i = 0; i < 8; i++) {
            press(modes.findViewById(R.id.cool_picker_arrow_right_image_button));
            press(modes.findViewById(R.id.dry_picker_arrow_left_image_button));
        }
        assertEquals("30", modes.coolHorizontalPicker.getValues()[modes.coolHorizontalPicker.getSelectedItem()]);
        assertEquals("17", modes.dryHorizontalPicker.getValues()[modes.dryHorizontalPicker.getSelectedItem()]);
        // Two more left presses would reach 15, but dry stops at 16.
        for (int i = 0; i < 2; i++) {
            press(modes.findViewById(R.id.dry_picker_arrow_left_image_button));
        }
        modes.findViewById(R.id.confirm_button).performClick();
        stored("dev-ac", "temp_cool", "30");
        assertEquals("16", host.server.deviceParam("dev-ac", "temp_dry"));
    }

    /** The AC deleted while its screen is open closes the screen, and a push that still reaches it does no harm. */
    @Test
    public void acDeletedWhileItsScreenIsOpenClosesItAndLaterPushesDoNoHarm() throws Exception {
        DeviceControlActivity control = open(0);
        // Removes dev-ac on the server while its control screen is open.
        DeviceGroupTest.deleteDevice("dev-ac");
        // The screen finishes once the deletion reaches it.
        AppHost.waitFor(control::isFinishing);
        // The finishing activity still sends a command, here for dev-ac-b. stored proves the
        // command arrived, and its 700 ms pause lets the push that follows reach the finishing
        // screen, where a crash would fail the test.
        control.sendTcpCommand(new UpdateDeviceTcpRequest(new DeviceParams<>("dev-ac-b", Collections.singletonMap("state", "0"))));
        stored("dev-ac-b", "state", "0");
    }

    @Test
    public void timerClockIsUtcShiftedByTheZonesOffsetAndEqualTimesAreRefused() throws Exception {
        // An offset of 5.5 hours, looked up through the app context.
        LocalTimezone india = TimezoneUtils.parseTimezoneByOffset(host.app, 5.5f);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // 5.5 h × 60 = 330 minutes, added to UTC to give the expected local clock.
        utc.add(Calendar.MINUTE, 330);
        Calendar india5h30 = TimezoneUtils.timezoneCalendar(india);
        // Compared as minutes of the day (hours × 60 + minutes), so the date plays no part; for
        // example, 02:10 UTC becomes 07:40, which is 460.
        assertEquals(utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE), india5h30.get(Calendar.HOUR_OF_DAY) * 60 + india5h30.get(Calendar.MINUTE));

        // Start at 7:30 is taken; a stop timer at 7:30 too is refused with a message, nothing sent.
        AcSettingsActivity settings = acSettings();
        settings.findViewById(R.id.timer_text_view).performClick();
        AcSettingsTimerActivity timer = AppHost.next(settings, AcSettingsTimerActivity.class);
        timer.findViewById(R.id.stop_timer_hours_layout).performClick();
        pickTime(timer, 7, 30);
        // The stop timer at 7:30 is stored first, so the equal start time is the one refused.
        stored("dev-ac", "timer_active_off", "1");
        timer.findViewById(R.id.start_timer_hours_layout).performClick();
        pickTime(timer, 7, 30);
        // The refusal is the latest dialog, and it is still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The stored start time (0:00) comes back.
        assertEquals("00", text(timer, R.id.start_timer_hours_text_view));
        // timer_active_on stays 0 on the server.
        assertEquals("0", host.server.deviceParam("dev-ac", "timer_active_on"));
    }
}
