/*
 * Edits the humidifier's timer start and stop times with two time pickers. onCreate copies the
 * device's four timer fields into the pickers. submit reads them back and sends the start pair and
 * the stop pair as two separate updateParams calls, then closes the screen.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierDeviceParams;

import ru.rusklimat.ballu.R;

public class HumidifierSettingsTimerActivity extends BaseHumidifierUpdateActivity {
    @BindView(R.id.start_time_picker)
    public TimePicker startTimePicker;
    @BindView(R.id.stop_time_picker)
    public TimePicker stopTimePicker;

    public static Intent getIntent(Context context, Humidifier devicesItem) {
        // Delegates to the inherited getIntent with this class and the given device.
        return getIntent(context, HumidifierSettingsTimerActivity.class, devicesItem);
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        TimePicker start = startTimePicker;
        // Pickers use setHour and setMinute from API 23 (M), and the deprecated setCurrentHour and
        // setCurrentMinute before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            start.setHour(humidifier.getTimerStartHours());
        } else {
            start.setCurrentHour(humidifier.getTimerStartHours());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            start.setMinute(humidifier.getTimerStartMinutes());
        } else {
            start.setCurrentMinute(humidifier.getTimerStartMinutes());
        }

        TimePicker stop = stopTimePicker;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stop.setHour(humidifier.getTimerStopHours());
        } else {
            stop.setCurrentHour(humidifier.getTimerStopHours());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stop.setMinute(humidifier.getTimerStopMinutes());
        } else {
            stop.setCurrentMinute(humidifier.getTimerStopMinutes());
        }
    }

    @OnClick
    public void submit() {
        HumidifierDeviceParams.Builder builder = new HumidifierDeviceParams.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setTimerStartHours(startTimePicker.getHour());
        } else {
            builder.setTimerStartHours(startTimePicker.getCurrentHour());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setTimerStartMinutes(startTimePicker.getMinute());
        } else {
            builder.setTimerStartMinutes(startTimePicker.getCurrentMinute());
        }
        // Start and stop go out as two separate params objects, start first, each carrying only
        // its own hour and minute fields.
        updateParams(builder.build());
        // A fresh builder keeps the start fields out of the second update.
        builder = new HumidifierDeviceParams.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setTimerStopHours(stopTimePicker.getHour());
        } else {
            builder.setTimerStopHours(stopTimePicker.getCurrentHour());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setTimerStopMinutes(stopTimePicker.getMinute());
        } else {
            builder.setTimerStopMinutes(stopTimePicker.getCurrentMinute());
        }
        updateParams(builder.build());
        // The screen closes once both updates have been handed to updateParams.
        finish();
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_humidifier_settings_timer;
    }

}
