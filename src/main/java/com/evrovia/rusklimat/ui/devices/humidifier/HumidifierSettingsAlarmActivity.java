/*
 * Edits the humidifier's alarm time and repeat interval. onCreate seeds the time picker from the
 * device and positions the interval wheel, whose listener keeps alarmInterval in step with the
 * wheel. submit reads the picker and alarmInterval, sends them together through updateParams, and
 * closes the screen. The wheel and the stored interval are linked by a fixed table in which
 * position n stands for 5 × (n + 1).
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TimePicker;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierDeviceParams;
import com.evrovia.rusklimat.ui.views.wheel.StringWheelAdapter;
import com.evrovia.rusklimat.utils.DateUtils;

import ru.rusklimat.ballu.R;

public class HumidifierSettingsAlarmActivity extends BaseHumidifierUpdateActivity {
    @BindView(R.id.timer_picker)
    public TimePicker timePicker;
    @BindView(R.id.interval_wheel_view)
    public WheelHorizontalView intervalWheelView;

    /**
     * The interval that submit sends: loaded from the device in onCreate, then replaced by the
     * wheel listener.
     */
    public int alarmInterval;

    public static Intent getIntent(Context context, Humidifier devicesItem) {
        // Delegates to the inherited getIntent with this class and the given device.
        return getIntent(context, HumidifierSettingsAlarmActivity.class, devicesItem);
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        // setHour and setMinute exist from API 23 (M); older releases need the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(humidifier.getAlarmHours());
        } else {
            timePicker.setCurrentHour(humidifier.getAlarmHours());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setMinute(humidifier.getAlarmMinute());
        } else {
            timePicker.setCurrentMinute(humidifier.getAlarmMinute());
        }

        String[] wheelValues = getResources().getStringArray(R.array.humidifier_settings_alarm_interval_wheel_values);
        // The wheel shows the strings from the interval array, so their order must match the
        // position-to-interval table in the listener.
        final StringWheelAdapter wheelAdapter = new StringWheelAdapter(this, wheelValues);
        wheelAdapter.setItemResource(R.layout.item_wheel_view);
        wheelAdapter.setItemTextResource(R.id.item_text_text_view);
        intervalWheelView.setViewAdapter(wheelAdapter);
        // This position is replaced by the one computed from the stored alarm interval at the end
        // of onCreate.
        intervalWheelView.setCurrentItem(DateUtils.getCurrentItemPranaRatioWheel(humidifier.getPranaRatio()));
        // wheel positions 0..11 map to intervals of 5..60 in steps of 5
        intervalWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int interval = 0;
                switch (newValue) {
                    case 0:
                        interval = 5;
                        break;
                    case 1:
                        interval = 10;
                        break;
                    case 2:
                        interval = 15;
                        break;
                    case 3:
                        interval = 20;
                        break;
                    case 4:
                        interval = 25;
                        break;
                    case 5:
                        interval = 30;
                        break;
                    case 6:
                        interval = 35;
                        break;
                    case 7:
                        interval = 40;
                        break;
                    case 8:
                        interval = 45;
                        break;
                    case 9:
                        interval = 50;
                        break;
                    case 10:
                        interval = 55;
                        break;
                    case 11:
                        interval = 60;
                        break;
                    // Positions outside 0..11 set the interval to 0.
                    default:
                        interval = 0;
                }
                // alarmInterval holds the stored interval until this listener runs, and submit
                // sends whatever value it holds at that moment.
                alarmInterval = interval;
            }
        });
        // Reverse lookup from the stored interval to a wheel position: for example, 25 gives
        // position 4. A value of 5, or any value not in the table, leaves position 0.
        int anInt = 0;
        switch (humidifier.getAlarmInterval()) {
            case 10:
                anInt = 1;
                break;
            case 15:
                anInt = 2;
                break;
            case 20:
                anInt = 3;
                break;
            case 25:
                anInt = 4;
                break;
            case 30:
                anInt = 5;
                break;
            case 35:
                anInt = 6;
                break;
            case 40:
                anInt = 7;
                break;
            case 45:
                anInt = 8;
                break;
            case 50:
                anInt = 9;
                break;
            case 55:
                anInt = 10;
                break;
            case 60:
                anInt = 11;
                break;
        }
        // Loaded before the wheel is positioned; the listener overwrites it whenever the wheel's
        // position changes.
        alarmInterval = humidifier.getAlarmInterval();
        intervalWheelView.setCurrentItem(anInt);
    }

    @OnClick
    public void submit() {
        HumidifierDeviceParams.Builder builder = new HumidifierDeviceParams.Builder();
        // Same API 23 split as in onCreate, here for reading the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setAlarmHours(timePicker.getHour());
        } else {
            builder.setAlarmHours(timePicker.getCurrentHour());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setAlarmMinute(timePicker.getMinute());
        } else {
            builder.setAlarmMinute(timePicker.getCurrentMinute());
        }
        // Example: after the wheel is moved to position 7, 40 is sent here.
        builder.setAlarmInterval(alarmInterval);
        updateParams(builder.build());
        // The screen closes as soon as the update is handed to updateParams.
        finish();
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_humidifier_settings_alarm;
    }

}
