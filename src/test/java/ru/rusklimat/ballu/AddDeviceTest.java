package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.ui.devices.add.ConnectionType;
import com.evrovia.rusklimat.ui.devices.add.DeviceAddActivity;
import com.evrovia.rusklimat.ui.devices.add.DeviceSettingsActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Constructor;
import java.net.DatagramSocket;
import java.net.InetAddress;

import donglestub.Dongle;

/**
 * Adding a device over Wi-Fi from the drawer: each provisioning mode reaches the dongle stand-in,
 * whose MAC the cloud stand-in knows as a humidifier (seed "dongles").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class AddDeviceTest {

    static final String MAC = "ACCF23A0B1C2";

    AppHost host;
    Dongle dongle;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // Its socket B points elsewhere than the server the app signs in to, so SmartLink rewrites it.
        dongle = Dongle.start(MAC, 0, "TCP,8899,127.0.0.1");
        onWifi();
    }

    @After
    public void stop() {
        dongle.close();
        host.stop();
    }

    /** The phone on the Wi-Fi "Home" at 127.0.0.1, location on and allowed, as Android reports them. */
    static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Signed in, with this mode saved and the dongle's AT port as the "udp_port" setting. */
    MainActivity signedIn(ConnectionType mode) throws Exception {
        MainActivity main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        App.getInstance().getSharedHelper().saveDeviceConnectionMode(mode.ordinal());
        App.getInstance().getSharedHelper().sharedPreferencesEditor.putString("udp_port", String.valueOf(dongle.atPort())).apply();
        return main;
    }

    /** The drawer's "add device": the screen, resumed, with the network's name filled in. */
    static ActivityController<DeviceAddActivity> addScreen(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_add_device, 0);
        ActivityController<DeviceAddActivity> add = Robolectric.buildActivity(DeviceAddActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("Home", ((EditText) add.get().findViewById(R.id.name_edit_text)).getText().toString());
        return add;
    }

    /** Types the Wi-Fi password and the room and presses Add. */
    static void add(DeviceAddActivity add, String password, String room) {
        ((EditText) add.findViewById(R.id.password_edit_text)).setText(password);
        ((EditText) add.findViewById(R.id.location_auto_text_view)).setText(room);
        add.findViewById(R.id.add_button).performClick();
        // ButterKnife takes the next click once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dongle got the network, the stand-in answered putDevice, and the humidity group lists the new room. */
    void addsTheDevice(ConnectionType mode) throws Exception {
        MainActivity main = signedIn(mode);
        ActivityController<DeviceAddActivity> add = addScreen(main);
        add(add.get(), "wifi-pass", "Hall");
        AppHost.waitFor(add.get()::isFinishing);
        // Destroyed, it drops the provisioning (MediaTek's sender runs until then).
        add.pause().stop().destroy();
        assertEquals("Home wifi-pass", dongle.ssid() + " " + dongle.password());

        DeviceGroupTest.openGroup(main, R.string.device_name_humidity);
        RecyclerView list = main.findViewById(R.id.devices_recycler_view);
        AppHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Bedroom Hall", DeviceGroupTest.rowText(main, 0, R.id.room_name_text_view) + " "
                + DeviceGroupTest.rowText(main, 1, R.id.room_name_text_view));
        assertEquals(MAC, DeviceGroupTest.sessionDevice("dev-new-hum").getMac());
    }

    @Test
    public void smartLinkAddsTheDeviceAndPointsItsSocketAtTheServer() throws Exception {
        addsTheDevice(ConnectionType.SMART_LINK);
        // The AT exchange wrote the server handed over at sign-in into the module.
        assertEquals("TCP,8080,127.0.0.1", dongle.socketB());
    }

    @Test
    public void espTouchAddsTheDevice() throws Exception {
        addsTheDevice(ConnectionType.ESPTOUCH);
    }

    @Test
    public void dongle30AddsTheDevice() throws Exception {
        addsTheDevice(ConnectionType.DONGLE_30);
    }

    @Test
    public void dongle30SaysSoWhenItCannotListenForTheMac() throws Exception {
        ActivityController<DeviceAddActivity> screen = addScreen(signedIn(ConnectionType.DONGLE_30));
        try (DatagramSocket taken = new DatagramSocket(50000)) {
            add(screen.get(), "wifi-pass", "Hall");
            AppHost.waitFor(() -> screen.get().getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        }
        screen.pause().stop().destroy();
    }

    @Test
    public void emptyRoomIsRefusedAndASilentDongleEndsInTheTimeoutMessage() throws Exception {
        ActivityController<DeviceAddActivity> screen = addScreen(signedIn(ConnectionType.SMART_LINK));
        DeviceAddActivity add = screen.get();
        dongle.close();
        add(add, "wifi-pass", "");
        TextInputLayout room = add.findViewById(R.id.location_text_input_layout);
        assertEquals(add.getString(R.string.add_device_location_not_entered), room.getError());
        assertNull(add.getSupportFragmentManager().findFragmentByTag("LoaderDialogFragment"));

        add(add, "wifi-pass", "Hall");
        assertTrue(add.getSupportFragmentManager().findFragmentByTag("LoaderDialogFragment") != null);
        assertTrue(MulticastSmartLinker.getInstance().mIsSmartLinking);
        timeout(add);
        assertEquals(add.getString(R.string.add_device_error_message_from_server_title), ShadowToast.getTextOfLatestToast());
        assertNull(add.getSupportFragmentManager().findFragmentByTag("LoaderDialogFragment"));
        // The timeout also stops the linking.
        assertFalse(MulticastSmartLinker.getInstance().mIsSmartLinking);
        screen.pause().stop().destroy();
    }

    /**
     * Runs the add screen's 90 s timer task now. It is a java.util.Timer, which runs on the wall
     * clock and not on Robolectric's, so the test runs the app's own task rather than waiting.
     */
    static void timeout(DeviceAddActivity add) throws Exception {
        Constructor<?> task = Class.forName(DeviceAddActivity.class.getName() + "$addNewDevice$1$1")
                .getDeclaredConstructor(DeviceAddActivity.class);
        task.setAccessible(true);
        ((Runnable) task.newInstance(add)).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modeChosenInTheSettingsIsUsedByTheNextAdd() throws Exception {
        ActivityController<DeviceAddActivity> add = addScreen(signedIn(ConnectionType.SMART_LINK));
        shadowOf(add.get()).clickMenuItem(R.id.action_settings);
        ActivityController<DeviceSettingsActivity> settings = Robolectric.buildActivity(DeviceSettingsActivity.class,
                shadowOf(add.get()).getNextStartedActivity()).setup();
        add.pause().stop();
        CheckedTextView defaultMode = settings.get().findViewById(R.id.default_mode_text_view);
        // Five taps on the default mode turn on the hidden ESP-Touch mode.
        for (int i = 0; i < 5; i++) {
            defaultMode.performClick();
        }
        assertEquals("\"ESPTOUCH\" Mode was enabled", ShadowToast.getTextOfLatestToast());
        settings.get().finish();
        settings.pause().stop().destroy();

        // Back on the add screen, which builds its connection manager again on resume.
        add.restart().resume();
        add(add.get(), "wifi-pass", "Hall");
        assertEquals("Work with: ESPTOUCH", ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(add.get()::isFinishing);
        add.pause().stop().destroy();
        assertEquals("Home", dongle.ssid());
    }
}
