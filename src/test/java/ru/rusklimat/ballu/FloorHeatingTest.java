package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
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

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        AppHost.waitFor(() -> floor() != null);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    static Floor floor() {
        for (Device device : AppSession.getInstance().getDevices()) {
            if ("dev-floor".equals(device.getUid())) return (Floor) device;
        }
        return null;
    }

    static FloorSelectTempModesActivity modesScreen() {
        return Robolectric.buildActivity(FloorSelectTempModesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FloorSelectTempModesActivity.class).putExtra("floor", floor())).setup().get();
    }

    /** Taps a mode, sets the whole degrees on the dialog's picker and presses OK. */
    static void setTemp(FloorSelectTempModesActivity screen, int layoutId, int degrees) {
        screen.findViewById(layoutId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("NumberPickerDialogFragment");
        ((NumberPicker) dialog.getDialog().findViewById(R.id.integer_number_picker)).setValue(degrees);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FloorTempModesMatrix confirm(FloorSelectTempModesActivity screen) {
        screen.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals(400f, confirm(screen).getForsageTempModesMatrixItem().getTileModeTemp(), 0f);
    }

    @Test
    public void energyStatisticChartShowsTheDayHourByHour() throws Exception {
        FloorStatisticActivity statistic = Robolectric.buildActivity(FloorStatisticActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FloorStatisticActivity.class).putExtra("floor", floor())).setup().get();
        LineChart chart = statistic.findViewById(R.id.statistic_line_chart);
        AppHost.waitFor(() -> chart.getData() != null);
        assertEquals(24, chart.getData().getDataSets().get(0).getEntries().size());
    }
}
