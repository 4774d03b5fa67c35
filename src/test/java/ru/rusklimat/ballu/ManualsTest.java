/*
 * Drives the signed-in main screen's drawer and the add-device screen, checking which page or
 * asset each action hands to the next activity rather than what is drawn. Each test gets a fresh
 * AppHost in the @Before method and stops it in @After. Activities are followed through
 * AppHost.next, and asynchronous work is polled with AppHost.waitFor.
 */
package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.evrovia.rusklimat.ui.devices.add.DeviceAddActivity;
import com.evrovia.rusklimat.ui.main.MainActivity;
import com.evrovia.rusklimat.ui.other.PdfViewActivity;
import com.evrovia.rusklimat.ui.other.WebViewActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;

/** The manual and the developers' site from the drawer, and the bundled network requirements PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU")
public class ManualsTest {

    /**
     * Recreated for every test by startServer and stopped by stopServer, so each test starts with
     * its own instance.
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

    /** The page the WebView was asked to load (Robolectric's WebView loads nothing). */
    static String loadedUrl(WebViewActivity activity) {
        // The shadow records the last URL passed to the WebView, so the tests compare addresses
        // instead of rendered content.
        return shadowOf((WebView) activity.findViewById(R.id.content_web_view)).getLastLoadedUrl();
    }

    @Test
    public void drawerOpensTheManualAndTheDevelopersSite() throws Exception {
        MainActivity main = ProfileTest.signedIn();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_manual).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.nav_manual, 0);
        // The expected manual path carries the ru segment, matching the class's ru-rRU qualifier.
        assertEquals("http://127.0.0.1:8080/manuals/app/ru/", loadedUrl(AppHost.next(main, WebViewActivity.class)));

        // The developers' link is a plain view on the main screen, clicked directly rather than
        // reached through the drawer menu.
        main.findViewById(R.id.link_to_app_developers_layout).performClick();
        assertEquals("http://127.0.0.1:8080/developers/ballu/", loadedUrl(AppHost.next(main, WebViewActivity.class)));
    }

    @Test
    public void addDeviceScreenOpensTheBundledRequirementsPdf() throws Exception {
        MainActivity main = ProfileTest.signedIn();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_add_device, 0);
        DeviceAddActivity add = AppHost.next(main, DeviceAddActivity.class);
        Toolbar toolbar = add.findViewById(R.id.toolbar);
        // The requirements item may not exist yet when the activity is returned, so it is polled
        // for before it is checked and clicked.
        AppHost.waitFor(() -> toolbar.getMenu().findItem(R.id.action_requirements) != null);
        assertTrue(toolbar.getMenu().findItem(R.id.action_requirements).isVisible());
        shadowOf(add).clickMenuItem(R.id.action_requirements);

        PdfViewActivity pdf = AppHost.next(add, PdfViewActivity.class);
        // The extra named url holds an asset file name, not a web address, and the next lines open
        // that very name from the assets.
        assertEquals("requirements_ru.pdf", pdf.getIntent().getStringExtra("url"));
        try (InputStream asset = pdf.getAssets().open("requirements_ru.pdf")) {
            // Reading one byte proves the asset exists and starts with a percent sign, as every
            // PDF file begins with its %PDF header.
            assertEquals('%', asset.read());
        }
        // PDFView copies the asset into the cache and hands it to pdfium, whose native library
        // does not load on this host, so no page is drawn.
        File copy = new File(pdf.getCacheDir(), "requirements_ru.pdf-pdfview.pdf");
        // The cached copy is the last step that can be observed here, so the test ends once it
        // appears.
        AppHost.waitFor(copy::exists);
    }
}
