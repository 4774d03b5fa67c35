/*
 * Opens each legal document the way a user would and checks that it is downloaded from the test
 * server and then shown. Each test takes the newest request from Robolectric's DownloadManager
 * shadow and checks its URL. assertOpened then completes that download through AppHost, reads the
 * file to confirm it is a PDF, and follows the started intent into PdfRenderActivity. The licence
 * is reached from the registration form's agreement text and the privacy policy from the profile's
 * agreements screen. The ru locale from Config shows up as ru.pdf in both URLs.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evrovia.rusklimat.ui.agreements.AgreementsActivity;
import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import com.evrovia.rusklimat.ui.pdf.PdfRenderActivity;
import com.evrovia.rusklimat.ui.pdf.PdfRenderFragment;
import com.evrovia.rusklimat.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

/** The licence and the privacy policy, fetched from the stand-in and opened in PdfRenderActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class AgreementsTest {

    /**
     * Created before each test and stopped after it, so every test starts with a fresh server.
     */
    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    static String lastRequestedUrl() {
        ShadowDownloadManager downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
        // The last request is the one the click just made; Robolectric gives each test a new
        // application, so earlier tests' requests are not in this list.
        return shadowOf(downloads.getRequest(downloads.getRequestCount() - 1)).getUri().toString();
    }

    /**
     * The downloaded agreement is the stand-in's PDF, and PdfRenderActivity shows that file in its
     * PdfRenderFragment. Robolectric has no PdfRenderer (pdfium is native code): the renderer
     * fails inside the host, the view model logs it, and no page bitmap is drawn.
     */
    static void assertOpened(Activity from) throws Exception {
        // Completing the download hands the app the file; every PDF begins with the bytes %PDF-,
        // so the check reads the file's start as ASCII.
        File file = AppHost.completeLastDownload();
        assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF-"));
        PdfRenderActivity pdf = AppHost.next(from, PdfRenderActivity.class);
        // The activity gets the file as a uri string extra; comparing only the paths ignores the
        // scheme.
        assertEquals(file.getPath(), Uri.parse(pdf.getIntent().getStringExtra("uri")).getPath());
        assertTrue(pdf.getSupportFragmentManager().findFragmentById(R.id.container_fragment) instanceof PdfRenderFragment);
    }

    @Test
    public void licenceFromTheRegistrationAgreement() throws Exception {
        AuthorizationActivity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        activity.findViewById(R.id.register_button).performClick();
        // The registration form appears after the button is clicked, so the test waits for its
        // checkbox before reading the agreement text.
        AppHost.waitFor(() -> activity.findViewById(R.id.agreement_check_box) != null);
        TextView agreement = activity.findViewById(R.id.agreement_text_view);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The agreement text holds two clickable spans; the URL asserted below shows that the
        // first one opens the licence.
        assertEquals(2, links.length);
        links[0].onClick(agreement);

        // The URL combines the test server's host and port with the language taken from the ru-rRU
        // qualifier.
        assertEquals("http://127.0.0.1:8080/agreements/license/ru.pdf", lastRequestedUrl());
        assertOpened(activity);
    }

    @Test
    public void privacyPolicyFromTheProfile() throws Exception {
        ProfileActivity profile = ProfileTest.openProfile(ProfileTest.signedIn());
        profile.findViewById(R.id.open_agreements_text_view).performClick();
        // The profile's link starts AgreementsActivity, which AppHost.next builds from the
        // recorded intent.
        AgreementsActivity agreements = AppHost.next(profile, AgreementsActivity.class);
        agreements.findViewById(R.id.privacy_policy_text_view).performClick();

        assertEquals("http://127.0.0.1:8080/agreements/privacy/ru.pdf", lastRequestedUrl());
        assertOpened(agreements);
    }
}
