/*
 * Runs the app under Robolectric from a plain main() and captures its screens. With no start.login
 * property it opens the authorization screen after AppHost.bindTcpService(). With a login it signs
 * in through SignInTest, waits until the main screen lists a device, and captures both screens.
 * main() hands the class to JUnitCore, so the Robolectric runner, the ru-rRU qualifier and native
 * graphics mode all apply before start() runs. show() lays each window out at a fixed 1080x1920,
 * passes it to printTexts, and writes the PNG named after its second argument.
 */
package ru.rusklimat.ballu.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovia.rusklimat.ui.auth.AuthorizationActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.ui.main.MainActivity;

import ru.rusklimat.ballu.AppHost;
import ru.rusklimat.ballu.R;
import ru.rusklimat.ballu.SignInTest;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, outside the test suite: the real App from the manifest,
 * then the launcher activity. Prints the texts on screen and writes a PNG of it
 * (README: "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ru-rRU")
public class Start {

    /**
     * A relative path, so it resolves against the directory the process is started in; show()
     * creates it when first needed.
     */
    static File shots = new File("target/screenshots");

    public static void main(String[] args) {
        // As on a device, so Retrofit and OkHttp take their Android paths.
        System.setProperty("java.vm.name", "Dalvik");
        // Going through JUnitCore instead of calling start() directly is what lets @RunWith,
        // @Config and @GraphicsMode take effect; the property above is set first so it is already
        // in place when the runner loads classes.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exits 0 only when the single test passed, after every failure's stack trace has gone to
        // stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // An absent or empty property both take the no-login path; start.password likewise
        // defaults to an empty string.
        String login = System.getProperty("start.login", "");
        if (login.isEmpty()) {
            AppHost.bindTcpService();
            Activity activity = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
            // Runs the tasks that setup posted to the main looper, so their effects are on screen
            // before the capture.
            ShadowLooper.idleMainLooper();
            show(activity, "login");
            return;
        }
        // Signs in against the cloud server stand-in, as a user types it on the login screen.
        AppHost host = new AppHost();
        try {
            AuthorizationActivity activity = SignInTest.logIn(login, System.getProperty("start.password", ""));
            show(activity, "login");
            MainActivity main = SignInTest.mainScreen(activity);
            // Blocks until the devices RecyclerView has at least one child view; how long it waits
            // and what happens on timeout are decided by AppHost.waitFor.
            AppHost.waitFor(() -> ((RecyclerView) main.findViewById(R.id.devices_recycler_view)).getChildCount() > 0);
            show(main, "main");
        } finally {
            // Stops the AppHost even when sign-in or the wait throws, so a failed run does not
            // leave it running.
            host.stop();
        }
    }

    /**
     * Both paths pass the name "login", so a later capture with the same name overwrites the
     * earlier PNG.
     */
    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures the window exactly as large as the bitmap below, so what is drawn matches the
        // laid-out views one to one.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        shots.mkdirs();
        File file = new File(shots, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument makes no difference for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the tree depth first in child order; a view that is not VISIBLE is skipped together
     * with its whole subtree.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextInputLayout with a hint prints that hint in brackets, and its children are then
        // still walked, so its inner text field prints its own text when that is not empty; a
        // TextView with empty text prints nothing.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println("[" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
