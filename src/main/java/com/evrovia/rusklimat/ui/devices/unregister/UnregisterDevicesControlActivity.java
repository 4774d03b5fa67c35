/*
 * Hosts the unregister-devices screen. It is launched with a device list in the "devicesByType"
 * extra, sets a toolbar with an up button and no title, then passes the same list to a
 * ControlUnregisterDevicesFragment and shows it.
 */
package com.evrovia.rusklimat.ui.devices.unregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import ru.rusklimat.ballu.R;

public class UnregisterDevicesControlActivity extends BaseTcpActivity {

    /**
     * The cast requires an ArrayList; this key matches the one read back in onCreate and by the
     * fragment.
     */
    public static Intent getIntent(Context context, List<Device> devices) {
        Intent intent = new Intent(context, UnregisterDevicesControlActivity.class);
        intent.putParcelableArrayListExtra("devicesByType", (ArrayList<? extends Parcelable>) devices);
        return intent;
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_unregister_devices_control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);
        List<Device> unregisterDevices = getIntent().getParcelableArrayListExtra("devicesByType");
        // The list is passed on as read; the fragment handles a null or empty list by showing no
        // rows.
        ControlUnregisterDevicesFragment controlFragment = ControlUnregisterDevicesFragment.newInstance(unregisterDevices);

        // add fragment to activity state:
        showFragment(controlFragment);
    }
}
