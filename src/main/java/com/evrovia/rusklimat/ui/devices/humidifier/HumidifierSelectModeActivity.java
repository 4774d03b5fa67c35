/*
 * Hosts the mode picker. It reads the humidifier from its launch intent and passes it to a
 * HumidifierSelectModeFragment as an argument under the same key. The fragment, not this activity,
 * sets the result and finishes, so callers start this screen for a result via getIntent.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

public class HumidifierSelectModeActivity extends BaseTcpActivity {

    /**
     * Puts the humidifier under the key that onCreate reads back.
     */
    public static Intent getIntent(Context context, Humidifier humidifier) {
        Intent intent = new Intent(context, HumidifierSelectModeActivity.class);
        intent.putExtra("humidifier", humidifier);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);

        Bundle bundle = getIntent().getExtras();
        Humidifier humidifier = bundle.getParcelable("humidifier");

        // Passed as an argument so the fragment can forward it when PRANA_MANUAL opens its own
        // setup screen.
        HumidifierSelectModeFragment fragment = new HumidifierSelectModeFragment();
        Bundle args = new Bundle();
        args.putParcelable("humidifier", humidifier);
        fragment.setArguments(args);

        showFragment(fragment);
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_humidifier_select_mode;
    }
}
