/*
 * Checks that on the rooms screen for the water group, a water heater dragged out of its room
 * lands back in its old place. The test signs in to fill the session's device list, builds
 * RoomsControlActivity from that list and reads the adapter's rows as names and uids. It compares
 * the rows before and after a drag made with Gestures.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.models.DeviceGroupType;
import com.evrovia.rusklimat.models.RoomDevice;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.room.RoomDeviceAdapter;
import com.evrovia.rusklimat.ui.room.RoomsControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A 4000dp screen height, as in SignInTest, so the whole room list fits on screen at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class RoomRulesTest {

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The rows of the rooms screen: a room's name, or the uid of a device. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Reads the adapter's backing list rather than views, so the order compared is the
        // adapter's own, laid out or not.
        for (RoomDevice row : ((RoomDeviceAdapter) list.getAdapter()).objectsList) {
            rows.add(row.isRoom() ? row.getName() : row.getDevice().getUid());
        }
        return rows;
    }

    @Test
    public void waterHeaterDroppedBelowAnotherDeviceGoesBackToItsRoom() throws Exception {
        MainActivity main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        // Built straight from the intent the screen's own factory makes, for the water group and
        // the devices loaded by sign-in.
        RoomsControlActivity rooms = Robolectric.buildActivity(RoomsControlActivity.class, RoomsControlActivity.getIntent(
                main, DeviceGroupType.WATER, AppSession.getInstance().getDevices())).setup().get();
        RecyclerView list = rooms.findViewById(R.id.rooms_recycler_view);
        // Each type's rooms in turn, a room's row before its devices.
        List<String> before = rows(list);
        // Row 3 is the Centurio under the Bathroom row at 2, and row 5 is the Centurio 2 under the
        // Kitchen row at 4.
        assertEquals("Bathroom", before.get(2));
        assertEquals("dev-centurio", before.get(3));
        assertEquals("Kitchen", before.get(4));
        assertEquals("dev-centurio2", before.get(5));

        // Dragged past the kitchen's row to below the Centurio 2, the Centurio goes back to where it was.
        Gestures.drag(list, 3, 5);
        // Comparing the whole list shows the drop was undone and no other row moved.
        assertEquals(before, rows(list));
    }
}
