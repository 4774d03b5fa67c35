/*
 * Drives the login, registration-number and remind-password screens through the country picker,
 * and checks that the chosen country's dial code, flag and phone format reach each screen. Each
 * test starts a screen, taps its flag or country row, then calls pick. pick builds the picker from
 * the intent the screen started, filters it with a search query, taps the one row left and feeds
 * the picker's result back into the screen through Robolectric's shadow. A new AppHost is created
 * before each test and stopped after it, and the registration test reads that host's server to see
 * what the app sent.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.countrypicker.CountryPickerActivity;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.auth.RegistrationCodeFragment;
import com.evrovia.rusklimat.ui.auth.RegistrationNumberFragment;
import com.evrovia.rusklimat.ui.auth.RemindPasswordActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The country picker behind the flag of the login, registration number and remind screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class CountryPickerTest {

    /**
     * Set anew for every test by startServer; the registration test reads host.server to find the
     * number the app submitted.
     */
    AppHost host;

    @Before
    public void startServer() throws Exception {
        // Created before each test so every test starts with its own host.
        host = new AppHost();
    }

    @After
    public void stopServer() {
        // Stopped after every test, pairing with the creation in startServer.
        host.stop();
    }

    /**
     * Opens the picker that the screen started, searches for the query, taps the first row left
     * and hands the result back to the screen. Returns the picker.
     */
    static CountryPickerActivity pick(Activity screen, String query) throws InterruptedException {
        // Robolectric does not launch the picker by itself; the test takes the intent the screen
        // queued. If the screen started nothing, this is null and the next line throws.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(CountryPickerActivity.class.getName(), request.getComponent().getClassName());
        // Built from the screen's own intent, so the picker receives whatever extras the screen
        // put in its request.
        CountryPickerActivity picker = Robolectric.buildActivity(CountryPickerActivity.class, request).setup().get();
        RecyclerView list = picker.findViewById(R.id.country_picker_recycler_view);
        // The full, unfiltered list must hold 50 countries before searching, so a filter that
        // matches nothing cannot pass unnoticed.
        assertEquals(50, list.getAdapter().getItemCount());

        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // Waits until the toolbar menu holds the search item; getActionView on a missing item
        // would throw.
        AppHost.waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
        // The query must narrow the 50 rows to exactly one, and that row must be laid out as a
        // child, before child 0 is tapped; otherwise the tap could hit a different country or
        // null.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // Tapping a row must finish the picker with RESULT_OK; any other code means the choice was
        // not returned.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not deliver results between activities itself: this replays the
        // picker's result intent into the screen against the original request.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Returned so a caller can read back the row that was chosen, as the login test does.
        return picker;
    }

    static int flagOf(ImageView flag) {
        // Robolectric's drawable shadow records the resource the drawable was created from, so
        // callers compare it with R.drawable.by or R.drawable.fi to tell which flag is shown.
        return shadowOf(flag.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginScreenTakesThePhoneCodeOfTheChosenCountry() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        TextInputLayout phone = activity.findViewById(R.id.phone_text_input_layout);
        // Before any pick the login prefix is the Russian code followed by one space.
        assertEquals("+7 ", phone.getPrefixText().toString());

        activity.findViewById(R.id.flag_image_view).performClick();
        CountryPickerActivity picker = pick(activity, "belar");
        // After the search "belar", the single remaining row reads "Belarus (BY)".
        assertEquals("Belarus (BY)", ((TextView) ((RecyclerView) picker
                .findViewById(R.id.country_picker_recycler_view)).getChildAt(0).findViewById(R.id.name_text_view)).getText().toString());

        // The prefix follows the chosen country and keeps the trailing space: "+7 " becomes "+375
        // ".
        assertEquals("+375 ", phone.getPrefixText().toString());
        assertEquals(R.drawable.by, flagOf(activity.findViewById(R.id.flag_image_view)));
    }

    @Test
    public void registrationNumberGoesOutWithTheChosenCode() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        activity.findViewById(R.id.register_button).performClick();
        // The agreement check box appears only after the register tap takes effect, so the test
        // waits for it before checking it.
        AppHost.waitFor(() -> activity.findViewById(R.id.agreement_check_box) != null);
        ((CheckBox) activity.findViewById(R.id.agreement_check_box)).setChecked(true);
        activity.findViewById(R.id.confirm_button).performClick();
        // Confirming the agreement must bring up the number fragment before its flag can be
        // tapped.
        AppHost.waitFor(() -> AppHost.currentFragment(activity) instanceof RegistrationNumberFragment);

        activity.findViewById(R.id.flag_image_view).performClick();
        // The country is picked before the digits are typed, so the number is sent with +380
        // rather than the default code.
        pick(activity, "ukr");
        ((EditText) activity.findViewById(R.id.phone_edit_text)).setText("501234567");
        activity.findViewById(R.id.get_code_button).performClick();
        AppHost.waitFor(() -> AppHost.currentFragment(activity) instanceof RegistrationCodeFragment);
        // The server must hold a code for "+380 501234567": the chosen code, one space, then the
        // typed digits.
        assertNotNull(host.server.registrationCode("+380 501234567"));
    }

    @Test
    public void remindScreenStartsThePhoneWithTheChosenCode() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        activity.findViewById(R.id.remind_password_text_view).performClick();
        RemindPasswordActivity remind = AppHost.next(activity, RemindPasswordActivity.class);
        EditText phone = remind.findViewById(R.id.phone_edit_text);
        // Unlike the login screen, the remind screen puts the code into the edit text itself, with
        // no space after it.
        assertEquals("+7", phone.getText().toString());

        remind.findViewById(R.id.country_layout).performClick();
        pick(remind, "finl");
        // Trimmed so the check holds whether or not a space follows the code once Finland is
        // picked.
        assertEquals("+358", phone.getText().toString().trim());
        assertEquals(R.drawable.fi, flagOf(remind.findViewById(R.id.flag_image_view)));
    }

    @Test
    public void phoneIsFormattedForTheChosenCountry() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phone_edit_text);
        phone.setText("9001234567");
        // With the default country, ten digits are grouped as "900 123-45-67".
        assertEquals("900 123-45-67", phone.getText().toString());

        activity.findViewById(R.id.flag_image_view).performClick();
        pick(activity, "united st");
        phone.setText("2025550123");
        // After picking the United States, the same kind of input is grouped as "202-555-0123", so
        // the formatting follows the chosen country.
        assertEquals("202-555-0123", phone.getText().toString());
    }
}
