package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A phone in Russia: the login screen starts with its +7 code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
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

    static AuthorizationActivity logIn(String number, String password) {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_edit_text)).setText(number);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    static MainActivity mainScreen(AuthorizationActivity activity) throws InterruptedException {
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return AppHost.next(activity, MainActivity.class);
    }

    @Test
    public void logInOpensMainScreenWithDeviceGroups() throws Exception {
        MainActivity main = mainScreen(logIn("9001234567", "secret123"));
        RecyclerView groups = main.findViewById(R.id.devices_recycler_view);
        AppHost.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 6);
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        AuthorizationActivity activity = logIn("9001234567", "wrong");
        Fragment login = AppHost.currentFragment(activity);
        AppHost.waitFor(() -> login.getChildFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedByTheApp() {
        AuthorizationActivity activity = logIn("9001234567", "");
        TextInputLayout password = activity.findViewById(R.id.password_text_input_layout);
        assertEquals(activity.getString(R.string.auth_error_password_not_entered), password.getError());
        assertNull(((TextInputLayout) activity.findViewById(R.id.phone_text_input_layout)).getError());
    }
}
