/*
 * Tests reaching the profile from the drawer header and logging out from both the drawer and the
 * profile screen. Each logout test signs in through SignInTest and waits until host.server reports
 * one open TCP connection. It then logs out, checks the login screen, the stored preferences and
 * the in-memory device list, and waits for the connection count to reach zero. openProfile and
 * signedIn are static so the other test classes can reuse them.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.auth.LoginFragment;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.profile.ProfileActivity;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The profile behind the drawer header, and logging out from the drawer and from the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class ProfileTest {

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    static ProfileActivity openProfile(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The profile opens from the name text view inside the drawer's first header view, not
        // from a menu item.
        drawer.getHeaderView(0).findViewById(R.id.name_text_view).performClick();
        return AppHost.next(main, ProfileActivity.class);
    }

    static MainActivity signedIn() throws InterruptedException {
        // Uses the same number and password as the other signed-in tests and returns once the main
        // screen has been started.
        return SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
    }

    /** The login screen that logging out started, with nothing stored to sign in with. */
    static void assertLoggedOut(AuthorizationActivity login) throws InterruptedException {
        // The login fragment may become current after the activity is returned, so it is polled
        // for before the stored values are read.
        AppHost.waitFor(() -> AppHost.currentFragment(login) instanceof LoginFragment);
        SharedHelper prefs = App.getInstance().getSharedHelper();
        // Every stored sign-in value is cleared: the registered flag is off, and the login, token
        // and encryption key are null.
        assertFalse(prefs.isRegistered());
        assertNull(prefs.getUserLogin());
        assertNull(prefs.getToken());
        assertNull(prefs.getEncKey());
        // The password field is left empty, so nothing typed before logout survives on the new
        // screen.
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit_text)).getText().toString());
        // The session singleton's device list is emptied as well as the preferences.
        assertTrue(AppSession.getInstance().getDevices().isEmpty());
    }

    @Test
    public void drawerHeaderOpensTheProfileWithTheStoredLogin() throws Exception {
        ProfileActivity profile = openProfile(signedIn());
        assertEquals("+7 900 123-45-67", ((TextView) profile.findViewById(R.id.name_text_view)).getText().toString());
    }

    @Test
    public void logoutFromTheDrawerClearsTheUserAndClosesTheTcpLink() throws Exception {
        MainActivity main = signedIn();
        // Waiting for exactly one connection first means the later drop to zero comes from logout,
        // not from a link that never opened.
        AppHost.waitFor(() -> host.server.openTcpConnections() == 1);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);

        assertLoggedOut(AppHost.next(main, AuthorizationActivity.class));
        // The count is polled because the link may close after the login screen has appeared.
        AppHost.waitFor(() -> host.server.openTcpConnections() == 0);
    }

    @Test
    public void logoutFromTheProfileClearsTheUserAndClosesTheTcpLink() throws Exception {
        ProfileActivity profile = openProfile(signedIn());
        AppHost.waitFor(() -> host.server.openTcpConnections() == 1);
        profile.findViewById(R.id.logout_text_view).performClick();
        assertLoggedOut(AppHost.next(profile, AuthorizationActivity.class));
        AppHost.waitFor(() -> host.server.openTcpConnections() == 0);
    }
}
