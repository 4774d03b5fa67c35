/*
 * Hosts the per-room control screen for one group of devices. A caller builds the launch Intent
 * with getIntent, which packs the group and the device list as parcelable extras. onCreate reads
 * them back and shows the fragment matching the group. The group decides the fragment class and,
 * for the floor and humidity groups, which single DeviceType the shared RoomsControlFragment
 * lists.
 */
package com.evrovia.rusklimat.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evrovia.rusklimat.models.DeviceGroupType;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import ru.rusklimat.ballu.R;

public class RoomsControlActivity extends BaseTcpActivity {
    public DeviceGroupType deviceGroupType;
    public List<Device> devicesList;

    /**
     * The list must be an ArrayList and the group must be Parcelable at run time, or the casts
     * throw ClassCastException. The extra keys here must match the ones onCreate reads.
     */
    public static Intent getIntent(Context context, DeviceGroupType deviceGroupType, List<Device> devicesList) {
        Intent intent = new Intent(context, RoomsControlActivity.class);
        intent.putExtra("devicesGroupType", (Parcelable) deviceGroupType);
        intent.putParcelableArrayListExtra("devicesList", (ArrayList<? extends Parcelable>) devicesList);
        return intent;
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_rooms_control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setToolbarWithUpButton(this);

        // Passing null clears the title, so the toolbar shows no activity label.
        setTitle(null);

        // getExtras() returns a bundle only when the activity was started with extras, as the
        // getIntent factory above provides.
        deviceGroupType = getIntent().getExtras().getParcelable("devicesGroupType");
        devicesList = getIntent().getExtras().getParcelableArrayList("devicesList");

        // A null group, or any value not handled below, leaves the screen with no fragment shown.
        if (deviceGroupType != null) {
            switch (deviceGroupType) {
                case WATER:
                    showFragment(WaterRoomsControlFragment.newInstance(devicesList));
                    break;
                case AIR:
                    showFragment(AirRoomsControlFragment.newInstance(devicesList));
                    break;
                case FLOOR:
                    // FLOOR and HUMIDITY share one generic fragment that is told which single
                    // DeviceType to list, and HUMIDITY maps to DeviceType.HUMIDIFIER.
                    showFragment(RoomsControlFragment.newInstance(DeviceType.FLOOR, devicesList));
                    break;
                case HUMIDITY:
                    showFragment(RoomsControlFragment.newInstance(DeviceType.HUMIDIFIER, devicesList));
                    break;
                case CONVECTOR:
                    showFragment(ConvectorRoomsControlFragment.newInstance(devicesList));
                    break;
                case AC:
                    showFragment(AcRoomsControlFragment.newInstance(devicesList));
                    break;
                default:
                    break;
            }
        }

        if (deviceGroupType != null) {
            deviceGroupType.name();
        }

    }
}
