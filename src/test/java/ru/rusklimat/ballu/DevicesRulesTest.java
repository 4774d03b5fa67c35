/*
 * Checks the rules below the device screens, without a server: grouping in DevicesHelper, group
 * averages and states from DevicesUtils.createDevicesGroups, and how a pushed change parsed as
 * ChangeDeviceTcpResponse merges into AppSession's devices. Devices are built from single-quoted
 * JSON, which JsonParser reads leniently, by the same parser the app uses. The two push tests
 * first put the devices into AppSession, because the push finds the devices to change there by
 * uid.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.models.DeviceGroup;
import com.evrovia.rusklimat.models.DeviceGroupType;
import com.evrovia.rusklimat.models.RoomDevice;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.ac.Ac;
import com.evrovia.rusklimat.network.models.devices.ac.AcMode;
import com.evrovia.rusklimat.network.models.tcp.response.ChangeDeviceTcpResponse;
import com.evrovia.rusklimat.network.tcp.gson.GsonManager;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.DevicesHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the device screens rest on: grouping by type and room, the groups' averages, and the merge of a pushed change. */
@RunWith(RobolectricTestRunner.class)
public class DevicesRulesTest {

    /** A device as the app parses it from the server's JSON. */
    static Device device(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        // The type is read with the app's Gson so the same mapping turns "ac" into DeviceType.AC;
        // the whole object is then passed to parseDevice.
        return DevicesUtils.parseDevice(GsonManager.getInstance().gson.fromJson(o.get("type"), DeviceType.class), o);
    }

    static List<Device> devices(String... json) {
        // Keeps the devices in argument order.
        List<Device> list = new ArrayList<>();
        for (String d : json) {
            list.add(device(d));
        }
        return list;
    }

    @Test
    public void helperGroupsByTypeThenRoomAndShowsOneDevicePerRoom() {
        DevicesHelper helper = new DevicesHelper();
        helper.setList(devices(
                "{'uid':'a','tempid':'ta','type':'ac','room':'Hall','sort':5}",
                "{'uid':'b','tempid':'tb','type':'ac','room':'Hall','sort':2}",
                "{'uid':'c','tempid':'tc','type':'ac','room':'Study','sort':9}"));

        // One row per room: the device with the lowest sort stands for the room.
        List<String> shown = new ArrayList<>();
        // Hall holds a (sort 5) and b (sort 2), so Hall is shown by b; Study's only device is c.
        for (Device d : helper.getUniqueDevices(DeviceType.AC)) {
            shown.add(d.getUid());
        }
        // Sorted so the check does not depend on the helper's order.
        shown.sort(null);
        assertEquals(Arrays.asList("b", "c"), shown);
        // The map still holds both Hall devices, even though only one row is shown for Hall.
        assertEquals(2, helper.devicesMap.get(DeviceType.AC).get("Hall").size());
        assertTrue(helper.isNoDevices(DeviceType.AC_B));
        assertFalse(helper.isNoDevices(DeviceType.AC));

        // The rooms screen's rows: each room header followed by its devices.
        List<RoomDevice> rows = helper.getAllRoomNamesList(DeviceType.AC);
        // Five rows: two room headers plus three devices.
        assertEquals(5, rows.size());
        int hall = rows.indexOf(new RoomDevice("Hall"));
        assertTrue(rows.get(hall).isRoom());
        // The two rows after the Hall header are Hall's two devices.
        assertEquals("Hall", rows.get(hall + 1).getDevice().getRoom());
        assertEquals("Hall", rows.get(hall + 2).getDevice().getRoom());
    }

