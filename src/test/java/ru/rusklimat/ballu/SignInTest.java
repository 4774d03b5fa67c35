/*
 * Signs in through the real login screen and follows the app to its main screen. It also holds the
 * logIn and mainScreen helpers that the other test classes reuse. logIn builds and drives a fresh
 * AuthorizationActivity and records its controller in a static field. mainScreen waits for that
 * screen to start the next activity and destroys it when it is the recorded one and finishing. The
 * tests cover device groups following a changed value, a relaunch signing in from stored values,
 * and wrong or empty passwords.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A phone in Russia (the login screen starts with its +7 code), tall enough to show every device group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class SignInTest {

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The last sign-in screen logIn built, destroyed by mainScreen once it has finished. */
    static ActivityController<AuthorizationActivity> login;

    /**
     * Returns right after the click, before any reply, so callers wait for the outcome; every call
     * overwrites the static login controller.
     */
    public static AuthorizationActivity logIn(String number, String password) {
        login = Robolectric.buildActivity(AuthorizationActivity.class).setup();
        AuthorizationActivity activity = login.get();
        ((EditText) activity.findViewById(R.id.phone_edit_text)).setText(number);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    public static MainActivity mainScreen(AuthorizationActivity activity) throws InterruptedException {
        // A started intent is the only sign here that sign-in finished; next then gives the
        // activity it names.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        MainActivity main = AppHost.next(activity, MainActivity.class);
        // Android destroys the finished sign-in screen, which ends its ten-second device poll;
        // left alive, the poll's replies redraw later screens in the middle of their steps.
        if (login != null && login.get() == activity && activity.isFinishing()) {
            // Only the controller logIn built can be driven here; a relaunched screen built
            // directly, as in relaunchSignsInWithTheStoredLogin, does not match the stored one and
            // is left alone.
            login.pause().stop().destroy();
        }
        return main;
    }

    /** The text of a view in the main screen's row of this device group. */
    static String groupText(MainActivity main, int groupNameResId, int viewId) {
        // Walks child views, so only rows that are laid out are searched, which the tall h4000dp
        // qualifier makes cover every group.
        RecyclerView groups = main.findViewById(R.id.devices_recycler_view);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (main.getString(groupNameResId).contentEquals(((TextView) row.findViewById(R.id.name_text_view)).getText())) {
                return ((TextView) row.findViewById(viewId)).getText().toString();
            }
        }
        // Null when no laid-out row has that group name, which the polling callers treat as not
        // ready yet.
        return null;
    }

    @Test
    public void logInShowsDeviceGroupsThatFollowPushes() throws Exception {
        MainActivity main = mainScreen(logIn("9001234567", "secret123"));
        RecyclerView groups = main.findViewById(R.id.devices_recycler_view);
        // One group for each kind of device the stand-in holds: convector, air, humidity, water, floor, AC.
        AppHost.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 6);
        // AC: average of the AC's temp (24) and the AC "B"'s temp (23).
        AppHost.waitFor(() -> "Average target: 23°C".equals(groupText(main, R.string.device_name_ac, R.id.average_temperature_text_view)));

        // Sets AC B's temp to 17 through the app's own TCP send, so the average becomes (24 + 17)
        // / 2 = 20.5, shown as 20 just as 23.5 showed as 23.
        main.sendTcpCommand(new UpdateDeviceTcpRequest(new DeviceParams<>("dev-ac-b", Collections.singletonMap("temp", 17))));
        AppHost.waitFor(() -> "Average target: 20°C".equals(groupText(main, R.string.device_name_ac, R.id.average_temperature_text_view)));
    }

    @Test
    public void relaunchSignsInWithTheStoredLogin() throws Exception {
        // Finishing the main screen keeps the stored login, so the next AuthorizationActivity has
        // to sign in without anything typed.
        mainScreen(logIn("9001234567", "secret123")).finish();

        AuthorizationActivity relaunched = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        // Nothing is typed into this screen, so reaching the main screen shows the stored values
        // were used.
        assertNotNull(mainScreen(relaunched));
        // Stored in display form, not as the ten digits typed.
        assertEquals("+7 900 123-45-67", App.getInstance().getSharedHelper().getUserLogin());
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        AuthorizationActivity activity = logIn("9001234567", "wrong");
        // This local shadows the static login field; it is the current fragment, where the error
        // dialog is added.
        Fragment login = AppHost.currentFragment(activity);
        AppHost.waitFor(() -> login.getChildFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        // No next activity was started, so the screen did not move on.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedByTheApp() {
        // There is no waiting, so the empty password is refused on the click itself and the error
        // is already set below.
        AuthorizationActivity activity = logIn("9001234567", "");
        TextInputLayout password = activity.findViewById(R.id.password_text_input_layout);
        assertEquals(activity.getString(R.string.auth_error_password_not_entered), password.getError());
        // The valid number gets no error, so only the password field is flagged.
        assertNull(((TextInputLayout) activity.findViewById(R.id.phone_text_input_layout)).getError());
    }
}
