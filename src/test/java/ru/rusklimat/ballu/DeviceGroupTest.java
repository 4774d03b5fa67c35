/*
 * Covers a device group opened from the main screen: its rows by room, how they follow pushed
 * changes, off-line devices and deletions, and the rooms screen reached from the group's menu.
 * openGroup signs in through SignInTest helpers and taps the matching row; DeviceControlTest
 * reuses it. rowText and sessionDevice read the list and the session's devices so that waits can
 * poll them. deleteDevice goes through the app's own REST client, and addRoom steps the rooms
 * activity's lifecycle by hand to bring it back after the add screen.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.rest.request.DeleteDeviceRequest;
import com.evrovia.rusklimat.network.models.rest.response.DeleteDeviceResponse;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.ui.devices.DevicesFragment;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.main.MainFragment;
import com.evrovia.rusklimat.ui.other.MessageActivity;
import com.evrovia.rusklimat.ui.room.RoomAddActivity;
import com.evrovia.rusklimat.ui.room.RoomsControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** A device group opened from the main screen: its devices by room, and its rooms screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class DeviceGroupTest {

    /**
     * Set anew for every test; tests take devices off line through host.server.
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

    /** Signs in and taps the group's row on the main screen. */
    static MainActivity openGroup(int groupNameResId) throws Exception {
        // Always signs in with the same phone and password that DeviceControlTest uses.
        return openGroup(SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123")), groupNameResId);
    }

    /** Taps the group's row on the main screen. */
    static MainActivity openGroup(MainActivity main, int groupNameResId) throws Exception {
        // The group's row must be on the main screen before the list is scanned.
        AppHost.waitFor(() -> SignInTest.groupText(main, groupNameResId, R.id.name_text_view) != null);
        RecyclerView groups = main.findViewById(R.id.devices_recycler_view);
        // Every laid-out row is checked, and each row whose name matches the group's string is
        // tapped.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (main.getString(groupNameResId).contentEquals(((TextView) row.findViewById(R.id.name_text_view)).getText())) {
                row.performClick();
            }
        }
        // Returns only once the devices fragment has replaced the main fragment.
        AppHost.waitFor(() -> AppHost.currentFragment(main) instanceof DevicesFragment);
        return main;
    }

    /** The text of a view in the row of the device list at the position. */
    static String rowText(MainActivity main, int position, int viewId) {
        RecyclerView list = main.findViewById(R.id.devices_recycler_view);
        View row = list.getChildAt(position);
        // Returns null when no row exists yet at the position, so wait conditions can poll before
        // the list is filled.
        return row == null ? null : ((TextView) row.findViewById(viewId)).getText().toString();
    }

    static Device sessionDevice(String uid) {
        // A copy: the TCP thread replaces devices while the test reads them.
        for (Device device : new ArrayList<>(AppSession.getInstance().getDevices())) {
            // Returns the first device with the uid, or null once it has left the session, which
            // is how deletion is detected.
            if (uid.equals(device.getUid())) {
                return device;
            }
        }
        return null;
    }

    /** Deleting through the app's REST client, as the rooms screen (or another phone) does. */
    static void deleteDevice(String uid) {
        // Both callbacks are empty: tests observe the effect through the session and the screens,
        // not the response.
        App.getInstance().getDataProvider().deleteDevice(new DataListener<DeleteDeviceResponse>() {
            @Override
            public void onResponse(DeleteDeviceResponse data) {
            }

            @Override
            public void onError(Throwable error) {
            }
        }, new DeleteDeviceRequest(App.getInstance().getSharedHelper().getToken(), new DeleteDeviceRequest.Device(uid)));
    }

    @Test
    public void groupListsItsDevicesByRoomAndFollowsPushes() throws Exception {
        MainActivity main = openGroup(R.string.device_name_ac);
        RecyclerView list = main.findViewById(R.id.devices_recycler_view);
        // One row per room and type: the AC in the living room, the AC "B" in the bedroom.
        AppHost.waitFor(() -> list.getChildCount() == 2);
        // Living room comes before Bedroom.
        assertEquals("Living room", rowText(main, 0, R.id.room_name_text_view));
        assertEquals("Bedroom", rowText(main, 1, R.id.room_name_text_view));

        // Changed: the AC "B" turned off.
        main.sendTcpCommand(new UpdateDeviceTcpRequest(new DeviceParams<>("dev-ac-b", Collections.singletonMap("state", "0"))));
        AppHost.waitFor(() -> main.getString(R.string.ac_b_off_state).equals(rowText(main, 1, R.id.mode_value_text_view)));

        // Gone off line: the AC shows no connection and the error mark.
        host.server.setOnline("dev-ac", "0");
        // The wait holds until the off-line state reaches row 0's mode text.
        AppHost.waitFor(() -> main.getString(R.string.ac_no_connection_state).equals(rowText(main, 0, R.id.mode_value_text_view)));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.error_image_view).getVisibility());

        // Deleted: the row goes; with the group's last device gone, the main screen comes back.
        deleteDevice("dev-ac");
        // After the first delete, one row remains.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        deleteDevice("dev-ac-b");
        // After the second delete, the group is empty and the main fragment comes back.
        AppHost.waitFor(() -> AppHost.currentFragment(main) instanceof MainFragment);
    }

    /** Adds a room through the rooms screen's "add room" and comes back to the screen. */
    static void addRoom(ActivityController<RoomsControlActivity> rooms, String name) {
        rooms.get().findViewById(R.id.add_room_text_view).performClick();
        // The add screen is the next activity started from the rooms screen.
        RoomAddActivity add = AppHost.next(rooms.get(), RoomAddActivity.class);
        ((EditText) add.findViewById(R.id.name_edit_text)).setText(name);
        add.findViewById(R.id.create_button).performClick();
        // Tapping create must finish the add screen.
        assertTrue(add.isFinishing());
        // Robolectric does not resume the rooms activity when the add screen finishes, so its
        // lifecycle is stepped by hand. The 100 ms idle then runs main-looper work queued during
        // that time.
        rooms.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void roomsFromTheGroupMenu() throws Exception {
        MainActivity main = openGroup(R.string.device_name_ac);
        // The settings item starts the rooms screen, which is built by hand from the intent it
        // queued.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<RoomsControlActivity> rooms = Robolectric.buildActivity(RoomsControlActivity.class, intent).setup();
        RecyclerView list = rooms.get().findViewById(R.id.rooms_recycler_view);
        // Rows are each room header followed by the uids of its devices.
        assertEquals(java.util.Arrays.asList("Living room", "dev-ac", "Bedroom", "dev-ac-b"), RoomRulesTest.rows(list));

        // An empty room that no device names can be deleted.
        addRoom(rooms, "Attic");
        // The new room is appended after the four existing rows, at position 4.
        assertEquals("Attic", RoomRulesTest.rows(list).get(4));
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.delete_image_button).performClick();
        // Deleting the empty room leaves four rows and removes it from the saved rooms.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(App.getInstance().getSharedHelper().getRooms().contains("Attic"));

        // A device dragged under a new room moves there: the stand-in stores it and pushes it back.
        addRoom(rooms, "Garage");
        // Rows are then Living room, dev-ac, Bedroom, dev-ac-b, Garage; dragging row 3 onto row 4
        // puts dev-ac-b under Garage.
        Gestures.drag(list, 3, 4);
        // The room changes in the session's device, not just in the list, so the wait checks the
        // session.
        AppHost.waitFor(() -> "Garage".equals(sessionDevice("dev-ac-b").getRoom()));
        assertEquals(java.util.Arrays.asList("Living room", "dev-ac", "Bedroom", "Garage", "dev-ac-b"), RoomRulesTest.rows(list));

        // The bedroom now looks empty, but other devices are in it: deleting it is refused.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete_image_button).performClick();
        // The delete is refused: the message screen opens instead.
        assertEquals(MessageActivity.class.getName(), shadowOf(rooms.get()).getNextStartedActivity().getComponent().getClassName());

        // A device swiped away and deleted is gone from the stand-in and from the session.
        Gestures.swipe(list, 1);
        // The swipe on row 1 (dev-ac) reveals the delete text, which is then tapped.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_text_view).performClick();
        // The deletion counts once dev-ac is gone from the session; the list then drops its row.
        AppHost.waitFor(() -> sessionDevice("dev-ac") == null);
        assertEquals(java.util.Arrays.asList("Living room", "Bedroom", "Garage", "dev-ac-b"), RoomRulesTest.rows(list));
    }
}