    @Test
    public void groupsComeInTheirOrderAndAverageOnlyOnlineDevices() {
        DevicesHelper helper = new DevicesHelper();
        helper.setList(devices(
                "{'uid':'ac','tempid':'t1','type':'ac','room':'Hall','sort':0,'online':'1','temp':24,'outer_temp':30}",
                "{'uid':'acb','tempid':'t2','type':'ac_b','room':'Hall','sort':1,'online':'1','temp':23}",
                "{'uid':'c1','tempid':'t3','type':'conv','room':'Hall','sort':2,'online':'1','current_temp':20,'temp_goal':22}",
                "{'uid':'c2','tempid':'t4','type':'convector24','room':'Study','sort':3,'online':'1','current_temp':19,'temp_goal':21}",
                "{'uid':'c3','tempid':'t5','type':'conv_ce','room':'Study','sort':4,'online':'0','current_temp':5,'temp_goal':30}"));

        List<DeviceGroup> groups = DevicesUtils.createDevicesGroups(helper);
        // Only groups that hold devices, convectors before air conditioners.
        assertEquals(2, groups.size());
        DeviceGroup convectors = groups.get(0);
        assertEquals(DeviceGroupType.CONVECTOR, convectors.type);
        // One of the three is off line: the group shows no connection, and its values leave it out
        // (integer division: (20 + 19) / 2 = 19).
        assertEquals(DeviceGroup.GroupState.NO_CONNECTION, convectors.state);
        assertEquals(19, convectors.currentTempAverage);
        // The goal average also leaves out the off-line c3: (22 + 21) / 2 = 43 / 2 = 21, with its
        // 30 ignored.
        assertEquals(21, convectors.goalTempAverage);

        DeviceGroup acs = groups.get(1);
        assertEquals(DeviceGroupType.AC, acs.type);
        // Both ACs are on line, so the group's state is ON.
        assertEquals(DeviceGroup.GroupState.ON, acs.state);
        // The AC's target average takes the set temp from both kinds, not the AC's outer_temp.
        assertEquals((24 + 23) / 2, acs.goalTempAverage);
        assertEquals((24 + 23) / 2, acs.customValue);
    }

    @Test
    public void pushedChangeMergesIntoTheSessionDevice() {
        Ac ac = (Ac) device("{'uid':'ac','tempid':'t1','type':'ac','room':'Hall','sort':0,'online':'1','temp':24,'outer_temp':30,'mode':'4'}");
        // The session must hold this object, because the push finds the device to change there by
        // uid.
        AppSession.getInstance().setAllDevices(new ArrayList<>(Arrays.asList(ac)));

        // The "unknown" uid matches no session device and is passed over; "ac" gets temp 18 and
        // online "0".
        ChangeDeviceTcpResponse push = GsonManager.getInstance().gson.fromJson(
                "{'command':'changedDeviceParams','data':{'unknown':{'temp':10},'ac':{'temp':18,'online':'0'}}}",
                ChangeDeviceTcpResponse.class);

        // The session's own object is changed, so every holder sees it; keys not pushed keep their values.
        assertSame(ac, push.getDevice());
        // Only the pushed keys change: temp becomes 18 and online becomes OFF.
        assertEquals(Integer.valueOf(18), ac.getTemp());
        assertEquals(State.OFF, ac.getOnline());
        // Keys absent from the push, namely outer_temp, room and mode, keep their parsed values.
        assertEquals(Integer.valueOf(30), ac.getOuterTemp());
        assertEquals("Hall", ac.getRoom());
        assertEquals(AcMode.COOL, ac.getMode());
    }

    // A device sent as an empty list in a pushed change is passed over; the devices after it still get theirs.
    @Test
    public void pushedChangeGoesOnPastADeviceSentAsAList() {
        // Both devices start at temp 24.
        Ac hall = (Ac) device("{'uid':'hall','tempid':'t1','type':'ac','room':'Hall','sort':0,'online':'1','temp':24}");
        Ac study = (Ac) device("{'uid':'study','tempid':'t2','type':'ac','room':'Study','sort':1,'online':'1','temp':24}");
        AppSession.getInstance().setAllDevices(new ArrayList<>(Arrays.asList(hall, study)));

        // "hall" is sent as an empty list and "study" as an object carrying temp 19.
        ChangeDeviceTcpResponse push = GsonManager.getInstance().gson.fromJson(
                "{'command':'changedDeviceParams','data':{'hall':[],'study':{'temp':19}}}",
                ChangeDeviceTcpResponse.class);

        // The device returned by the push is study, the one actually changed.
        assertSame(study, push.getDevice());
        assertEquals(Integer.valueOf(19), study.getTemp());
        // hall keeps its 24, since an empty list carries no change.
        assertEquals(Integer.valueOf(24), hall.getTemp());
    }
}
