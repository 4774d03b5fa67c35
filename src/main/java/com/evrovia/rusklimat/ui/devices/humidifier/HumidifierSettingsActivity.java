/*
 * Shows the humidifier's general settings screen: clock time, LED brightness, mode, up/down
 * behaviour, duration and colour-change time, plus links to the timer and alarm screens. Each row
 * opens a dialog seeded from the current humidifier object. The chosen item is turned back into a
 * device value and sent through updateParams as a builder holding only that setting. Dialog
 * positions and device values differ by a fixed offset per setting, so each handler converts in
 * both directions. updateUI keeps the lock switch in step with the reported remote-lock state,
 * while the switch's change handler lives in the binding class.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.os.Bundle;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierDeviceParams;
import com.evrovia.rusklimat.network.models.devices.humidifier.LedFixMode;
import com.evrovia.rusklimat.network.models.devices.humidifier.LedMode;
import com.evrovia.rusklimat.network.models.devices.humidifier.LedUpDownMode;
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment;
import com.evrovia.rusklimat.ui.dialogs.TimePickerDialogFragment;

import ru.rusklimat.ballu.R;

public class HumidifierSettingsActivity extends BaseHumidifierUpdateActivity {

    @BindView(R.id.lock_switch)
    public SwitchMaterial lockSwitch;

    public void onCreate(Bundle b) {
        super.onCreate(b);
        if (humidifier != null) {
            if (humidifier.getType() != null) {
                humidifier.getType().name();
            }
            humidifier.getUid();
        }
    }

    @OnClick
    public void openTimeSettings() {
        TimePickerDialogFragment.Companion.show(
                getSupportFragmentManager(),
                getString(R.string.humidifier_settings_time),
                null,
                humidifier.getHours(),
                humidifier.getMinutes(),
                new TimePickerDialogFragment.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(int hours, int minutes) {
                        // Hours and minutes travel together in one params object, so the device
                        // receives the new time as a single update.
                        updateParams(
                                new HumidifierDeviceParams.Builder()
                                        .setHours(hours)
                                        .setMinutes(minutes)
                                        .build()
                        );
                    }

                    // Moving the picker sends nothing; only the confirmed selection above reaches
                    // the device.
                    @Override
                    public void onTimeChanged(TimePicker view, int hour, int minute) {

                    }
                }
        );
    }

    @OnClick
    public void openTimeTimerSettings() {
        // Passes the current humidifier so the timer screen can seed its pickers from it.
        startActivity(HumidifierSettingsTimerActivity.getIntent(this, humidifier));
    }

    @OnClick
    public void openTimeAlarmSettings() {
        startActivity(HumidifierSettingsAlarmActivity.getIntent(this, humidifier));
    }

    @OnClick
    public void openLedChangingTimeSettings() {
        String[] itemsArray = getResources().getStringArray(R.array.humidifier_led_changing_time_values);
        // list items start at the first value, so the index is offset by it
        int minValue = Integer.parseInt(itemsArray[0]);
        // Example: if the first entry is "1" and the device reports 3, the dialog preselects index
        // 2, and picking index 4 later sends 5. This only lines up if the entries are consecutive
        // integers in ascending order.
        int currentValue = humidifier.getLedColorSpeed2() - minValue;
        AlertDialogSingleChoiceFragment.Companion.show(
                getSupportFragmentManager(),
                getString(R.string.humidifier_settings_led_changing_time),
                itemsArray,
                currentValue,
                true,
                itemIndex -> {
                    updateParams(
                            new HumidifierDeviceParams.Builder().setLedColorSpeed2(itemIndex + minValue).build()
                    );
                }
        );
    }

    @OnClick
    public void openLedDurationSettings() {
        String[] itemsArray = getResources().getStringArray(R.array.humidifier_led_duration_settings_values);
        int minValue = Integer.parseInt(itemsArray[0]);
        // Uses the same offset scheme as the colour-change time, applied to the first LED speed
        // value.
        int currentValue = humidifier.getLedColorSpeed1() - minValue;
        AlertDialogSingleChoiceFragment.Companion.show(
                getSupportFragmentManager(),
                getString(R.string.humidifier_settings_led_duration),
                itemsArray,
                currentValue,
                true,
                itemIndex -> {
                    updateParams(
                            new HumidifierDeviceParams.Builder().setLedColorSpeed1(itemIndex + minValue).build()
                    );
                }
        );
    }

    @OnClick
    public void openLedTopBottomSettings() {
        String[] itemsArray = getResources().getStringArray(R.array.humidifier_led_up_down_settings_values);
        // the first enum value is not offered in the list
        AlertDialogSingleChoiceFragment.Companion.show(
                getSupportFragmentManager(),
                getString(R.string.humidifier_settings_led_up_down),
                itemsArray,
                humidifier.getLedUpDownMode().ordinal() - 1,
                true,
                itemIndex -> {
                    // Example: a device in the enum's third constant (ordinal 2) preselects index
                    // 1, and choosing index 0 sends values()[1]. A device in the first constant
                    // yields -1 as the preselected index.
                    updateParams(
                            new HumidifierDeviceParams.Builder().setLedUpDownMode(LedUpDownMode.values()[itemIndex + 1]).build()
                    );
                }
        );
    }

    @OnClick
    public void openLedModeSettings() {
        String[] itemsArray = getResources().getStringArray(R.array.humidifier_led_mode_settings_values);
        // the first enum value is not offered in the list
        AlertDialogSingleChoiceFragment.Companion.show(
                getSupportFragmentManager(),
                getString(R.string.humidifier_settings_led_mode),
                itemsArray,
                humidifier.getLedMode().ordinal() - 1,
                true,
                itemIndex -> {
                    // Index i maps to LedMode.values()[i + 1], so the string array must list the
                    // modes in enum order, starting from the second constant.
                    updateParams(
                            new HumidifierDeviceParams.Builder().setLedMode(LedMode.values()[itemIndex + 1]).build()
                    );
                }
        );
    }

    @OnClick
    public void openLedBrightnessSettings() {
        String[] itemsArray = getResources().getStringArray(R.array.humidifier_led_brightness_settings_values);
        AlertDialogSingleChoiceFragment.Companion.show(
                getSupportFragmentManager(),
                getString(R.string.humidifier_settings_led_brightness),
                itemsArray,
                humidifier.getLedFixMode().ordinal(),
                true,
                itemIndex -> {
                    // Brightness has no offset: the list index equals the LedFixMode ordinal, and
                    // the chosen constant goes through LedFixMode.getByMode before setLedFix.
                    updateParams(
                            new HumidifierDeviceParams.Builder().setLedFix(LedFixMode.getByMode(LedFixMode.values()[itemIndex])).build()
                    );
                }
        );
    }

    @Override
    public void updateUI() {
        // The switch is checked only when the remote lock equals State.ON. The binding's listener
        // sends nothing for this programmatic change, because the resulting state then matches the
        // device's.
        lockSwitch.setChecked(humidifier.getRemoteLock().equals(State.ON));
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_humidifier_settings;
    }

}
