/*
 * Gives Robolectric tests what a phone and its cloud would give the app. The constructor copies
 * the seed file, starts CloudServer on the REST port named in the app's server_endpoint string,
 * and registers TcpService's binder. The static helpers drive the main looper: waitFor polls a
 * condition, next and currentFragment find the screen the app moved to, and completeLastDownload
 * finishes a DownloadManager request by hand. Build one AppHost before a test drives the app and
 * call stop after it, so queued work runs and the server shuts down.
 */
package ru.rusklimat.ballu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evrovia.rusklimat.network.tcp.TcpService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

/**
 * What Android itself would do for the app under Robolectric: starts the cloud server stand-in
 * where the app's server_endpoint points (TCP on a free port, handed over at log-in), creates
 * TcpService and hands its binder to bindService, and runs the main looper while the app waits
 * for the network.
 */
public final class AppHost {

    /**
     * The running server; tests read device parameters back from it, and stop shuts it down.
     */
    public final CloudServer server;
    public final Application app;

    public AppHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server starts from a fresh temp copy of the seed, so each AppHost begins from the
        // same data.
        Path seed = Files.createTempFile("seed", ".json");
        // REPLACE_EXISTING is required because createTempFile has already created the target;
        // without it Files.copy throws FileAlreadyExistsException.
        Files.copy(Paths.get("stubs/server/seed.json"), seed, StandardCopyOption.REPLACE_EXISTING);
        int restPort = Uri.parse(app.getString(R.string.server_endpoint)).getPort();
        server = CloudServer.start(seed, restPort, 0);
        bindTcpService();
    }

    /** Creates TcpService and hands its binder to the app's bindService calls, as Android would. */
    public static TcpService bindTcpService() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before onBind is called, so the binder comes from a
        // created service.
        TcpService service = Robolectric.buildService(TcpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TcpService.class), service.onBind(new Intent(app, TcpService.class)));
        return service;
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds (slow, loaded machines). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while each pass moves the looper's clock on by 100 ms
        // and really sleeps 20 ms, so replies from other threads can arrive between checks.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The activity of this type that the last one started, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Started intents for other activities are consumed and skipped, so an activity of the
        // requested type must have been started from the given activity.
        while (!type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // setup() takes the activity through create, start, resume and visible, as the one-line
        // doc promises.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment the activity's navigation host shows. */
    public static androidx.fragment.app.Fragment currentFragment(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Does what Android's DownloadManager does for the last request the app enqueued (Robolectric
     * only records it): fetches its URL into its destination file, marks it successful and
     * broadcasts ACTION_DOWNLOAD_COMPLETE. Returns the file.
     */
    public static File completeLastDownload() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        // Request ids are treated as running from zero in enqueue order, so count minus one picks
        // the most recent request.
        long id = downloads.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        // The file is fetched from the request's own URL, normally the server started above, so
        // the app gets real content.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling lets the app's receiver for ACTION_DOWNLOAD_COMPLETE run before the file is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /**
     * Runs what the test left on the main looper first: Robolectric drops it between tests, and
     * ButterKnife's click debouncing waits for a posted runnable to take clicks again.
     */
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
