/*
 * Lets the user choose the target temperature for the cool, dry and heat modes with three pickers
 * that share one string array of values. The activity is started through getIntent with an Ac
 * parcelable, which onCreate must read before the pickers are set up. Each picker selection
 * replaces the held Ac with a copy carrying the new temperature for that mode. confirm() sends all
 * three temperatures in a TCP update request and closes the screen.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Objects;
import com.evrovia.rusklimat.network.models.devices.ac.Ac;
import com.evrovia.rusklimat.network.models.devices.ac.AcDeviceParams;
import com.evrovia.rusklimat.network.models.devices.ac.AcMode;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.ui.views.HorizontalPicker;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import ru.rusklimat.ballu.R;

public class AcSelectTempModesActivity extends BaseTcpActivity {

    /**
     * The "ac" extra key must match the one read in onCreate.
     */
    public static Intent getIntent(Context context, Ac ac) {
        Intent intent = new Intent(context, AcSelectTempModesActivity.class);
        intent.putExtra("ac", ac);
        return intent;
    }

    @BindView(R.id.cool_horizontal_picker)
    public HorizontalPicker coolHorizontalPicker;
    @BindView(R.id.dry_horizontal_picker)
    public HorizontalPicker dryHorizontalPicker;
    @BindView(R.id.heat_horizontal_picker)
    public HorizontalPicker heatHorizontalPicker;

    /**
     * Replaced on every picker selection, so confirm() always sends the most recent choices.
     */
    public Ac ac;

    /**
     * No view ids are given here; the binding class wires this method to the confirm button.
     */
    @OnClick
    public void confirm() {
        // The general temp value is derived from the current Ac by a mode helper, while the three
        // per-mode temperatures come straight from the edited Ac.
        AcDeviceParams acDeviceParams = new AcDeviceParams.Builder()
                .setTemp(Objects.getTempByMode(ac))
                .setTempCool(ac.getTempCool())
                .setTempDry(ac.getTempDry())
                .setTempHeat(ac.getTempHeat())
                .build();
        DeviceParams<AcDeviceParams> deviceParams = new DeviceParams<>(ac.getUid(), acDeviceParams);
        sendTcpCommand(new UpdateDeviceTcpRequest(deviceParams));
        // Finishes right after queuing the request, without waiting for any reply; the result
        // stays RESULT_CANCELED as set in onCreate.
        finish();
    }

    @OnClick
    public void decrementCool() {
        decrement(coolHorizontalPicker);
    }

    @OnClick
    public void decrementDry() {
        decrement(dryHorizontalPicker);
    }

    @OnClick
    public void decrementHeat() {
        decrement(heatHorizontalPicker);
    }

    /**
     * Stops at index 0, so pressing the left arrow on the first value leaves the selection
     * unchanged.
     */
    public final void decrement(HorizontalPicker horizontalPicker) {
        if (horizontalPicker.getSelectedItem() != 0)
            horizontalPicker.setSelectedItem(horizontalPicker.getSelectedItem() - 1);
    }

    @OnClick
    public void incrementCool() {
        increment(coolHorizontalPicker);
    }

    @OnClick
    public void incrementDry() {
        increment(dryHorizontalPicker);
    }

    @OnClick
    public void incrementHeat() {
        increment(heatHorizontalPicker);
    }

    /**
     * Stops at the last index; with n values, index n-1 is the ceiling, so pressing the right
     * arrow there does nothing.
     */
    public final void increment(HorizontalPicker horizontalPicker) {
        if (horizontalPicker.getSelectedItem() < horizontalPicker.getValues().length - 1)
            horizontalPicker.setSelectedItem(horizontalPicker.getSelectedItem() + 1);
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_ac_select_temp_modes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);
        // Clears the toolbar title text.
        setTitle(null);

        ac = getIntent().getParcelableExtra("ac");

        initPicker(coolHorizontalPicker, AcMode.COOL, ac.getTempCool());
        initPicker(dryHorizontalPicker, AcMode.DRY, ac.getTempDry());
        initPicker(heatHorizontalPicker, AcMode.HEAT, ac.getTempHeat());
        // Sets RESULT_CANCELED by default; no other path in this activity sets a different result.
        setResult(RESULT_CANCELED);
    }

    public final void initPicker(HorizontalPicker horizontalPicker, AcMode mode, Integer temp) {
        String[] temps = getResources().getStringArray(R.array.ac_temp_modes_values);

        // A null temperature selects the first entry; otherwise the position is found by matching
        // the temperature's decimal string against the array entries.
        horizontalPicker.setSelectedItem(temp == null ? 0 : DevicesUtils.findPosition(temps, String.valueOf(temp)));
        horizontalPicker.setValues(temps);

        horizontalPicker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int i) {
                // Integer.valueOf requires every array entry to be an integer string, and throws
                // NumberFormatException otherwise. The listener captures this picker's mode, so
                // each picker updates only its own temperature.
                ac = DevicesUtils.setNewTemp(ac, mode, Integer.valueOf(temps[i]));
            }
        });
    }
}
