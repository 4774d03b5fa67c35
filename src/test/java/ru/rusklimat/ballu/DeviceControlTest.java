/*
 * Signs in, opens each device group from the main screen, taps every row, and checks which control
 * fragment the control screen shows for that device, together with the device the fragment was
 * given. A second test takes a device off line and checks that its control screen stays open while
 * an alert is shown and closes only after the alert is confirmed. Sign-in and group opening come
 * from SignInTest and DeviceGroupTest. open reaches rows by child index, which the tall h4000dp
 * screen supports by letting the list lay out every row at once.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.ui.devices.DeviceControlActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.main.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A device tapped in its group's list opens the control screen of its type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class DeviceControlTest {

    /**
     * Set anew for every test; the off-line test changes a device's state through host.server.
     */
    AppHost host;

    @Before
    public void startServer() throws Exception {
        // Created before each test so every test starts with its own host.
        host = new AppHost();
    }

    @After
    public void stopServer() {
        // Stopped after every test, pairing with startServer.
        host.stop();
    }

    /** The texts the screen shows. */
    static List<String> texts(View view, List<String> out) {
        // isShown is false when this view or any ancestor is hidden, so text in hidden parts of
        // the screen is left out.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // Walks the tree depth first in child order, appending to the list the caller passes in,
        // which is also returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the group's row at the position; returns the control screen it opens. */
    static DeviceControlActivity open(MainActivity main, int position) throws Exception {
        RecyclerView list = main.findViewById(R.id.devices_recycler_view);
        // The row is reached by child index, so the wait holds until at least position + 1 rows
        // are laid out.
        AppHost.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        return AppHost.next(main, DeviceControlActivity.class);
    }

    static Fragment controlFragment(DeviceControlActivity control) {
        // container_fragment holds the control fragment chosen for the device's type.
        return control.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
    }

    @Test
    public void eachDeviceOpensTheControlScreenOfItsType() throws Exception {
        // Group, then for each row of its list: the device and its control screen.
        Map<Integer, String[]> groups = new LinkedHashMap<>();
        // Each string is "uid FragmentSimpleName" for one row, in the order of the group's list;
        // the LinkedHashMap keeps the groups in this order.
        groups.put(R.string.device_name_ac, new String[]{"dev-ac AcControlFragment", "dev-ac-b AcBControlFragment"});
        groups.put(R.string.device_name_humidity, new String[]{"dev-hum HumidifierControlFragment"});
        groups.put(R.string.device_name_air_conditioner, new String[]{"dev-air AirControlFragment", "dev-air2 AirControlFragment"});
        groups.put(R.string.device_name_convector, new String[]{"dev-conv ConvectorControlFragment",
                "dev-convector24 Convector2ControlFragment", "dev-conv-ce ConvectorCEControlFragment"});
        groups.put(R.string.device_name_water, new String[]{"dev-smart SmartControlFragment", "dev-centurio CenturioControlFragment",
                "dev-centurio2 Centurio2ControlFragment", "dev-splendor SplendorControlFragment",
                "dev-splendor2 Splendor2ControlFragment", "dev-regency RegencyControlFragment"});
        groups.put(R.string.device_name_floor, new String[]{"dev-floor FloorControlFragment"});
        // Signs in once; the same main screen is reused for every group.
        MainActivity main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        for (Map.Entry<Integer, String[]> group : groups.entrySet()) {
            DeviceGroupTest.openGroup(main, group.getKey());
            for (int i = 0; i < group.getValue().length; i++) {
                DeviceControlActivity control = open(main, i);
                Fragment fragment = controlFragment(control);
                // The device is read from the fragment's "device" argument, so the check covers
                // what the screen was given and not the tapped row.
                Device device = fragment.getArguments().getParcelable("device");
                // For example, row 1 of the AC group must yield "dev-ac-b AcBControlFragment".
                assertEquals(group.getValue()[i], device.getUid() + " " + fragment.getClass().getSimpleName());
                // The screen shows the stand-in's device: its room, at least.
                assertTrue(texts(fragment.getView(), new ArrayList<>()).contains(device.getRoom()));
                // Each control screen is finished before the next row is tapped.
                control.finish();
            }
            // Goes back from the group to the main list, and waits for the main fragment before
            // openGroup looks for the next group's row.
            main.onBackPressed();
            AppHost.waitFor(() -> AppHost.currentFragment(main) instanceof MainFragment);
        }
    }

    @Test
    public void deviceGoingOffLineClosesItsScreenAfterTheAlert() throws Exception {
        MainActivity main = DeviceGroupTest.openGroup(R.string.device_name_ac);
        DeviceControlActivity control = open(main, 0);
        // Only dev-ac, the device behind the open control screen, is taken off line.
        host.server.setOnline("dev-ac", "0");
        AppHost.waitFor(() -> control.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        DialogFragment alert = (DialogFragment) control.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        assertTrue(((AlertDialog) alert.getDialog()).isShowing());
        // While the alert is up, the screen must not be closing: it closes only on confirmation.
        assertTrue(!control.isFinishing());
        ((AlertDialog) alert.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the alert's positive button must then finish the control screen.
        AppHost.waitFor(control::isFinishing);
    }
}
