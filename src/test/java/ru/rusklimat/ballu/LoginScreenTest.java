/*
 * Checks that starting the sign-in activity under Robolectric lands on the login destination of
 * its navigation graph. It also checks that the login fragment is the primary child of the nav
 * host and that every login control is inflated. The application class is asserted first, and the
 * TCP service is bound through AppHost before the activity is built.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.auth.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void launcherOpensLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AppHost.bindTcpService();
        // setup() drives the activity through create, start and resume, so the TCP service is
        // already bound when it starts.
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();

        assertEquals(R.id.nav_login,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the fragment currently shown, so this
        // confirms the login destination really holds a LoginFragment.
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof LoginFragment);
        // Only presence is checked: findViewById returns null for an id the inflated layout lacks,
        // so a missing control fails here.
        for (int id : new int[]{R.id.phone_edit_text, R.id.password_edit_text, R.id.login_button,
                R.id.register_button, R.id.remind_password_text_view, R.id.change_language_text_view}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
