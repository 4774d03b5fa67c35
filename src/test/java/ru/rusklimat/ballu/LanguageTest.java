/*
 * Switches the app's language from the login screen and from the profile, then checks the
 * translated texts and the lang the server received last. chooseLanguage plays the activity
 * lifecycle by hand. It stops the screen while the language list is open, taps a row, then
 * restarts and resumes the screen, and only after that are the texts read. Each test gets its own
 * server from AppHost, started before the test and stopped after it.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.network.models.tcp.request.GetDevicesTcpRequest;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.language.ChangeLanguageActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.profile.ProfileActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Changing the app's language on the login screen and in the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class LanguageTest {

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
     * Throws ClassCastException if the view under the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The screen opens the language list (and is stopped meanwhile), the row is tapped, and the
     * screen is started again, as Android does when the list closes.
     */
    static <T extends Activity> T chooseLanguage(ActivityController<T> screen, int viewId, int row) {
        // The click starts ChangeLanguageActivity. Robolectric only records the start, so
        // AppHost.next builds the activity.
        screen.get().findViewById(viewId).performClick();
        // Pausing and stopping mirror the list covering the screen, and this must happen before
        // the list is built.
        screen.pause().stop();
        ChangeLanguageActivity languages = AppHost.next(screen.get(), ChangeLanguageActivity.class);
        RecyclerView list = languages.findViewById(R.id.languages_recycler_view);
        // Seven languages are listed. The row is taken by child index, so it must be a child that
        // is laid out.
        assertEquals(7, list.getAdapter().getItemCount());
        list.getChildAt(row).performClick();
        assertTrue(languages.isFinishing());
        // Restart, then resume. Idling runs the work posted during the restart before the texts
        // are read.
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @Test
    public void loginScreenChangesItsTextsAndTheLangSent() throws Exception {
        ActivityController<AuthorizationActivity> screen = Robolectric.buildActivity(AuthorizationActivity.class).setup();
        assertEquals("Войти", text(screen.get(), R.id.login_button));
        assertEquals("Язык: Русский", text(screen.get(), R.id.change_language_text_view));

        // Row 1 gives English texts.
        AuthorizationActivity login = chooseLanguage(screen, R.id.change_language_text_view, 1);
        assertEquals("Log in", text(login, R.id.login_button));
        assertEquals("Language: English", text(login, R.id.change_language_text_view));

        ((EditText) login.findViewById(R.id.phone_edit_text)).setText("9001234567");
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        // Waits until login has opened the main screen, so the login request has been sent.
        SignInTest.mainScreen(login);
        // The login request carried the language chosen on the login screen.
        assertEquals("en", host.server.lastLang());
    }

    @Test
    public void profileChangesItsTextsAndTheLangSent() throws Exception {
        MainActivity main = ProfileTest.signedIn();
        // The sign-in before the change still carried Russian.
        assertEquals("ru", host.server.lastLang());
        ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0)
                .findViewById(R.id.name_text_view).performClick();
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("Выйти", text(screen.get(), R.id.logout_text_view));

        // Row 5 gives Italian texts and the lang "it".
        ProfileActivity profile = chooseLanguage(screen, R.id.change_language_text_view, 5);
        assertEquals("Esci", text(profile, R.id.logout_text_view));
        // A fresh request after the change shows the new lang. waitFor is needed because the
        // request goes out asynchronously.
        profile.sendTcpCommand(new GetDevicesTcpRequest());
        AppHost.waitFor(() -> "it".equals(host.server.lastLang()));
    }
}
