/*
 * Walks the registration flow inside AuthorizationActivity, where each step is a fragment. The
 * steps are the agreement, RegistrationNumberFragment, RegistrationCodeFragment and
 * RegistrationPasswordFragment. upToCode drives the first steps, and the tests go on with the code
 * host.server issued for the number, read back through registrationCode. The tests check the
 * signed-in end state, the error dialog on a wrong code, resuming at a saved step after the
 * activity is rebuilt, and password checks that keep the user on the password step.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.auth.RegistrationCodeFragment;
import com.evrovia.rusklimat.ui.auth.RegistrationNumberFragment;
import com.evrovia.rusklimat.ui.auth.RegistrationPasswordFragment;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Registration from the login screen: agreement, number, code from the stand-in, password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class RegistrationTest {

    /**
     * Ten digits typed into the phone field; registrationCode is asked with "+7 " in front of
     * them.
     */
    static final String NUMBER = "9005550011";

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** From the login screen through the agreement to the code screen. */
    static AuthorizationActivity upToCode(String number) throws InterruptedException {
        // A fresh activity, so the flow always starts from the login screen rather than one reused
        // from an earlier step.
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        activity.findViewById(R.id.register_button).performClick();
        // The agreement step's views are inflated after the click, so the checkbox is polled for
        // before it is used.
        AppHost.waitFor(() -> activity.findViewById(R.id.agreement_check_box) != null);
        // No consent, no way on.
        assertFalse(activity.findViewById(R.id.confirm_button).isEnabled());
        ((CheckBox) activity.findViewById(R.id.agreement_check_box)).setChecked(true);
        activity.findViewById(R.id.confirm_button).performClick();
        // Each step replaces the current fragment, and its field ids only resolve once that
        // fragment is current, hence the wait before typing.
        AppHost.waitFor(() -> AppHost.currentFragment(activity) instanceof RegistrationNumberFragment);
        ((EditText) activity.findViewById(R.id.phone_edit_text)).setText(number);
        activity.findViewById(R.id.get_code_button).performClick();
        // The wait for the code fragment is what makes upToCode return only after the number step
        // has been accepted.
        AppHost.waitFor(() -> AppHost.currentFragment(activity) instanceof RegistrationCodeFragment);
        return activity;
    }

    /**
     * Types the code and presses confirm without waiting; callers poll for the next fragment or an
     * error dialog.
     */
    static void enterCode(AuthorizationActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.code_edit_text)).setText(code);
        activity.findViewById(R.id.confirm_code_button).performClick();
    }

    /**
     * Presses register without waiting; validation errors are set on the click itself, which
     * passwordsAreValidatedBeforeSending relies on.
     */
    static void enterPasswords(AuthorizationActivity activity, String password, String repeat) {
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        ((EditText) activity.findViewById(R.id.repeat_password_edit_text)).setText(repeat);
        activity.findViewById(R.id.registration_button).performClick();
    }

    @Test
    public void registerEndsSignedInOnTheMainScreen() throws Exception {
        AuthorizationActivity activity = upToCode(NUMBER);
        // The code is read from host.server under the +7 form of the number, so the test works
        // whatever code is issued.
        enterCode(activity, host.server.registrationCode("+7 " + NUMBER));
        AppHost.waitFor(() -> AppHost.currentFragment(activity) instanceof RegistrationPasswordFragment);
        enterPasswords(activity, "newpass123", "newpass123");

        MainActivity main = SignInTest.mainScreen(activity);
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // The drawer header shows the new login in display form, +7 900 555-00-11 for 9005550011.
        assertEquals("+7 900 555-00-11",
                ((TextView) drawer.getHeaderView(0).findViewById(R.id.name_text_view)).getText().toString());
        // The main screen joins the TCP link with the new user's token.
        AppHost.waitFor(() -> host.server.openTcpConnections() == 1);
        // After registering, the saved registration_step is NONE;
        // startingAgainResumesAtTheSavedStep shows that other values make a new launch resume
        // mid-flow.
        assertEquals("NONE", main.sharedHelper.sharedPreferences.getString("registration_step", null));
    }

    @Test
    public void wrongCodeShowsErrorAndStays() throws Exception {
        AuthorizationActivity activity = upToCode(NUMBER);
        String code = host.server.registrationCode("+7 " + NUMBER);
        // Picks a code that differs from the issued one: 1000, or 1001 when 1000 is the issued
        // code.
        enterCode(activity, code.equals("1000") ? "1001" : "1000");

        // Captured once, since the error dialog is added to the code fragment's child fragment
        // manager.
        Fragment codeScreen = AppHost.currentFragment(activity);
        AppHost.waitFor(() -> codeScreen.getChildFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        // Still on the code step after the error.
        assertTrue(AppHost.currentFragment(activity) instanceof RegistrationCodeFragment);
    }

    @Test
    public void startingAgainResumesAtTheSavedStep() throws Exception {
        // Finishing leaves the saved step behind, and a brand new activity is then built with no
        // state carried over in memory.
        upToCode(NUMBER).finish();

        // The app starts again at the code screen and goes on with the saved number.
        AuthorizationActivity again = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        AppHost.waitFor(() -> AppHost.currentFragment(again) instanceof RegistrationCodeFragment);
        enterCode(again, host.server.registrationCode("+7 " + NUMBER));
        AppHost.waitFor(() -> AppHost.currentFragment(again) instanceof RegistrationPasswordFragment);
        // Finished again after the code step, the saved step has moved on to the password.
        again.finish();

        AuthorizationActivity third = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        // The third launch opens straight at the password step, so each completed step updates
        // what is saved.
        AppHost.waitFor(() -> AppHost.currentFragment(third) instanceof RegistrationPasswordFragment);
    }

    @Test
    public void passwordsAreValidatedBeforeSending() throws Exception {
        AuthorizationActivity activity = upToCode(NUMBER);
        enterCode(activity, host.server.registrationCode("+7 " + NUMBER));
        AppHost.waitFor(() -> AppHost.currentFragment(activity) instanceof RegistrationPasswordFragment);
        TextInputLayout password = activity.findViewById(R.id.password_text_input_layout);
        TextInputLayout repeat = activity.findViewById(R.id.repeat_password_text_input_layout);

        // Empty fields put the not-entered error on both layouts.
        enterPasswords(activity, "", "");
        assertEquals(activity.getString(R.string.auth_error_password_not_entered), password.getError());
        assertEquals(activity.getString(R.string.auth_error_password_not_entered), repeat.getError());

        // A too-short first password gets the length error.
        enterPasswords(activity, "short", "short12345");
        assertEquals(activity.getString(R.string.auth_error_password_length_incorrect), password.getError());

        // Valid but different passwords clear the first field's error and flag only the repeat
        // field.
        enterPasswords(activity, "newpass123", "newpass124");
        assertNull(password.getError());
        assertEquals(activity.getString(R.string.auth_error_passwords_is_not_equal), repeat.getError());
        // No activity was started and the screen is not finishing: every invalid input kept the
        // user on this step.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
