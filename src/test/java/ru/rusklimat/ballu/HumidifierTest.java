package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.models.HumidifierCommonMode;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierMode;
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierSelectModeActivity;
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

    /** The stand-in's humidifier as the app's session holds it. */
    static Humidifier humidifier() {
        for (Device device : AppSession.getInstance().getDevices()) {
            if ("dev-hum".equals(device.getUid())) {
                return (Humidifier) device;
            }
        }
        return null;
    }

    /** A finger dragged sideways across the middle of the view. */
    static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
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
