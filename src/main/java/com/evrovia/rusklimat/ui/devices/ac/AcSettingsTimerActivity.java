/*
 * Shows and edits an air conditioner's start and stop timers over the TCP channel provided by
 * BaseTcpActivity. The device arrives as a parcelable "ac" extra and is kept in a field. Whenever
 * a change, delete or get command arrives, that field is replaced by the session's copy, and
 * updateUI redraws switches, times, labels and the reset control from it. Switch toggles and time
 * picks send UpdateDeviceTcpRequest commands tagged "777", whose replies only vibrate. A reset
 * uses a timestamp command id instead, so its reply can close the progress dialog. A receiver
 * registered between onResume and onPause refreshes the shown clock every minute in the chosen
 * timezone.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.models.LocalTimezone;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.ac.Ac;
import com.evrovia.rusklimat.network.models.devices.ac.AcDeviceParams;
import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment;
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.TimezoneUtils;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.util.List;

import ru.rusklimat.ballu.R;

public class AcSettingsTimerActivity extends BaseTcpActivity {

    @BindView(R.id.start_timer_switch) SwitchMaterial startTimerSwitch;
    @BindView(R.id.start_timer_label_text_view) TextView startTimerLabelTextView;
    @BindView(R.id.start_timer_hours_text_view) TextView startTimerHoursTextView;
    @BindView(R.id.start_timer_minutes_text_view) TextView startTimerMinutesTextView;
    @BindView(R.id.reset_timer_text_view) TextView resetTimerTextView;
    @BindView(R.id.stop_timer_switch) SwitchMaterial stopTimerSwitch;
    @BindView(R.id.stop_timer_label_text_view) TextView stopTimerLabelTextView;
    @BindView(R.id.stop_timer_hours_text_view) TextView stopTimerHoursTextView;
    @BindView(R.id.stop_timer_minutes_text_view) TextView stopTimerMinutesTextView;
    @BindView(R.id.time_text_view) TextView currentTimeTextView;
    @BindView(R.id.timezone_text_view) TextView timezoneTextView;

    /**
     * Working copy of the device. The time pickers change it locally before any reply arrives, and
     * onTcpCommandReceived replaces it with the session's copy.
     */
    private Ac ac;
    /**
     * Chosen timezone, whose value is attached to every switch toggle and time pick. After
     * onCreate it is never null, because setCurrentTimezone substitutes an empty LocalTimezone for
     * null.
     */
    private LocalTimezone currentTimezone;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so clock updates
     * only arrive while the screen is in front.
     */
    private TimeBroadcastReceiver timeBroadcastReceiver;

    /**
     * Id of the reset request still waiting for a reply, or null when none is pending.
     * checkForTimerReset clears it on the first matching reply, so later replies with the same id
     * are ignored.
     */
    private String resetTimerCommandId;

    /**
     * Packs the device under the "ac" key, which onCreate reads back with getParcelableExtra.
     */
    public static Intent getIntent(Context context, Ac ac) {
        Intent intent = new Intent(context, AcSettingsTimerActivity.class);

        intent.putExtra("ac", ac);

        return intent;
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_ac_settings_timer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ToolbarHelper.setToolbarWithUpButton(this);

        setTitle(null);

        ac = getIntent().getParcelableExtra("ac");

        timeBroadcastReceiver = new TimeBroadcastReceiver();

        // Default result. Nothing in this class sets a different one.
        setResult(RESULT_CANCELED);

        // This listener also fires when updateUI calls setChecked. Comparing against the device's
        // state filters out changes that already match it: with the start timer ON,
        // setChecked(true) fails both tests and nothing is sent. If the state is neither ON nor
        // OFF, no toggle sends anything.
        startTimerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                boolean isEnabled = State.ON.equals(ac.getStartTimer());
                boolean isDisabled = State.OFF.equals(ac.getStartTimer());

                if ((isEnabled && !isChecked) || (isDisabled && isChecked)) {

                    // With no stored time, the picker opens instead. The picker sends ON together
                    // with the chosen time.
                    if (ac.getStartTimerHours() == null || ac.getStartTimerHours() == -1) {
                        selectStartTimerTime();
                    } else {

                        // Only switching on is checked for a clash; switching off is always sent.
                        if (isChecked) {
                            int hours = ac.getStartTimerHours();
                            int minutes = ac.getStartTimerMinutes();

                            // The stop timer counts only when it is ON and both its hour and
                            // minute differ from -1. Example: start 07:30 with stop ON at 07:30
                            // shows the error. The setChecked(false) below re-enters this listener
                            // with isChecked false while the device is still OFF, so neither test
                            // passes and no command goes out.
                            boolean isStopTimerEnabled = State.ON.equals(ac.getStopTimer())
                                                         && ac.getStopTimerHours() != -1
                                                         && ac.getStopTimerMinutes() != -1;

                            boolean isTimeEqual = isStopTimerEnabled
                                                  && ac.getStopTimerHours() == hours
                                                  && ac.getStopTimerMinutes() == minutes;

                            if (isTimeEqual) {
                                showTimeEqualsError(R.string.ac_settings_timer_start_equal_values_error_message);
                            }

                            if (isTimeEqual) {
                                compoundButton.setChecked(false);
                                return;
                            }
                        }

                        // Only the switch state is sent, so the device keeps its stored hours and
                        // minutes.
                        AcDeviceParams deviceParams = new AcDeviceParams.Builder()
                                .setStartTimer(isChecked ? State.ON : State.OFF)
                                .build();

                        // Falls back to offset 0 when no timezone is set.
                        deviceParams.setTimezone(currentTimezone == null ? Float.valueOf(0) : Float.valueOf(currentTimezone.getValue()));

                        UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(new DeviceParams<>(ac.getUid(), deviceParams));
                        // Fixed id shared by routine updates. onTcpCommandReceived only vibrates
                        // on replies carrying it.
                        request.setCommandId("777");
                        sendTcpCommand(request);
                    }
                }
            }
        });

        // Same flow as the start switch, with the roles of the two timers swapped.
        stopTimerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                boolean isEnabled = State.ON.equals(ac.getStopTimer());
                boolean isDisabled = State.OFF.equals(ac.getStopTimer());

                if ((isEnabled && !isChecked) || (isDisabled && isChecked)) {

                    if (ac.getStopTimerHours() == null || ac.getStopTimerHours() == -1) {
                        selectStopTimerTime();
                    } else {

                        if (isChecked) {
                            int hours = ac.getStopTimerHours();
                            int minutes = ac.getStopTimerMinutes();

                            boolean isStartTimerEnabled = State.ON.equals(ac.getStartTimer())
                                                          && ac.getStartTimerHours() != -1
                                                          && ac.getStartTimerMinutes() != -1;

                            boolean isTimeEqual = isStartTimerEnabled
                                                  && ac.getStartTimerHours() == hours
                                                  && ac.getStartTimerMinutes() == minutes;

                            if (isTimeEqual) {
                                showTimeEqualsError(R.string.ac_settings_timer_stop_equal_values_error_message);
                            }

                            if (isTimeEqual) {
                                compoundButton.setChecked(false);
                                return;
                            }
                        }

                        AcDeviceParams deviceParams = new AcDeviceParams.Builder()
                                .setStopTimer(isChecked ? State.ON : State.OFF)
                                .build();

                        deviceParams.setTimezone(currentTimezone == null ? Float.valueOf(0) : Float.valueOf(currentTimezone.getValue()));

                        UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(new DeviceParams<>(ac.getUid(), deviceParams));
                        request.setCommandId("777");
                        sendTcpCommand(request);
                    }
                }
            }
        });

        // Fills the time fields from the device before the timezone is resolved.
        setStartTimerTime();
        setStopTimerTime();

        // The device's own offset is preferred, and the phone's current timezone is used only when
        // the device reports none.
        Float deviceTimezoneValue = ac.getTimezone();

        setCurrentTimezone(deviceTimezoneValue != null ? TimezoneUtils.parseTimezoneByOffset(this, deviceTimezoneValue)
                                                       : TimezoneUtils.getCurrentTimezone(this));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume, so the receiver is never registered twice.
        unregisterReceiver(timeBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws everything, including a clock that may have gone stale while paused.
        updateUI();

        // ACTION_TIME_TICK is broadcast once a minute and is only delivered to receivers
        // registered at runtime.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeBroadcastReceiver, intentFilter);
    }

    @Override
    public void onTcpCommandReceived(TcpCommand command) {
        // Views are touched below, so the work is posted to the UI thread.
        runOnUiThread(() -> {

            boolean needUpdate = TcpCommandType.CHANGE_DEVICE.equals(command.getCommandType())
                                 || TcpCommandType.DELETE_DEVICE.equals(command.getCommandType())
                                 || TcpCommandType.GET_DEVICE.equals(command.getCommandType());

            // The device is looked up by uid in the session's device list.
            if (needUpdate) {
                // The activity's copy of the device is swapped for the session's copy. If the
                // device is no longer in the session, the screen closes and keeps the last copy.
                Ac syncedAc = (Ac) DevicesUtils.getDeviceByIdOrNull(AppSession.getInstance().getDevices(), ac.getUid());

                if (syncedAc != null) {
                    ac = syncedAc;
                    updateUI();
                } else {
                    finish();
                }
            }

            // Runs for every command, including ones that just triggered the refresh above.
            String commandId = command.getCommandId();
            if ("777".equals(commandId)) {
                vibrate();
            } else {
                checkForTimerReset(commandId);
            }
        });
    }

    /**
     * Acts only on the reply whose id matches the pending reset; any other id returns at once.
     */
    private void checkForTimerReset(String commandId) {
        if (resetTimerCommandId == null || !resetTimerCommandId.equals(commandId)) {
            return;
        }

        resetTimerCommandId = null;

        ProgressDialogFragment.hide(getSupportFragmentManager());

        // updateUI writes time fields only when hours are set. Without this clearing, the old
        // digits would stay on screen once the device reports -1.
        startTimerHoursTextView.setText("");
        startTimerMinutesTextView.setText("");

        stopTimerHoursTextView.setText("");
        stopTimerMinutesTextView.setText("");

        updateUI();

        vibrate();
    }

    @OnClick
    public void changeTimezone() {
        // The index picked in the dialog is looked up in this same list, so the formatted list
        // passed below must keep its order.
        List<LocalTimezone> timezones = TimezoneUtils.getTimezones(this);

        // Changing the timezone sends nothing to the device; the new value travels with the next
        // switch toggle or time pick.
        AlertDialogSingleChoiceFragment.Companion.show(getSupportFragmentManager(),
                                             getString(R.string.ac_settings_timer_select_timezone_title),
                                             TimezoneUtils.getFormattedTimezones(this, timezones),
                                             -1,
                                             true,
                                             indexOfSelected -> {
                                                 // The clock is refreshed at once instead of waiting
                                                 // for the next minute tick.
                                                 setCurrentTimezone(timezones.get(indexOfSelected));
                                                 updateTime();
                                             });
    }

    @OnClick
    public void resetTimer() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage(R.string.ac_settings_reset_timer_confirmation_message)
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       // A timestamp makes the id distinct from "777", so the reply can be matched
                       // in checkForTimerReset.
                       resetTimerCommandId = String.valueOf(System.currentTimeMillis());

                       // -1 marks hours and minutes as unset, the same value updateUI and the
                       // switch listeners treat as having no time. Unlike the other requests, no
                       // timezone is attached here.
                       AcDeviceParams deviceParams = new AcDeviceParams.Builder()
                               .setStartTimer(State.OFF)
                               .setStartTimerHours(-1)
                               .setStartTimerMinutes(-1)
                               .setStopTimer(State.OFF)
                               .setStopTimerHours(-1)
                               .setStopTimerMinutes(-1)
                               .build();

                       UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(new DeviceParams<>(ac.getUid(), deviceParams));
                       request.setCommandId(resetTimerCommandId);
                       sendTcpCommand(request);

                       // Hidden again in checkForTimerReset when the matching reply arrives.
                       ProgressDialogFragment.show(getSupportFragmentManager(), getString(R.string.please_wait), false);
                   }
               })
               .setNegativeButton(R.string.cancel, null)
               .create()
               .show();
    }

    /**
     * Reached from a click on the time, and from the start switch when no time is stored yet.
     */
    @OnClick
    public void selectStartTimerTime() {
        AcTimePickerDialogFragment.show(getSupportFragmentManager(), R.string.ac_settings_timer_start_time_message, new AcTimePickerDialogFragment.OnSelectTimeListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {

                // Unlike the switch listener, an ON stop timer counts here even with -1 values.
                // Boxed equals means a null stop hour never matches. Example: picking 22:00 while
                // stop is ON at 22:00 shows the error and clears the fields.
                boolean isStopTimerEnabled = State.ON.equals(ac.getStopTimer());
                boolean isTimeEqual = Integer.valueOf(hour).equals(ac.getStopTimerHours()) && Integer.valueOf(minute).equals(ac.getStopTimerMinutes());

                if (isStopTimerEnabled && isTimeEqual) {
                    showTimeEqualsError(R.string.ac_settings_timer_start_equal_values_error_message);
                    startTimerHoursTextView.setText("");
                    startTimerMinutesTextView.setText("");
                } else {
                    setTimerTime(startTimerHoursTextView, hour);
                    setTimerTime(startTimerMinutesTextView, minute);

                    // Stored locally before the reply, so updateUI and the switch listener already
                    // see a time. The request turns the timer ON and sends hour and minute in one
                    // command.
                    ac.setStartTimerHours(hour);
                    ac.setStartTimerMinutes(minute);

                    AcDeviceParams deviceParams = new AcDeviceParams.Builder()
                            .setStartTimer(State.ON)
                            .setStartTimerHours(hour)
                            .setStartTimerMinutes(minute)
                            .build();

                    deviceParams.setTimezone(currentTimezone == null ? Float.valueOf(0) : Float.valueOf(currentTimezone.getValue()));

                    UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(new DeviceParams<>(ac.getUid(), deviceParams));
                    request.setCommandId("777");
                    sendTcpCommand(request);
                }

                // Runs in both branches. After an error it rewrites the fields from any earlier
                // stored time, so the clearing above sticks only when no time was stored before.
                updateUI();
            }
        });
    }

    @OnClick
    public void selectStopTimerTime() {
        // Mirror of selectStartTimerTime, checking against the start timer instead.
        AcTimePickerDialogFragment.show(getSupportFragmentManager(), R.string.ac_settings_timer_stop_time_message, new AcTimePickerDialogFragment.OnSelectTimeListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {

                boolean isStartTimerEnabled = State.ON.equals(ac.getStartTimer());
                boolean isTimeEqual = Integer.valueOf(hour).equals(ac.getStartTimerHours()) && Integer.valueOf(minute).equals(ac.getStartTimerMinutes());

                if (isStartTimerEnabled && isTimeEqual) {
                    showTimeEqualsError(R.string.ac_settings_timer_stop_equal_values_error_message);
                    stopTimerHoursTextView.setText("");
                    stopTimerMinutesTextView.setText("");
                } else {
                    setTimerTime(stopTimerHoursTextView, hour);
                    setTimerTime(stopTimerMinutesTextView, minute);

                    ac.setStopTimerHours(hour);
                    ac.setStopTimerMinutes(minute);

                    AcDeviceParams deviceParams = new AcDeviceParams.Builder()
                            .setStopTimer(State.ON)
                            .setStopTimerHours(hour)
                            .setStopTimerMinutes(minute)
                            .build();

                    deviceParams.setTimezone(currentTimezone == null ? Float.valueOf(0) : Float.valueOf(currentTimezone.getValue()));

                    UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(new DeviceParams<>(ac.getUid(), deviceParams));
                    request.setCommandId("777");
                    sendTcpCommand(request);
                }

                updateUI();
            }
        });
    }

    /**
     * On null only the field is replaced; the label keeps its previous text.
     */
    private void setCurrentTimezone(@Nullable LocalTimezone localTimezone) {
        if (localTimezone != null) {
            currentTimezone = localTimezone;
            timezoneTextView.setText(getString(R.string.timezone, localTimezone.getName(), localTimezone.getCountry()));
        } else {
            currentTimezone = new LocalTimezone();
        }
    }

    /**
     * Writes the fields only when the hour is set and not -1, and writes minutes only when they
     * are non-null. It never clears them; clearing is done by checkForTimerReset and the picker
     * error branches.
     */
    private void setStartTimerTime() {
        if (ac.getStartTimerHours() != null && ac.getStartTimerHours() != -1) {
            setTimerTime(startTimerHoursTextView, ac.getStartTimerHours());
            if (ac.getStartTimerMinutes() != null)
                setTimerTime(startTimerMinutesTextView, ac.getStartTimerMinutes());
        }
    }

    private void setStopTimerTime() {
        if (ac.getStopTimerHours() != null && ac.getStopTimerHours() != -1) {
            setTimerTime(stopTimerHoursTextView, ac.getStopTimerHours());
            if (ac.getStopTimerMinutes() != null)
                setTimerTime(stopTimerMinutesTextView, ac.getStopTimerMinutes());
        }
    }

    /**
     * Formatting of the number is left to DevicesUtils.formatTimeValue.
     */
    private void setTimerTime(TextView textView, int time) {
        textView.setText(DevicesUtils.formatTimeValue(time));
    }

    /**
     * Message-only dialog with an OK button that just closes it.
     */
    private void showTimeEqualsError(@StringRes int message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setMessage(message)
               .setPositiveButton(R.string.ok, null)
               .create()
               .show();
    }

    private void updateTime() {
        // Formats the current time in the chosen zone, not the phone's zone.
        currentTimeTextView.setText(TimezoneUtils.getShortTimeByLocalTimezone(this, currentTimezone));
    }

    /**
     * Called on resume, after device updates, after picks and after a reset, and rebuilds every
     * timer control from the device.
     */
    private void updateUI() {
        updateTime();

        int colorGray = getResources().getColor(R.color.text_dark);
        int colorGray2 = getResources().getColor(R.color.gray);

        // A timer is usable only when its hour is stored and not -1. Otherwise its switch is
        // forced off and its label greyed. Each setChecked here triggers the switch listeners,
        // which send nothing when the state matches the device.
        boolean isAbleToListenStartTimerEvents = ac.getStartTimerHours() != null && ac.getStartTimerHours() != -1;
        boolean isAbleToListenStopTimerEvents = ac.getStopTimerHours() != null && ac.getStopTimerHours() != -1;

        if (isAbleToListenStartTimerEvents) {
            startTimerSwitch.setChecked(State.ON.equals(ac.getStartTimer()));
            startTimerLabelTextView.setTextColor(colorGray);
        } else {
            startTimerSwitch.setChecked(false);
            startTimerLabelTextView.setTextColor(colorGray2);
        }

        if (isAbleToListenStopTimerEvents) {
            stopTimerSwitch.setChecked(State.ON.equals(ac.getStopTimer()));
            stopTimerLabelTextView.setTextColor(colorGray);
        } else {
            stopTimerSwitch.setChecked(false);
            stopTimerLabelTextView.setTextColor(colorGray2);
        }

        setStartTimerTime();
        setStopTimerTime();

        Drawable resetImage;

        // The reset control is disabled only when neither timer has a stored time, and its icon
        // follows the same rule.
        if (!isAbleToListenStartTimerEvents && !isAbleToListenStopTimerEvents) {
            resetTimerTextView.setTextColor(colorGray2);
            resetTimerTextView.setEnabled(false);
            resetImage = AppCompatResources.getDrawable(this, R.drawable.ic_ac_reset_timer_light);
        } else {
            resetTimerTextView.setTextColor(colorGray);
            resetTimerTextView.setEnabled(true);
            resetImage = AppCompatResources.getDrawable(this, R.drawable.ic_ac_reset_timer_dark);
        }

        // Places the icon to the left of the reset text.
        resetTimerTextView.setCompoundDrawablesWithIntrinsicBounds(resetImage, null, null, null);
    }

    /**
     * Called when a "777" reply arrives and when a reset completes.
     */
    private void vibrate() {
        DateUtils.make(this);
    }

    /**
     * Checks the action again, even though it is registered only for TIME_TICK, before refreshing
     * the clock.
     */
    private class TimeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }
        }
    }
}
