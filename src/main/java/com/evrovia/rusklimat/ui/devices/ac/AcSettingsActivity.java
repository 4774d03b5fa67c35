/*
 * Serves as the settings hub for one air conditioner, which it receives as an Ac parcelable. On
 * each resume it re-reads the device by uid from the session device list and finishes if the
 * device is gone. From there it opens the temperature modes screen or the timer screen with the
 * current Ac, or shows a time picker dialog.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.ac.Ac;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.ui.dialogs.TimePickerDialogFragment;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

public class AcSettingsActivity extends BaseTcpActivity {

    public static Intent getIntent(Context context, Ac ac) {
        Intent intent = new Intent(context, AcSettingsActivity.class);
        intent.putExtra("ac", ac);
        return intent;
    }

    /**
     * Replaced on every resume with the session's copy, so child screens receive the latest device
     * state rather than the launch-time one.
     */
    public Ac ac;

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_ac_settings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getExtras() == null) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);

        ac = getIntent().getParcelableExtra("ac");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks the device up by uid among the session's devices and casts it to Ac; the lookup
        // returns null when no device matches.
        ac = (Ac) DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.INSTANCE.getDevices(), ac.getUid());
        // Closes the screen when the device is no longer in the session list.
        if (ac == null)
            finish();
    }

    @OnClick
    public void openTempModesSettings() {
        startActivity(AcSelectTempModesActivity.getIntent(this, ac));
    }

    @OnClick
    public void openTimerSettings() {
        startActivity(AcSettingsTimerActivity.getIntent(this, ac));
    }

    @OnClick
    public void openTimeSettings() {
        // Shows the time picker titled with the ac_settings_time string; the four remaining
        // arguments are passed as null.
        TimePickerDialogFragment.Companion.show(getSupportFragmentManager(), getString(R.string
                .ac_settings_time), null, null, null, null);
    }
}
