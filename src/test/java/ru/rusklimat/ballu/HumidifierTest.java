package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evrovia.rusklimat.models.HumidifierCommonMode;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierMode;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierSpeed;
import com.evrovia.rusklimat.network.models.devices.humidifier.LedFixMode;
import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;
import com.evrovia.rusklimat.ui.devices.SelectableItemAdapter;
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierControlFragment;
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierSelectModeActivity;
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierSettingsActivity;
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierSettingsAlarmActivity;
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierSettingsTimerActivity;
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierUpdatePranaManualActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class HumidifierTest {

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The stand-in's humidifier as the app's session holds it (a copy of the list: pushes change it meanwhile). */
    static Humidifier humidifier() {
        return (Humidifier) DeviceGroupTest.sessionDevice("dev-hum");
    }

    /** A finger dragged sideways across the middle of the view. */
    static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** What the stand-in stores for the humidifier under the key. */
    String stored(String key) {
        return host.server.deviceParam("dev-hum", key);
    }

    /** Logs in, opens the humidifiers' group and the humidifier's control screen (manual mode in the seed). */
    static HumidifierControlFragment controlScreen() throws Exception {
        MainActivity main = DeviceGroupTest.openGroup(R.string.device_name_humidity);
        return (HumidifierControlFragment) DeviceControlTest.controlFragment(DeviceControlTest.open(main, 0));
    }

    /** The texts the view shows. */
    static List<String> texts(View view) {
        return DeviceControlTest.texts(view, new ArrayList<>());
    }

    /** Does what the action does on the control screen; returns once the stand-in's push has redrawn it. */
    static void andPush(HumidifierControlFragment control, Runnable action) throws InterruptedException {
        GridView grid = control.controlsGridView;
        ListAdapter shown = grid.getAdapter();
        action.run();
        AppHost.waitFor(() -> grid.getAdapter() != shown);
    }

    /** Taps the control grid's tile; returns once the stand-in's push has redrawn the grid. */
    static void tap(HumidifierControlFragment control, int tile) throws InterruptedException {
        GridView grid = control.controlsGridView;
        andPush(control, () -> grid.getAdapter().getView(tile, null, grid).performClick());
    }

    /** The grid's tiles as the screen marks them: on or off. */
    static List<Boolean> tiles(HumidifierControlFragment control) {
        SelectableItemAdapter adapter = (SelectableItemAdapter) control.controlsGridView.getAdapter();
        List<Boolean> on = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            on.add(adapter.selectedItemsBooleanArray.get(i));
        }
        return on;
    }

    /** Taps a settings row and picks the item of its list dialog. */
    static void choose(HumidifierSettingsActivity settings, int rowId, int item) {
        settings.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("AlertDialogSingleChoiceFragment")).getDialog();
        dialog.getListView().setItemChecked(item, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item the settings row's list dialog marks, the dialog closed again. */
    static int marked(HumidifierSettingsActivity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("AlertDialogSingleChoiceFragment");
        int item = ((AlertDialog) fragment.getDialog()).getListView().getCheckedItemPosition();
        fragment.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return item;
    }

    static void setTime(TimePicker picker, int hour, int minute) {
        picker.setHour(hour);
        picker.setMinute(minute);
    }

    static String time(TimePicker picker) {
        return picker.getHour() + ":" + picker.getMinute();
    }

    @Test
    public void controlChangesReachTheHumidifierAndComeBackToTheScreen() throws Exception {
        HumidifierControlFragment control = controlScreen();
        // Manual mode: the wheel holds the goal humidity; its right arrow is 5 % more.
        assertTrue(texts(control.valueWheelView).contains("55%"));
        andPush(control, control.valueArrowRightImageButton::performClick);
        assertTrue(texts(control.valueWheelView).contains("60%"));
        andPush(control, control.speedButton::performClick);
        // Light, warm mist, UV, ion, lock, sound: each tap is one request, and the push redraws.
        for (int tile = 0; tile < 6; tile++) {
            tap(control, tile);
        }
        assertEquals(Arrays.asList("60", "3", "0", "3", "1", "1", "1"), Arrays.asList(stored("hum_goal"),
                stored("hum_speed"), stored("led"), stored("heating"), stored("anion"), stored("lock"), stored("silence")));
        // Warm mist and UV on together; the sound tile is off once silence is on.
        assertEquals(Arrays.asList(false, true, true, true, true, false), tiles(control));
        assertEquals(HumidifierSpeed.STATE_3, control.speedButton.getHumidifierSpeed());

        control.getView().findViewById(R.id.turn_off_image_button).performClick();
        AppHost.waitFor(() -> "0".equals(stored("state")));
        AppHost.waitFor(() -> State.OFF == humidifier().getState());
        assertEquals(View.VISIBLE, control.offRelativeLayout.getVisibility());
        assertEquals(View.GONE, control.onRelativeLayout.getVisibility());
    }

    /** Opens the mode list from the control screen, picks the mode at the position and hands the result back. */
    static void chooseMode(HumidifierControlFragment control, int position) {
        DeviceControlActivity screen = (DeviceControlActivity) control.getActivity();
        control.modeTextView.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        HumidifierSelectModeActivity modes = Robolectric.buildActivity(HumidifierSelectModeActivity.class, request).setup().get();
        GridView grid = modes.findViewById(R.id.modes_grid_view);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        assertTrue(modes.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(modes).getResultCode(), shadowOf(modes).getResultIntent());
    }

    @Test
    public void modeChosenFromTheListIsSentAndShownOnTheControlScreen() throws Exception {
        HumidifierControlFragment control = controlScreen();
        int night = 2;
        chooseMode(control, night);

        AppHost.waitFor(() -> "3".equals(stored("mode")));
        assertEquals(control.getString(R.string.humidifier_mode_night), control.modeTextView.getText().toString());
        // Night has no humidity wheel, and its grid is the manual one.
        assertEquals(View.GONE, control.valueWheelLayout.getVisibility());
        assertEquals(6, control.controlsGridView.getAdapter().getCount());
    }

    @Test
    public void aWheelModeChosenFromTheListShowsItsValuesBeforeTheDeviceConfirmsIt() throws Exception {
        HumidifierControlFragment control = controlScreen();
        int meditation = 7;
        chooseMode(control, meditation);
        // The push with the new mode has not been handled yet: the wheel holds the meditation minutes.
        assertEquals(View.VISIBLE, control.valueWheelLayout.getVisibility());
        assertTrue(texts(control.valueWheelView).contains("5 min"));
        AppHost.waitFor(() -> "8".equals(stored("mode")));
    }

    @Test
    public void lightClockAndRemoteLockSettingsReachTheHumidifier() throws Exception {
        HumidifierControlFragment control = controlScreen();
        control.settingsImageButton.performClick();
        HumidifierSettingsActivity settings = AppHost.next(control.getActivity(), HumidifierSettingsActivity.class);

        settings.lockSwitch.performClick();
        choose(settings, R.id.led_mode_text_view, 2);          // green
        choose(settings, R.id.led_up_down_text_view, 0);       // lit from above
        choose(settings, R.id.led_brightness_text_view, 2);    // brightest
        choose(settings, R.id.led_duration_text_view, 4);      // 5
        choose(settings, R.id.led_changing_time_text_view, 9); // 10
        settings.findViewById(R.id.time_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog clock = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("TimePickerDialogFragment")).getDialog();
        setTime(clock.findViewById(R.id.time_picker), 18, 45);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The push of the last change reaches the settings screen.
        AppHost.waitFor(() -> Integer.valueOf(45).equals(settings.humidifier.getMinutes()));
        assertEquals(Arrays.asList("3", "1", "99", "5", "10", "18", "45", "1"), Arrays.asList(stored("led"),
                stored("led_up_down"), stored("led_fix"), stored("led_color_speed_1"), stored("led_color_speed_2"),
                stored("hours"), stored("minutes"), stored("remote_lock")));
        // The lists open on what the humidifier now holds.
        assertTrue(settings.lockSwitch.isChecked());
        assertEquals(2, marked(settings, R.id.led_mode_text_view));
        assertEquals(2, marked(settings, R.id.led_brightness_text_view));
        assertEquals(9, marked(settings, R.id.led_changing_time_text_view));
    }

    @Test
    public void onOffTimerAndAlarmReachTheHumidifier() throws Exception {
        HumidifierControlFragment control = controlScreen();
        control.settingsImageButton.performClick();
        HumidifierSettingsActivity settings = AppHost.next(control.getActivity(), HumidifierSettingsActivity.class);

        settings.findViewById(R.id.time_timer_text_view).performClick();
        HumidifierSettingsTimerActivity timer = AppHost.next(settings, HumidifierSettingsTimerActivity.class);
        setTime(timer.startTimePicker, 8, 15);
        setTime(timer.stopTimePicker, 22, 40);
        timer.findViewById(R.id.submit_button).performClick();
        AppHost.waitFor(() -> Integer.valueOf(40).equals(humidifier().getTimerStopMinutes()));
        assertEquals(Arrays.asList("8", "15", "22", "40"), Arrays.asList(stored("timer_start_hours"),
                stored("timer_start_minutes"), stored("timer_stop_hours"), stored("timer_stop_minutes")));

        settings.findViewById(R.id.time_alarm_text_view).performClick();
        HumidifierSettingsAlarmActivity alarm = AppHost.next(settings, HumidifierSettingsAlarmActivity.class);
        setTime(alarm.timePicker, 6, 5);
        // Six items to the left of 5 min: 35 min.
        drag(alarm.intervalWheelView, -2f * alarm.intervalWheelView.getWidth());
        alarm.findViewById(R.id.submit_button).performClick();
        AppHost.waitFor(() -> Integer.valueOf(35).equals(humidifier().getAlarmInterval()));
        assertEquals(Arrays.asList("6", "5", "35"), Arrays.asList(stored("alarm_hours"), stored("alarm_minute"), stored("alarm_interval")));

        // Opened for the humidifier the app now holds, both screens show the stored times.
        timer = Robolectric.buildActivity(HumidifierSettingsTimerActivity.class,
                HumidifierSettingsTimerActivity.getIntent(settings, humidifier())).setup().get();
        assertEquals(Arrays.asList("8:15", "22:40"), Arrays.asList(time(timer.startTimePicker), time(timer.stopTimePicker)));
        alarm = Robolectric.buildActivity(HumidifierSettingsAlarmActivity.class,
                HumidifierSettingsAlarmActivity.getIntent(settings, humidifier())).setup().get();
        assertEquals("6:5", time(alarm.timePicker));
        assertTrue(texts(alarm.intervalWheelView).contains("35 min"));
    }

    @Test
    public void goalHumidityStepsBy5PercentBetween30And85() throws Exception {
        HumidifierControlFragment control = controlScreen();
        // Five steps left of 55 is 30, the wheel's first item: a sixth stays there. The wheel
        // sends a second after its last step, once.
        andPush(control, () -> {
            for (int i = 0; i < 6; i++) {
                control.valueArrowLeftImageButton.performClick();
            }
        });
        assertEquals("30", stored("hum_goal"));
        andPush(control, () -> {
            for (int i = 0; i < 12; i++) {
                control.valueArrowRightImageButton.performClick();
            }
        });
        assertEquals("85", stored("hum_goal"));
        assertTrue(texts(control.valueWheelView).contains("85%"));
    }

    @Test
    public void wheelAndListItemsMapToTheHumidifiersValues() {
        // Prana phase length: the wheel's items are 6, 12, 24 and 36; a ratio off the wheel opens
        // at its first item, and a position past the last is 0.
        for (int ratio : new int[]{6, 12, 24, 36}) {
            assertEquals(ratio, DateUtils.getPranaRatioByPosition(DateUtils.getCurrentItemPranaRatioWheel(ratio)));
        }
        assertEquals(0, DateUtils.getCurrentItemPranaRatioWheel(1));
        assertEquals(0, DateUtils.getPranaRatioByPosition(4));
        // Brightness: the list's three items go out as 33, 66 and 99; a stored value is read back
        // by range (up to 50, up to 70, above).
        assertEquals(Arrays.asList(33, 66, 99), Arrays.asList(LedFixMode.getByMode(LedFixMode.MIN),
                LedFixMode.getByMode(LedFixMode.MEDIUM), LedFixMode.getByMode(LedFixMode.MAX)));
        assertEquals(Arrays.asList(LedFixMode.MIN, LedFixMode.MEDIUM, LedFixMode.MEDIUM, LedFixMode.MAX),
                Arrays.asList(LedFixMode.getByValue(50), LedFixMode.getByValue(51), LedFixMode.getByValue(70), LedFixMode.getByValue(71)));
    }

    @Test
    public void alarmIntervalRunsFrom5To60MinutesIn5MinuteSteps() throws Exception {
        MainActivity main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        AppHost.waitFor(() -> humidifier() != null);
        // An interval the wheel does not list opens at its first item.
        humidifier().setAlarmInterval(7);
        HumidifierSettingsAlarmActivity alarm = Robolectric.buildActivity(HumidifierSettingsAlarmActivity.class,
                HumidifierSettingsAlarmActivity.getIntent(main, humidifier())).setup().get();
        assertTrue(texts(alarm.intervalWheelView).contains("5 min"));

        humidifier().setAlarmInterval(60);
        alarm = Robolectric.buildActivity(HumidifierSettingsAlarmActivity.class,
                HumidifierSettingsAlarmActivity.getIntent(main, humidifier())).setup().get();
        View wheel = alarm.intervalWheelView;
        assertTrue(texts(wheel).contains("60 min"));
        // 60 is the last item; eleven to the right is the first, 5 min.
        drag(wheel, -wheel.getWidth() / 2f);
        assertTrue(texts(wheel).contains("60 min"));
        drag(wheel, 11 * wheel.getWidth() / 3f + 1);
        alarm.findViewById(R.id.submit_button).performClick();
        AppHost.waitFor(() -> "5".equals(stored("alarm_interval")));

        // Opened again on 5 min, where the wheel already stood, a new time goes out with the interval kept.
        AppHost.waitFor(() -> Integer.valueOf(5).equals(humidifier().getAlarmInterval()));
        alarm = Robolectric.buildActivity(HumidifierSettingsAlarmActivity.class,
                HumidifierSettingsAlarmActivity.getIntent(main, humidifier())).setup().get();
        setTime(alarm.timePicker, 6, 5);
        alarm.findViewById(R.id.submit_button).performClick();
        AppHost.waitFor(() -> "5".equals(stored("alarm_minute")));
        assertEquals("5", stored("alarm_interval"));
    }

    @Test
    public void pranaManualProgramSetOnTheWheelsIsSentAndPicked() throws Exception {
        MainActivity main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        AppHost.waitFor(() -> humidifier() != null);
        HumidifierSelectModeActivity modes = Robolectric.buildActivity(HumidifierSelectModeActivity.class,
                HumidifierSelectModeActivity.getIntent(main, humidifier())).setup().get();
        GridView grid = modes.findViewById(R.id.modes_grid_view);
        // The last mode of the grid: prana manual opens its editor.
        int pranaManual = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(pranaManual, null, grid), pranaManual, 0);
        HumidifierUpdatePranaManualActivity editor = AppHost.next(modes, HumidifierUpdatePranaManualActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        // The seed's ratio (1) is not on the wheel, which starts at 6; one item to the left is 12.
        View length = editor.findViewById(R.id.breath_length_wheel_view);
        drag(length, -length.getWidth() / 2f);
        // The inhale wheel starts at the seed's 4; one item to the right is 3.
        View inhale = editor.findViewById(R.id.breath_wheel_view);
        drag(inhale, inhale.getWidth() / 2f);
        editor.findViewById(R.id.submit_button).performClick();

        AppHost.waitFor(() -> Integer.valueOf(12).equals(humidifier().getPranaRatio()));
        assertEquals(Integer.valueOf(3), humidifier().getPranaInhaleRatio());
        assertEquals(Integer.valueOf(7), humidifier().getPranaStop1Ratio());
        assertEquals(HumidifierMode.PRANA_MANUAL, humidifier().getMode());

        ShadowActivity shadowEditor = shadowOf(editor);
        shadowOf(modes).receiveResult(shadowOf(modes).getNextStartedActivityForResult().intent,
                shadowEditor.getResultCode(), shadowEditor.getResultIntent());
        assertEquals(HumidifierCommonMode.PRANA_MANUAL, shadowOf(modes).getResultIntent().getParcelableExtra("selectedMode"));
    }

    @Test
    public void deviceModesShowAsThePickersModes() {
        assertEquals(HumidifierCommonMode.MANUAL, DateUtils.parseMode(HumidifierMode.HUMIDITY_TURN_ON_SPEED));
        assertEquals(HumidifierCommonMode.PRANA_MANUAL, DateUtils.parseMode(HumidifierMode.PRANA));
        assertEquals(HumidifierCommonMode.MEDITATION, DateUtils.parseMode(HumidifierMode.MEDITATION_TIMER));
        assertEquals(HumidifierCommonMode.AUTO, DateUtils.parseMode(HumidifierMode.DEMO));
    }
}
