package ru.rusklimat.ballu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB;
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsActivity;
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsTimerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ru-rRU-h4000dp")
public class AcBSettingsTest {

    AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The settings' timer row opens the timer screen of the same AC "B" (it reads the "ac" extra). */
    @Test
    public void timerRowOpensTheTimerOfThisAc() throws Exception {
        SignInTest.mainScreen(SignInTest.logIn("9001234567", "secret123"));
        AcB acB = null;
        for (Device device : AppSession.getInstance().getDevices()) {
            if (device instanceof AcB) acB = (AcB) device;
        }
        AcBSettingsActivity settings = Robolectric.buildActivity(AcBSettingsActivity.class,
                new Intent(host.app, AcBSettingsActivity.class).putExtra("device", acB)).setup().get();

        settings.findViewById(R.id.timer_text_view).performClick();

        AcBSettingsTimerActivity timer = AppHost.next(settings, AcBSettingsTimerActivity.class);
        assertEquals(acB.getUid(), timer.acB.getUid());
        assertFalse(timer.isFinishing());
    }
}
