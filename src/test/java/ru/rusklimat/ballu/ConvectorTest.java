/*
 * End-to-end tests of the convector screens. Each test signs in through AppHost, opens the
 * convector group, drives a control or schedule screen, then polls the server until the expected
 * device parameters appear. Every step follows the same order: press a view, idle the main looper
 * so the click's work runs, then wait with heard or holds, because the app sends its commands
 * asynchronously. Helpers find dialogs by fragment tag, fill pickers, replay touches and pass
 * results between activities by hand, since Robolectric only records started activities. signIn
 * and stopServer bracket every test, so each one gets a freshly seeded server.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysActivity;
import com.evrovia.rusklimat.ui.devices.convector.Convector2ControlFragment;
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectDisplayActivity;
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectTempModesActivity;
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectTimeActivity;
import com.evrovia.rusklimat.ui.devices.convector.Convector2SettingsActivity;
import com.evrovia.rusklimat.ui.devices.convector.ConvectorCEControlFragment;
import com.evrovia.rusklimat.ui.devices.convector.ConvectorCESettingsActivity;
import com.evrovia.rusklimat.ui.devices.convector.ConvectorControlFragment;
import com.evrovia.rusklimat.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Convector screens against the stand-in: dev-conv and dev-conv-2 share the living room,
 * dev-convector24 is a Convector2, dev-conv-ce a Convector CE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class ConvectorTest {

    /**
     * Created anew for each test; stopServer needs it to idle the looper and stop the server.
     */
    AppHost host;
    /**
     * The main screen, already showing the convector group; control() reads its device list.
     */
    MainActivity main;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        main = DeviceGroupTest.openGroup(R.string.device_name_convector);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** Waits until the stand-in holds the value under the key for every device named. */
    void heard(String key, String value, String... uids) throws InterruptedException {
        // Returns false at the first device that still lacks the value, so all devices share
        // waitFor's single twenty-second deadline.
        AppHost.waitFor(() -> {
            for (String uid : uids) {
                if (!value.equals(host.server.deviceParam(uid, key))) return false;
            }
            return true;
        });
    }

    /** Waits until the stand-in holds each of the key, value pairs for the device. */
    void holds(String uid, String... keyValues) throws InterruptedException {
        // keyValues alternates key and value, so it must have even length; each pair is awaited in
        // turn.
        for (int i = 0; i < keyValues.length; i += 2) {
            heard(keyValues[i], keyValues[i + 1], uid);
        }
    }

    static void press(View view) {
        view.performClick();
        // Idling after the click runs whatever the handler posted, such as showing a dialog or
        // sending a command.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown under the tag by the fragment, or by the activity when no fragment is given. */
    static AlertDialog dialog(FragmentActivity activity, Fragment owner, String tag) {
        // Idling first lets a pending show() commit the DialogFragment; until then
        // findFragmentByTag finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        // Dialogs shown from a fragment live in its child manager, and those shown from an
        // activity live in the activity's manager.
        DialogFragment dialog = (DialogFragment) (owner == null ? activity.getSupportFragmentManager() : owner.getChildFragmentManager())
                .findFragmentByTag(tag);
        return (AlertDialog) dialog.getDialog();
    }

    /** Sets the time picker dialog and presses OK. */
    static void pickTime(AlertDialog clock, int hours, int minutes) {
        // time_picker is the view inside the dialog's layout, not the platform's own dialog
        // picker.
        TimePicker picker = clock.findViewById(R.id.time_picker);
        picker.setHour(hours);
        picker.setMinute(minutes);
        press(clock.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Sets the activity's number picker dialog and presses OK. */
    static void pickNumber(FragmentActivity activity, int value) {
        AlertDialog dialog = dialog(activity, null, "NumberPickerDialogFragment");
        ((NumberPicker) dialog.findViewById(R.id.integer_number_picker)).setValue(value);
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the group's row and returns the control screen's controller, to stop and start it as Android would. */
    ActivityController<DeviceControlActivity> control(int position) throws Exception {
        RecyclerView list = main.findViewById(R.id.devices_recycler_view);
        // Rows are bound once the device list loads, so this waits until a child exists at the
        // position before tapping it.
        AppHost.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        // The controller is returned rather than the activity, so a test can pause, stop, start
        // and resume it when returning from another screen.
        return Robolectric.buildActivity(DeviceControlActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static Fragment schedule(CalendarActivity calendar) {
        // The schedule fragment lives in container_fragment, and the tests read its views for
        // slots and presets.
        return calendar.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    /** A finger put down on the view at the fraction of its width, halfway down. */
    static void touch(View view, float fraction, int action) {
        long t = SystemClock.uptimeMillis();
        // For example, fraction 0.99 puts the finger at the right edge and 0.1 near the left,
        // always at mid-height with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() * fraction, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started for a result, created and resumed. */
    static <T extends Activity> T forResult(Activity from, Class<T> type) {
        // Peeking leaves the intent queued, so result() can later take the same intent with
        // getNextStartedActivityForResult.
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that asked for it. */
    static void result(Activity from, Activity done) {
        // Consumes the intent that forResult peeked and delivers the finished screen's code and
        // data to onActivityResult.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void convectorControlsReachEveryConvectorOfTheRoom() throws Exception {
        // Row 0 is the plain convector, which controls both living-room devices at once.
        DeviceControlActivity control = DeviceControlTest.open(main, 0);
        ConvectorControlFragment screen = (ConvectorControlFragment) DeviceControlTest.controlFragment(control);
        String[] room = {"dev-conv", "dev-conv-2"};
        // The count shows both room devices, which is why every heard call here checks both uids.
        assertEquals("2", screen.deviceCountTextView.getText().toString());

        // The lock goes to 1 and the bulb to 0 on both devices.
        press(screen.lockSwitch);
        heard("lock", "1", room);
        press(screen.bulbButton);
        heard("led", "0", room);
        // Power steps down from the seed's 2.
        press(screen.convectorPowerButton);
        heard("power", "1", room);
        // Then AUTO, showing the level the device reports with the auto label, then round to 5.
        AppHost.waitFor(() -> "STATE_1".equals(String.valueOf(screen.convector.getPower())));
        // Redraws queued by earlier pushes run first, as they would before a finger comes down.
        shadowOf(Looper.getMainLooper()).idle();
        press(screen.convectorPowerButton);
        // After STATE_1 the next press selects AUTO, which is sent as 6; pressing again from auto
        // sends 5.
        heard("power", "6", room);
        AppHost.waitFor(() -> "AUTO".equals(String.valueOf(screen.convector.getPower()))
                && screen.convectorPowerButton.autoLabelView.getVisibility() == View.VISIBLE);
        press(screen.convectorPowerButton);
        heard("power", "5", room);

        // Day target from the number wheel, then night mode and its target.
        press(screen.getView().findViewById(R.id.set_goal_temp_view));
        // The wheel's item at position p means p+1 degrees: item 23 sends 24, and item 19 below
        // sends 20.
        screen.numbersListView.performItemClick(null, 23, 23);
        heard("temp_goal_day", "24", room);
        // Spinner index 1 is night, sent as mode 1; the wait below makes sure the night wheel is
        // built from night mode.
        screen.currentModeSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        heard("mode", "1", room);
        AppHost.waitFor(() -> "NIGHT".equals(String.valueOf(screen.convector.getMode())));
        press(screen.getView().findViewById(R.id.set_goal_temp_view));
        // Night stays at least 3 degrees below the day's 24: the wheel stops at 21.
        assertEquals(21, screen.numbersListView.getAdapter().getCount());
        screen.numbersListView.performItemClick(null, 19, 19);
        heard("temp_goal_night", "20", room);
        // While night mode is active, the night target is also sent as temp_goal.
        heard("temp_goal", "20", room);

        // Timer: its time, then on.
        press(screen.timerHoursTextView);
        // The picked time goes out as separate hours and minutes keys before the timer switch
        // turns the timer on.
        pickTime(dialog(control, screen, "TimePickerDialogFragment"), 2, 30);
        heard("hours", "2", room);
        heard("minutes", "30", room);
        press(screen.timerSwitch);
        heard("timer", "1", room);

        // This convector turns off without a confirmation dialog, unlike the CE below.
        press(screen.turnOffImageButton);
        heard("state", "0", room);
        AppHost.waitFor(() -> screen.deviceOffRelativeLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void convector2ControlsAndSettingsReachTheDevice() throws Exception {
        DeviceControlActivity control = DeviceControlTest.open(main, 1);
        Convector2ControlFragment fragment = (Convector2ControlFragment) DeviceControlTest.controlFragment(control);
        View screen = fragment.getView();
        String uid = "dev-convector24";

        // A drag to the right of the dial: 15 °C in comfort.
        touch(screen.findViewById(R.id.temp_seek_bar), 0.99f, MotionEvent.ACTION_MOVE);
        heard("temp_comfort", "15", uid);
        // The second step of the power scale turns manual heating on at power 2, the first back to auto.
        touch(screen.findViewById(R.id.power_image_view), 0.45f, MotionEvent.ACTION_DOWN);
        holds(uid, "power", "2", "heat_mode", "1");
        // Waits until the app's model shows manual before the next touch, so that touch starts
        // from manual.
        AppHost.waitFor(() -> "MANUAL".equals(String.valueOf(fragment.convector2.heatMode)));
        touch(screen.findViewById(R.id.power_image_view), 0.1f, MotionEvent.ACTION_DOWN);
        heard("heat_mode", "0", uid);
        // Each button and what it sets.
        int[] buttons = {R.id.mode_eco_toggle_button, R.id.mode_no_frost_toggle_button, R.id.mode_comfort_toggle_button,
                R.id.child_lock_button, R.id.mute_button, R.id.open_window_button};
        // Each entry is a key and a value split on the space; the three mode buttons set eco 1,
        // no-frost 2 and comfort 0.
        String[] sets = {"mode 1", "mode 2", "mode 0", "child_lock 1", "mute 1", "window_open 1"};
        for (int i = 0; i < buttons.length; i++) {
            press(screen.findViewById(buttons[i]));
            holds(uid, sets[i].split(" "));
        }
        press(screen.findViewById(R.id.timer_text_view));
        pickTime(dialog(control, fragment, "TimePickerDialogFragment"), 1, 30);
        heard("minutes", "30", uid);
        // Waits for the model to hold 30 minutes, so the label checked below is drawn from the new
        // time.
        AppHost.waitFor(() -> fragment.convector2.getMinutes() == 30);
        press(screen.findViewById(R.id.timer_switch));
        heard("timer", "1", uid);
        // The label shows the picked 1 hour 30 as two-digit hours and minutes.
        assertEquals("01:30", ((TextView) screen.findViewById(R.id.timer_text_view)).getText().toString());

        press(screen.findViewById(R.id.settings_image_button));
        // Settings opens with a plain start, so its intent is taken with getNextStartedActivity.
        ActivityController<Convector2SettingsActivity> settingsController = Robolectric.buildActivity(
                Convector2SettingsActivity.class, shadowOf(control).getNextStartedActivity()).setup();
        Convector2SettingsActivity settings = settingsController.get();

        // Temperature of each mode.
        press(settings.findViewById(R.id.temp_modes_text_view));
        Convector2SelectTempModesActivity modes = forResult(settings, Convector2SelectTempModesActivity.class);
        press(modes.findViewById(R.id.comfort_temp_layout));
        // Comfort 23, eco offset 3 and anti-frost 5 arrive as temp_comfort, delta_eco and
        // temp_antifrost.
        pickNumber(modes, 23);
        press(modes.findViewById(R.id.eco_temp_layout));
        pickNumber(modes, 3);
        press(modes.findViewById(R.id.no_frost_temp_layout));
        pickNumber(modes, 5);
        holds(uid, "temp_comfort", "23", "delta_eco", "3", "temp_antifrost", "5");
        assertEquals("23°C", ((TextView) modes.findViewById(R.id.comfort_temp_text_view)).getText().toString());
        // No result is handed back for the modes screen, so its queued intent is dropped here;
        // otherwise the next forResult would peek it instead of the time screen.
        shadowOf(settings).getNextStartedActivityForResult();

        // Clock and date: Sunday 20 December 2026, 08:15.
        press(settings.findViewById(R.id.time_text_view));
        Convector2SelectTimeActivity time = forResult(settings, Convector2SelectTimeActivity.class);
        ((DatePicker) time.findViewById(R.id.date_picker)).updateDate(2026, 11, 20);
        ((TimePicker) time.findViewById(R.id.time_picker)).setHour(8);
        ((TimePicker) time.findViewById(R.id.time_picker)).setMinute(15);
        press(time.findViewById(R.id.confirm_button));
        result(settings, time);
        holds(uid, "time_day", "20", "time_month", "12", "time_year", "26", "time_weekday", "7", "time_hour", "8", "time_minutes", "15");

        // Display: off by itself, half brightness.
        press(settings.findViewById(R.id.display_text_view));
        // The display screen opens with a plain start, not for a result, so AppHost.next finds it.
        Convector2SelectDisplayActivity display = AppHost.next(settings, Convector2SelectDisplayActivity.class);
        press(display.findViewById(R.id.auto_off_switch));
        press(display.findViewById(R.id.half_brightness_radio_button));
        press(display.findViewById(R.id.confirm_button));
        // The auto-off switch sends led_off_auto 1, and half brightness is sent as 0.
        holds(uid, "led_off_auto", "1", "brightness", "0");

        // Reset, once confirmed, brings back the device's defaults; the settings screen is back on top.
        settingsController.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        press(settings.findViewById(R.id.reset_text_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lock set to 1 earlier comes back as 0, and comfort and brightness return to 21 and
        // 1.
        holds(uid, "temp_comfort", "21", "brightness", "1", "child_lock", "0");
        AppHost.waitFor(() -> settings.getString(R.string.convector_2_reset_settings_success_message).equals(ShadowToast.getTextOfLatestToast()));
        // Settings reports RESULT_OK to the control screen after a successful reset.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void convector2WeeklyScheduleIsSetCopiedAndSwitchedOn() throws Exception {
        // The controller is kept so the control screen can later be resumed as if returning from
        // the calendar.
        ActivityController<DeviceControlActivity> control = control(1);
        View screen = DeviceControlTest.controlFragment(control.get()).getView();
        String uid = "dev-convector24";
        press(screen.findViewById(R.id.calendar_text_view));
        CalendarActivity calendar = AppHost.next(control.get(), CalendarActivity.class);
        View slots = schedule(calendar).getView();

        // Monday (the device's day) on the user's own programme P0, its first hour one step on: eco to anti-frost.
        RecyclerView presets = slots.findViewById(R.id.presets_recycler_view);
        // Only P0 can be cleared: a fixed programme hides the button.
        press(presets.getChildAt(0));
        assertEquals(View.GONE, slots.findViewById(R.id.clear_p0_text_view).getVisibility());
        press(presets.getChildAt(7));
        RecyclerView hours = slots.findViewById(R.id.slots_recycler_view);
        // Hour 1 steps from eco to anti-frost, which later arrives as preset_day_1 2.
        press(hours.getChildAt(0).findViewById(R.id.parent_layout));
        // Copied to Tuesday and Wednesday, the first two days the dialog offers.
        press(slots.findViewById(R.id.copy_days_text_view));
        AlertDialog days = (AlertDialog) ((DialogFragment) calendar.getSupportFragmentManager()
                .findFragmentByTag("SelectCalendarDaysDialogFragment")).getDialog();
        // The dialog leaves out Monday, so positions 0 and 1 are Tuesday and Wednesday.
        days.getListView().performItemClick(null, 0, 0);
        days.getListView().performItemClick(null, 1, 1);
        press(days.getButton(DialogInterface.BUTTON_POSITIVE));
        // Thursday brings up its own stored programme, P1.
        press(slots.findViewById(R.id.thursday_radio_button));
        assertTrue(((ToggleButton) presets.getChildAt(0)).isChecked());
        press(slots.findViewById(R.id.confirm_button));
        // Hour 2 stays eco (1) and hour 8 keeps its 0; Monday to Wednesday get programme 0 and
        // Thursday keeps 1.
        holds(uid, "preset_day_1", "2", "preset_day_2", "1", "preset_day_8", "0",
                "preset_monday", "0", "preset_tuesday", "0", "preset_wednesday", "0", "preset_thursday", "1");
        // Confirming sends the schedule and closes the calendar.
        assertTrue(calendar.isFinishing());

        // Back on the control screen: the schedule on, showing Monday's programme.
        control.pause().stop().start().resume();
        press(screen.findViewById(R.id.calendar_switch));
        heard("calendar_on", "1", uid);
        // The label names Monday's programme, P0.
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.calendar_text_view)).getText().toString()
                .equals(calendar.getString(R.string.convector_2_preset_p0)));

        // Reopened on Monday's P0, its anti-frost hour included: clearing P0 sends every hour as eco.
        press(screen.findViewById(R.id.calendar_text_view));
        View again = schedule(AppHost.next(control.get(), CalendarActivity.class)).getView();
        press(again.findViewById(R.id.clear_p0_text_view));
        press(again.findViewById(R.id.confirm_button));
        // Hours 1 to 24 all become eco (1), including hour 1 that was set to anti-frost above.
        for (int hour = 1; hour <= 24; hour++) {
            heard("preset_day_" + hour, "1", uid);
        }
    }

    @Test
    public void convectorCEControlsAndClockReachTheDevice() throws Exception {
        // Row 2 of the group is the Convector CE.
        DeviceControlActivity control = DeviceControlTest.open(main, 2);
        ConvectorCEControlFragment fragment = (ConvectorCEControlFragment) DeviceControlTest.controlFragment(control);
        View screen = fragment.getView();
        String uid = "dev-conv-ce";

        // A quarter turn of the dial from 5 °C: 15 °C.
        touch(screen.findViewById(R.id.seek_bar), 0.99f, MotionEvent.ACTION_MOVE);
        heard("temp_goal", "15", uid);
        press(screen.findViewById(R.id.lock_mode_button));
        heard("child_lock", "1", uid);
        press(screen.findViewById(R.id.window_mode_button));
        heard("window_open", "1", uid);
        // The pushed fields of the CE itself reach the screen.
        AppHost.waitFor(() -> "ON".equals(String.valueOf(fragment.convectorCE.windowOpen)));
        press(screen.findViewById(R.id.mode_text_view));
        AlertDialog modes = dialog(control, fragment, "AlertDialogSingleChoiceFragment");
        // Item 1 of the single-choice list is sent as mode 1 and shown with the
        // convector_ce_mode_1 label.
        modes.getListView().performItemClick(null, 1, 1);
        press(modes.getButton(DialogInterface.BUTTON_POSITIVE));
        heard("mode", "1", uid);
        AppHost.waitFor(() -> control.getString(R.string.convector_ce_mode_1)
                .contentEquals(((TextView) screen.findViewById(R.id.mode_text_view)).getText()));

        // Off only once confirmed.
        press(screen.findViewById(R.id.turn_off_image_button));
        // The CE asks for confirmation before turning off; state changes only after the positive
        // button.
        AlertDialog confirm = dialog(control, fragment, "AlertDialogFragment");
        press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        heard("state", "0", uid);
        AppHost.waitFor(() -> screen.findViewById(R.id.off_layout).getVisibility() == View.VISIBLE);

        // Settings: the clock.
        press(screen.findViewById(R.id.settings_image_button));
        ConvectorCESettingsActivity settings = AppHost.next(control, ConvectorCESettingsActivity.class);
        press(settings.findViewById(R.id.clock_text_view));
        // The settings clock dialog belongs to the activity, so no owning fragment is passed.
        pickTime(dialog(settings, null, "TimePickerDialogFragment"), 7, 45);
        holds(uid, "hours", "7", "minutes", "45");
    }

    @Test
    public void convectorCEWeeklyPeriodsAreSetCopiedAndSaved() throws Exception {
        DeviceControlActivity control = DeviceControlTest.open(main, 2);
        press(DeviceControlTest.controlFragment(control).getView().findViewById(R.id.settings_image_button));
        ConvectorCESettingsActivity settings = AppHost.next(control, ConvectorCESettingsActivity.class);
        press(settings.findViewById(R.id.calendar_text_view));
        CalendarActivity calendar = AppHost.next(settings, CalendarActivity.class);
        Fragment fragment = schedule(calendar);
        View screen = fragment.getView();
        String uid = "dev-conv-ce";

        // Programme 6 is the editable one: Monday shows the device's 7-9 and 18-23 periods.
        press(screen.findViewById(R.id.mode_6_radio_button));
        RecyclerView hours = screen.findViewById(R.id.slots_recycler_view);
        // Noon makes the third period; a fourth, at three, is refused and undone.
        press(hours.getChildAt(12).findViewById(R.id.parent_layout));
        // Hour 15 would start a fourth run, so an error dialog shows and the tap is undone; the
        // saved periods below contain no hour 15.
        press(hours.getChildAt(15).findViewById(R.id.parent_layout));
        assertEquals(calendar.getString(R.string.convector_ce_slots_intervals_error),
                ((TextView) dialog(calendar, fragment, "AlertDialogFragment").findViewById(android.R.id.message)).getText().toString());

        // Copied to every working day.
        press(screen.findViewById(R.id.copy_days_text_view));
        CalendarCopyWeekDaysActivity copy = forResult(calendar, CalendarCopyWeekDaysActivity.class);
        // The weekdays choice selects Monday to Friday; the checks below look at the first and
        // last of them.
        press(copy.findViewById(R.id.select_weekdays_radio_button));
        press(copy.findViewById(R.id.continue_button));
        // The chosen days return to the calendar through onActivityResult, where the copy is
        // applied.
        result(calendar, copy);

        press(screen.findViewById(R.id.confirm_button));
        // Monday and Friday carry the same three periods, with stops exclusive as in
        // ConvectorRulesTest.
        for (String day : new String[]{"mon", "fri"}) {
            holds(uid, day + "_period_start_1", "7", day + "_period_stop_1", "9", day + "_period_start_2", "12",
                    day + "_period_stop_2", "13", day + "_period_start_3", "18", day + "_period_stop_3", "23");
        }
        // Programme 6 is sent as mode 6, and Saturday, which was not copied to, keeps its 9-22
        // period.
        holds(uid, "mode", "6", "sat_period_start_1", "9", "sat_period_stop_1", "22");
        assertTrue(calendar.isFinishing());
    }
}
