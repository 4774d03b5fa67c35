/*
 * Exercises password recovery and password change through the real screens, plus a Gson-only check
 * of how AuthDeserializer picks a result type. Recovery goes from the login screen to
 * RemindPasswordActivity and then CodeVerificationActivity. That screen's RESULT_OK is handed back
 * to the remind screen by hand, which then opens the new-password step. Password change reuses the
 * SignInTest and ProfileTest helpers to reach ChangePasswordActivity, and the profile field keeps
 * the parent screen for a later logout. Errors show up as an AlertDialogFragment while the screen
 * stays unfinished.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evrovia.rusklimat.network.models.rest.response.AuthResponse;
import com.evrovia.rusklimat.network.rest.deserializers.AuthDeserializer;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.auth.ChangePasswordActivity;
import com.evrovia.rusklimat.ui.auth.CodeVerificationActivity;
import com.evrovia.rusklimat.ui.auth.RemindPasswordActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.profile.ProfileActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Resetting a forgotten password from the login screen and changing it from the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class PasswordTest {

    /**
     * The key passed to resetCode: +7, a space and the same ten digits that sendNumberForReset
     * types into the phone field.
     */
    static final String LOGIN = "+7 9001234567";

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Finds the error dialog by its tag in the activity's own fragment manager; on the login
     * screen the tests look in the current fragment's child manager instead.
     */
    static void waitForAlert(FragmentActivity activity) throws InterruptedException {
        AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
    }

    /** Login screen → remind screen, the number sent; the code screen has been started. */
    static RemindPasswordActivity sendNumberForReset(AuthorizationActivity login) throws InterruptedException {
        login.findViewById(R.id.remind_password_text_view).performClick();
        RemindPasswordActivity remind = AppHost.next(login, RemindPasswordActivity.class);
        ((EditText) remind.findViewById(R.id.phone_edit_text)).append("9001234567");
        remind.findViewById(R.id.remind_button).performClick();
        // The click's work ends in starting the code screen, so polling for a started intent makes
        // this helper wait until that has happened.
        AppHost.waitFor(() -> shadowOf(remind).peekNextStartedActivity() != null);
        return remind;
    }

    @Test
    public void resetPasswordWithTheCodeThenLogInWithIt() throws Exception {
        // The controller is kept so the login screen can be stopped while the others are in front
        // and restarted at the end.
        ActivityController<AuthorizationActivity> loginController = Robolectric.buildActivity(AuthorizationActivity.class).setup();
        AuthorizationActivity login = loginController.get();
        RemindPasswordActivity remind = sendNumberForReset(login);
        // Pausing and stopping the login screen matches it going into the background once the
        // remind screen is on top.
        loginController.pause().stop();
        // Kept so the result can later be delivered against the same request that started the code
        // screen.
        Intent codeRequest = shadowOf(remind).peekNextStartedActivity();
        CodeVerificationActivity code = AppHost.next(remind, CodeVerificationActivity.class);

        ((EditText) code.findViewById(R.id.code_edit_text)).setText(host.server.resetCode(LOGIN));
        code.findViewById(R.id.send_button).performClick();
        // The code screen signals success by finishing itself; the result code is then checked to
        // be RESULT_OK.
        AppHost.waitFor(code::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        // Robolectric does not pass a finished activity's result back by itself, so it is
        // delivered by hand, and the remind screen reacts by starting a second
        // RemindPasswordActivity for the new password.
        shadowOf(remind).receiveResult(codeRequest, Activity.RESULT_OK, null);
        RemindPasswordActivity newPassword = AppHost.next(remind, RemindPasswordActivity.class);
        ((EditText) newPassword.findViewById(R.id.password_edit_text)).setText("resetpass1");
        newPassword.findViewById(R.id.remind_button).performClick();
        // The new-password screen finishing is the sign that the password was accepted.
        AppHost.waitFor(newPassword::isFinishing);

        // Back on the login screen (started again, it binds the TCP service again), the new
        // password signs in.
        loginController.restart().resume();
        ((EditText) login.findViewById(R.id.phone_edit_text)).setText("9001234567");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("resetpass1");
        login.findViewById(R.id.login_button).performClick();
        // mainScreen waits for the next started activity and returns it as MainActivity, so a
        // non-null result means the new password signed in.
        assertNotNull(SignInTest.mainScreen(login));
    }

    @Test
    public void wrongResetCodeShowsErrorAndStays() throws Exception {
        RemindPasswordActivity remind = sendNumberForReset(Robolectric.buildActivity(AuthorizationActivity.class).setup().get());
        CodeVerificationActivity code = AppHost.next(remind, CodeVerificationActivity.class);
        String right = host.server.resetCode(LOGIN);
        ((EditText) code.findViewById(R.id.code_edit_text)).setText(right.equals("1000") ? "1001" : "1000");
        code.findViewById(R.id.send_button).performClick();
        waitForAlert(code);
        // The screen not finishing shows it stayed open for another try.
        assertFalse(code.isFinishing());
    }

    /**
     * Set by changePasswordScreen so a test can press logout on the profile that sits under the
     * change-password screen.
     */
    ProfileActivity profile;

    /** Signed in, then drawer header → profile → change password screen. */
    ChangePasswordActivity changePasswordScreen() throws InterruptedException {
        // Signs in with the same credentials the other signed-in tests use.
        MainActivity main = SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        profile = ProfileTest.openProfile(main);
        profile.findViewById(R.id.change_password_text_view).performClick();
        return AppHost.next(profile, ChangePasswordActivity.class);
    }

    /**
     * Fills both fields and presses change without waiting, so callers poll for the outcome
     * themselves.
     */
    static void change(ChangePasswordActivity screen, String oldPassword, String newPassword) {
        ((EditText) screen.findViewById(R.id.old_password_edit_text)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.new_password_edit_text)).setText(newPassword);
        screen.findViewById(R.id.change_button).performClick();
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        // The phone field is prefilled with the stored login in its display form, not the ten
        // digits typed at sign-in.
        assertEquals("+7 900 123-45-67", ((EditText) screen.findViewById(R.id.phone_edit_text)).getText().toString());
        change(screen, "secret123", "changed123");
        AppHost.waitFor(screen::isFinishing);

        // Logged out, the old password is refused and the new one signs in.
        profile.findViewById(R.id.logout_text_view).performClick();
        AuthorizationActivity login = AppHost.next(profile, AuthorizationActivity.class);
        ((EditText) login.findViewById(R.id.phone_edit_text)).setText("9001234567");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        // On the login screen the alert is added to the current fragment's child fragment manager,
        // not the activity's.
        AppHost.waitFor(() -> AppHost.currentFragment(login).getChildFragmentManager()
                .findFragmentByTag("AlertDialogFragment") != null);
        // No activity was started, so the old password did not sign in.
        assertNull(shadowOf(login).peekNextStartedActivity());

        ((EditText) login.findViewById(R.id.password_edit_text)).setText("changed123");
        // Same screen with only the password changed, so the retry shows that the new password
        // alone makes the difference.
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(SignInTest.mainScreen(login));
    }

    @Test
    public void wrongOldPasswordShowsErrorAndStays() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen();
        change(screen, "notmine123", "changed123");
        waitForAlert(screen);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void resultTypeFollowsTheResultField() {
        // A Gson instance with the deserializer registered parses the JSON strings directly, with
        // no request involved.
        Gson gson = new GsonBuilder().registerTypeAdapter(AuthResponse.class, new AuthDeserializer()).create();
        // An empty result string reads as ERROR, and error_code is still kept, 106 here.
        AuthResponse error = gson.fromJson("{\"result\":\"\",\"error_code\":106,\"error_message\":\"no\"}", AuthResponse.class);
        assertEquals(AuthResponse.ResultType.ERROR, error.getResultType());
        assertEquals(106, (int) error.getErrorCode());
        // A non-empty string result reads as CODE.
        assertEquals(AuthResponse.ResultType.CODE,
                gson.fromJson("{\"result\":\"1\",\"error_code\":0}", AuthResponse.class).getResultType());
        // An object result reads as SUCCESS and is parsed into a token and a TCP server: token T
        // and port 9 here.
        AuthResponse success = gson.fromJson("{\"result\":{\"token\":\"T\",\"tcp_ip_server\":{\"host\":\"h\",\"port\":9}},\"error_code\":0}", AuthResponse.class);
        assertEquals(AuthResponse.ResultType.SUCCESS, success.getResultType());
        assertEquals("T", success.getRestResult().getToken());
        assertEquals(9, success.getRestResult().getTcpIpServer().getPort());
    }
}
