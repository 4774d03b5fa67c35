/*
 * Exercises the air devices' control and settings screens against the test server and checks each
 * change on the session's Air object, which the server's pushes update. control opens a row of the
 * group from the main screen and builds DeviceControlActivity from a parcelled copy of its intent,
 * so the screen works on its own copy of the device. touch, dial and speed turn angles or width
 * fractions into motion events. until waits for another thread to change the session object and
 * then runs the main looper so the screen redraws; quiet covers the screen's send delay when the
 * expected outcome is that nothing changes. Most tests loop over both uids because the two types
 * differ in range and defaults.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.air.Air;
import com.evrovia.rusklimat.network.models.devices.air.AirFlowMode;
import com.evrovia.rusklimat.network.models.devices.air.AirMode;
import com.evrovia.rusklimat.network.models.devices.air.AirSpeed;
import com.evrovia.rusklimat.network.models.devices.air.AirTimerFlowMode;
import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;
import com.evrovia.rusklimat.ui.devices.air.AirControlFragment;
import com.evrovia.rusklimat.ui.devices.air.AirSettingsActivity;
import com.evrovia.rusklimat.ui.devices.air.AirSettingsCombiActivity;
import com.evrovia.rusklimat.ui.devices.air.AirSettingsTimeActivity;
import com.evrovia.rusklimat.ui.devices.air.AirSettingsTimerActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.views.CircleSeekBarView2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Air purifiers and ventilators (dev-air, dev-air2: rows 0 and 1 of their group) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class AirTest {

    /**
     * Indexes match the rows of the group's list: UIDS[row] is the device at that row, which
     * control and the loops rely on.
     */
    static final String[] UIDS = {"dev-air", "dev-air2"};

    AppHost host;
    /**
     * The main screen with the group open; every control screen is started from its list.
     */
    MainActivity main;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        // Signs in and opens the group whose list holds both devices, as a fresh start for each
        // test.
        main = DeviceGroupTest.openGroup(R.string.device_name_air_conditioner);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    static Air air(String uid) {
        // Reads the device from the session, not from a screen, so it shows what the server last
        // pushed.
        return (Air) DeviceGroupTest.sessionDevice(uid);
    }

    /** The control screen of the group's row, driven through its controller: Android stops it under the settings. */
    ActivityController<DeviceControlActivity> control(int row) throws Exception {
        RecyclerView list = main.findViewById(R.id.devices_recycler_view);
        // The list fills in after the server's reply, so the test waits until the row exists
        // before clicking it.
        AppHost.waitFor(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        ActivityController<DeviceControlActivity> control = Robolectric.buildActivity(DeviceControlActivity.class,
                across(shadowOf(main).getNextStartedActivity())).setup();
        // 100 ms of looper time lets the fragment bind its device before the test touches its
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return control;
    }

    /**
     * The intent as the started screen gets it from Android, through a parcel: the screen has its
     * own copy of the device, not the session's object.
     */
    static Intent across(Intent intent) {
        // Writing the intent to a parcel and reading it back copies the device extra, as Android
        // does between activities; without this the screen would share the session's object and
        // the checks could not tell a stored change from a local one.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy no longer needs the parcel, so it goes back to the pool.
        parcel.recycle();
        return copy;
    }

    /** The screen the activity started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = across(shadowOf(from).getNextStartedActivity());
        // Fails at once if the last started activity is not the expected screen, before trying to
        // build it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static AirControlFragment fragment(ActivityController<DeviceControlActivity> control) {
        // The cast fails if the control screen shows any fragment other than the air one.
        return (AirControlFragment) DeviceControlTest.controlFragment(control.get());
    }

    /** Waits for the stand-in's push to reach the session, then lets the screen take it. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        AppHost.waitFor(condition);
        // 200 ms of looper time lets posted redraws run after the session has changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A finger put down on the view at (x, y), moved there and lifted. */
    static void touch(View view, float x, float y) {
        // All three events share one time and one point, so the view sees a tap that also reports
        // its position on move.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Touches the temperature dial at the angle, clockwise from its top. */
    static void dial(View dial, double degrees) {
        // r is a third of the width, inside the dial's ring; an angle a maps to x = cx + r·sin a
        // and y = cy − r·cos a, and since y grows downwards, 0° is the top and 90° the right. On a
        // 300 by 300 dial, 135° gives r = 100 and a touch at about (220.7, 220.7).
        double r = dial.getWidth() / 3.0, a = Math.toRadians(degrees);
        touch(dial, (float) (dial.getWidth() / 2.0 + r * Math.sin(a)), (float) (dial.getHeight() / 2.0 - r * Math.cos(a)));
    }

    /** Touches the speed strip at the fraction of its width. */
    static void speed(View strip, float fraction) {
        // Half the height keeps the touch on the strip's middle line; on a 1000 px strip a
        // fraction of 0.45 touches x = 450.
        touch(strip, strip.getWidth() * fraction, strip.getHeight() / 2f);
    }

    @Test
    public void controlsReachTheDeviceAndTheScreenShowsWhatItStored() throws Exception {
        for (int row = 0; row < UIDS.length; row++) {
            String uid = UIDS[row];
            AirControlFragment fragment = fragment(control(row));
            View view = fragment.requireView();

            // The ion state is read first so that the click is checked as a toggle, whichever way
            // it started.
            boolean ion = air(uid).getIon() == State.ON;
            view.findViewById(R.id.mode_ion_check_box).performClick();
            until(() -> (air(uid).getIon() == State.ON) != ion);
            view.findViewById(R.id.mode_uv_check_box).performClick();
            until(() -> air(uid).getUv() == State.ON);
            // The checkbox reflects the stored UV state once the session has it.
            assertTrue(((CheckBox) view.findViewById(R.id.mode_uv_check_box)).isChecked());

            // Auto and sleep take each other's place.
            view.findViewById(R.id.mode_sleep_check_box).performClick();
            until(() -> air(uid).getMode() == AirMode.SLEEP);
            view.findViewById(R.id.mode_auto_check_box).performClick();
            until(() -> air(uid).getMode() == AirMode.AUTO);
            assertFalse(((CheckBox) view.findViewById(R.id.mode_sleep_check_box)).isChecked());
            view.findViewById(R.id.mode_combi_check_box).performClick();
            until(() -> air(uid).getCombi() == State.ON);
            // Turning combi on leaves the mode at auto, and the manual label stays hidden.
            assertEquals(AirMode.AUTO, air(uid).getMode());
            assertEquals(View.GONE, view.findViewById(R.id.mode_manual_text_view).getVisibility());

            // The middle of the strip is the third speed; manual mode goes first.
            speed(view.findViewById(R.id.air_speed_image_view), 0.45f);
            until(() -> air(uid).getAirSpeed() == AirSpeed.SPEED_3);
            // A speed picked on the strip also switches the device to manual mode.
            assertEquals(AirMode.MANUAL, air(uid).getMode());
            // The session copy changes on the TCP thread before the screen redraws on the main one.
            until(() -> R.drawable.ic_air_speed_3 == shadowOf(((ImageView) view.findViewById(R.id.air_speed_image_view)).getDrawable()).getCreatedFromResId());

            // Half way round the dial: half the type's top temperature.
            dial(view.findViewById(R.id.main_seek_bar), 135);
            // The dial's range runs up to the type's top temperature from resources, and 135° of
            // its 270° sweep is half of that, rounded; for a top of 25, half is 12.5 and
            // Math.round gives 13, while for 30 it gives 15.
            int half = Math.round(fragment.getResources().getInteger(row == 0 ? R.integer.air_goal_temp_max_value : R.integer.air2_goal_temp_max_value) / 2f);
            until(() -> Integer.valueOf(half).equals(air(uid).getTempGoal()));
            // The dial's progress shows the same value the device stored.
            assertEquals(half, ((CircleSeekBarView2) view.findViewById(R.id.main_seek_bar)).getCurrentProgress());

            // The picker's other flow (dev-air: fresh air, dev-air2: recirculation); combi goes off.
            AirFlowMode other = air(uid).getFlowMode() == AirFlowMode.INFLOW ? AirFlowMode.CIRCULATION : AirFlowMode.INFLOW;
            chooseFlow(fragment, other);
            until(() -> air(uid).getFlowMode() == other);
            // Choosing a flow turns combi off; it was turned on earlier in the loop.
            assertEquals(State.OFF, air(uid).getCombi());
            until(() -> other.getIconResId() == shadowOf(((ImageView) view.findViewById(R.id.flow_mode_image_view)).getDrawable()).getCreatedFromResId());

            // The off button stores OFF and shows the off overlay; tapping its labels turns the
            // device back on and hides the overlay.
            view.findViewById(R.id.turn_off_image_button).performClick();
            until(() -> air(uid).getState() == State.OFF);
            until(() -> view.findViewById(R.id.off_layout).getVisibility() == View.VISIBLE);
            view.findViewById(R.id.turn_off_labels_layout).performClick();
            until(() -> air(uid).getState() == State.ON);
            assertEquals(View.GONE, view.findViewById(R.id.off_layout).getVisibility());
            // Finishing releases this control screen before the next row opens its own.
            fragment.requireActivity().finish();
        }
    }

    @Test
    public void settingsReachTheDevice() throws Exception {
        for (int row = 0; row < UIDS.length; row++) {
            String uid = UIDS[row];
            ActivityController<DeviceControlActivity> control = control(row);
            fragment(control).requireView().findViewById(R.id.settings_image_button).performClick();
            // The settings screen is built from the recorded intent, then the control screen is
            // paused and stopped as it would be underneath it.
            AirSettingsActivity settings = next(control.get(), AirSettingsActivity.class);
            control.pause().stop();

            // A new filter: its life, 90 days, is the third choice.
            settings.findViewById(R.id.filter_expiration_days_text_view).performClick();
            // The dialog is shown through a fragment transaction, which only completes once the
            // looper runs, so the fragment can be found afterwards.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog filter = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                    .findFragmentByTag("AlertDialogSingleChoiceFragment")).getDialog();
            // Position 2 is the list's third item, the 90-day life; a null view is enough for the
            // dialog to record the choice.
            filter.getListView().performItemClick(null, 2, 2);
            filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> Integer.valueOf(90).equals(air(uid).getFilterStatus()));

            // Combi mode: 45 minutes outside, 10 inside, both at the fourth speed.
            settings.findViewById(R.id.combi_mode_text_view).performClick();
            AirSettingsCombiActivity combi = next(settings, AirSettingsCombiActivity.class);
            ((NumberPicker) combi.findViewById(R.id.outdoor_duration_number_picker)).setValue(5);
            ((NumberPicker) combi.findViewById(R.id.indoor_duration_number_picker)).setValue(1);
            // Moving the indoor speed picker to index 3 also moves the outdoor one, as the next
            // line checks, because the screen keeps one speed for both ways.
            WaterHeaterTest.turn(combi, R.id.indoor_speed_number_picker, 3);
            assertEquals(3, ((NumberPicker) combi.findViewById(R.id.outdoor_speed_number_picker)).getValue());
            combi.findViewById(R.id.submit_button).performClick();
            // Outdoor index 5 is stored as 45 minutes and indoor index 1 as 10, speed index 3 as
            // 4, and the next value as 1.
            until(() -> Integer.valueOf(45).equals(air(uid).getCombiOutdoorDuration()));
            assertEquals("10 4 4 1", air(uid).getCombiIndoorDuration() + " " + air(uid).getCombiIndoorSpeed()
                    + " " + air(uid).getCombiOutdoorSpeed() + " " + air(uid).getCombiNextValue());

            // The device's clock.
            settings.findViewById(R.id.time_text_view).performClick();
            AirSettingsTimeActivity clock = next(settings, AirSettingsTimeActivity.class);
            TimePicker time = clock.findViewById(R.id.time_time_picker);
            time.setHour(7);
            time.setMinute(45);
            // Confirm sends the hour and minute just set on the picker.
            clock.findViewById(R.id.confirm_button).performClick();
            until(() -> Integer.valueOf(45).equals(air(uid).getMinutes()));
            assertEquals(Integer.valueOf(7), air(uid).getHours());
            // "Sync" sets the phone's time on the pickers and sends it at once.
            clock.findViewById(R.id.sync_with_device_text_view).performClick();
            // The expected time is read back from the pickers, since sync filled them from the
            // phone's clock at the moment of the click.
            until(() -> Integer.valueOf(time.getHour()).equals(air(uid).getHours())
                    && Integer.valueOf(time.getMinute()).equals(air(uid).getMinutes()));

            // Timers: on at 8:30, off at 22:15, in sleep mode, every day.
            settings.findViewById(R.id.timer_text_view).performClick();
            AirSettingsTimerActivity timer = next(settings, AirSettingsTimerActivity.class);
            // The single switch turns the on and the off timer on together.
            timer.findViewById(R.id.timer_on_switch).performClick();
            until(() -> air(uid).getTimerOn() == State.ON && air(uid).getTimerOff() == State.ON);
            TimePicker start = timer.findViewById(R.id.start_time_picker), stop = timer.findViewById(R.id.stop_time_picker);
            start.setHour(8);
            start.setMinute(30);
            stop.setHour(22);
            stop.setMinute(15);
            ((NumberPicker) timer.findViewById(R.id.mode_number_picker)).setValue(1);
            ((NumberPicker) timer.findViewById(R.id.flow_mode_number_picker)).setValue(1);
            timer.findViewById(R.id.confirm_button).performClick();
            until(() -> air(uid).getTimerFlowMode() == AirTimerFlowMode.CONSTANTLY);
            // Mode picker index 1 is stored as sleep on and auto off, and flow index 1 as
            // CONSTANTLY.
            assertEquals("8:30 22:15 ON OFF", air(uid).getTimerOnHours() + ":" + air(uid).getTimerOnMinutes() + " "
                    + air(uid).getTimerOffHours() + ":" + air(uid).getTimerOffMinutes() + " "
                    + air(uid).getTimerSleep() + " " + air(uid).getTimerAuto());
            // Opened again for what the app now holds and confirmed untouched, the timer keeps sleep mode and every day.
            Robolectric.buildActivity(AirSettingsTimerActivity.class, across(new Intent(host.app, AirSettingsTimerActivity.class)
                    .putExtra("device", air(uid)))).setup().get().findViewById(R.id.confirm_button).performClick();
            // A confirm on the reopened screen sends only after its delay, so quiet lets any send
            // through before the server's values are read.
            quiet();
            // deviceParam reads the raw values the server keeps; both 1 means sleep mode and every
            // day survived a confirm made with no edits.
            assertEquals("1 1", host.server.deviceParam(uid, "timer_sleep") + " " + host.server.deviceParam(uid, "timer_inf"));

            // Back on the control screen: the new filter's status and the timer's sign.
            settings.finish();
            // restart and resume bring the control screen back so that it rebinds to the updated
            // device.
            View view = fragment(control.restart().resume()).requireView();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The filter text is the format string filled in with the 90 days chosen above.
            assertEquals(settings.getString(R.string.air_control_filter_status, 90),
                    ((TextView) view.findViewById(R.id.filter_status_text_view)).getText().toString());
            assertEquals(View.VISIBLE, view.findViewById(R.id.timer_image_view).getVisibility());
            control.get().finish();
        }
    }

    /** Lets the screen's 500 ms send delay pass, so that whatever it would send has reached the session. */
    static void quiet() throws InterruptedException {
        // 800 ms of real time outlasts the 500 ms delay; until with a condition that is already
        // true then only runs the main looper.
        Thread.sleep(800);
        until(() -> true);
    }

    @Test
    public void speedStripHasFiveSpeedsRightOfItsFanAndSendsTheLastTouched() throws Exception {
        // Row 1 is dev-air2, which starts in auto at its first speed, as the assertion below
        // relies on.
        View strip = fragment(control(1)).requireView().findViewById(R.id.air_speed_image_view);
        // The fan at the left edge is no speed: dev-air2 stays in auto at its first speed.
        speed(strip, 0.05f);
        quiet();
        assertEquals(AirMode.AUTO + " " + AirSpeed.SPEED_1, air("dev-air2").getMode() + " " + air("dev-air2").getAirSpeed());
        // Two touches in a row: only the later one, near the right end, must be stored, as the
        // fifth speed.
        speed(strip, 0.2f);
        speed(strip, 0.97f);
        until(() -> air("dev-air2").getAirSpeed() == AirSpeed.SPEED_5);
        assertEquals(AirMode.MANUAL, air("dev-air2").getMode());
    }

    @Test
    public void dialEndsAtTheTypesTopTemperatureAndItsGapSendsNothing() throws Exception {
        // Top temperatures by row, dev-air first and then dev-air2.
        int[] top = {25, 30};
        for (int row = 0; row < UIDS.length; row++) {
            String uid = UIDS[row];
            AirControlFragment fragment = fragment(control(row));
            View dial = fragment.requireView().findViewById(R.id.main_seek_bar);
            // Kept so the touch in the gap can be shown to change nothing.
            Integer before = air(uid).getTempGoal();
            // The quarter between the dial's end and its start.
            dial(dial, 315);
            quiet();
            assertEquals(before, air(uid).getTempGoal());
            // 269.5° sits just inside the dial's end at 270°, so it must give the type's top
            // value.
            dial(dial, 269.5);
            int max = top[row];
            until(() -> Integer.valueOf(max).equals(air(uid).getTempGoal()));
            fragment.requireActivity().finish();
        }
    }

    static String shown(Activity screen, int pickerId) {
        NumberPicker picker = screen.findViewById(pickerId);
        // Returns the label the picker shows rather than its index, because the test compares the
        // on-screen choices.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    /** dev-air2: indoor time and speed never set (0), outdoor 40 minutes (not offered) at speed 2. */
    @Test
    public void combiTimesAreListedMinutesAndSpeedsTheListedIndexPlusOne() throws Exception {
        // Built straight from the session device, bypassing the settings screen; the extra is not
        // parcelled first, which these read-only checks do not need.
        AirSettingsCombiActivity combi = Robolectric.buildActivity(AirSettingsCombiActivity.class,
                new Intent(host.app, AirSettingsCombiActivity.class).putExtra("device", air("dev-air2"))).setup().get();
        // Not set: the default entry; not offered: the first.
        assertEquals("15 5 3 2", shown(combi, R.id.indoor_duration_number_picker) + " " + shown(combi, R.id.outdoor_duration_number_picker)
                + " " + shown(combi, R.id.indoor_speed_number_picker) + " " + shown(combi, R.id.outdoor_speed_number_picker));
        // Submitting without changes writes the shown defaults back to the device.
        combi.findViewById(R.id.submit_button).performClick();
        until(() -> Integer.valueOf(1).equals(air("dev-air2").getCombiNextValue()));
        // One speed for both ways: the outdoor one.
        assertEquals("15 5 2 2", air("dev-air2").getCombiIndoorDuration() + " " + air("dev-air2").getCombiOutdoorDuration()
                + " " + air("dev-air2").getCombiIndoorSpeed() + " " + air("dev-air2").getCombiOutdoorSpeed());
    }

    /** Opens the flow picker, scrolls its list to the mode and confirms. */
    static void chooseFlow(AirControlFragment fragment, AirFlowMode mode) throws Exception {
        fragment.requireView().findViewById(R.id.flow_mode_image_view).performClick();
        // A second of looper time lets the picker dialog show and lay out its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The picker is the fragment's only child, hence index 0.
        DialogFragment picker = (DialogFragment) fragment.getChildFragmentManager().getFragments().get(0);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        RecyclerView list = dialog.findViewById(R.id.air_flow_modes_recycler_view);
        // Three rows: the device's mode in the middle, between the other one and an empty row.
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // LinearSnapHelper picks the row nearest the list's centre, which holds the device's
        // current mode.
        View middle = new LinearSnapHelper().findSnapView(rows);
        // The centred row sits at position 2 when the target is INFLOW and at 1 when it is
        // CIRCULATION.
        assertEquals(mode == AirFlowMode.INFLOW ? 2 : 1, rows.getPosition(middle));
        // The finger moves the list one row towards the mode.
        list.scrollBy(0, (mode == AirFlowMode.INFLOW ? -1 : 1) * middle.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Confirming sends whichever mode is now under the centre.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
