/*
 * Signs in, finds the main screen's offer of one waiting device and opens the list of waiting
 * devices. It swipes the only row to reveal its delete action and deletes it, then signs in again
 * to check that the offer is gone. A new AppHost is made before each test and stopped after it, so
 * the deletion made here never carries into another test.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.ui.devices.unregister.UnregisterDevicesControlActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class WaitingDevicesTest {

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void waitingDeviceIsOfferedAndDeletedByItsTempId() throws Exception {
        MainActivity main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        Button offer = main.findViewById(R.id.unregister_devices_button);
        // The stand-in's seed holds one waiting device.
        AppHost.waitFor(() -> offer.getVisibility() == View.VISIBLE);
        // The label is the string resource formatted with the count, so the 1 here matches the
        // single waiting device.
        assertEquals(main.getString(R.string.main_unregister_devices_label, 1), offer.getText().toString());

        offer.performClick();
        UnregisterDevicesControlActivity waiting = AppHost.next(main, UnregisterDevicesControlActivity.class);
        RecyclerView list = waiting.findViewById(R.id.devices_recycler_view);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        // Row 0 is the only child, and the swipe is what brings its delete view into sight, which
        // is why the next step waits for it to be shown.
        Gestures.swipe(list, 0);
        View delete = list.getChildAt(0).findViewById(R.id.delete_text_view);
        AppHost.waitFor(delete::isShown);
        delete.performClick();
        // The last one gone, the screen closes once the stand-in has answered api/deleteDeviceByTempID.
        AppHost.waitFor(waiting::isFinishing);

        // Signed in again, the stand-in reports no waiting device.
        MainActivity again = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        // Reading the button needs the new main screen's layout in place, and until then
        // findViewById could return null.
        AppHost.waitFor(() -> again.findViewById(R.id.devices_recycler_view) != null);
        assertTrue(again.findViewById(R.id.unregister_devices_button).getVisibility() != View.VISIBLE);
    }
}
