/*
 * Shows and controls one air conditioner: it draws the device's power, mode, target temperature,
 * fan speed and swing, sleep and turbo flags, and turns each user action into a partial
 * AcDeviceParams update sent over TCP. syncAc is the path from the session's cached device list to
 * the views. It runs on resume and whenever a change, delete or get device command arrives, so the
 * screen follows what the device reports back. All handlers share the ac field, which each
 * successful sync replaces. updateParams is the single place where requests leave the fragment.
 */
package com.evrovia.rusklimat.ui.devices.ac;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.annimon.stream.Objects;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.ac.Ac;
import com.evrovia.rusklimat.network.models.devices.ac.AcDeviceParams;
import com.evrovia.rusklimat.network.models.devices.ac.AcFanSpeed;
import com.evrovia.rusklimat.network.models.devices.ac.AcMode;
import com.evrovia.rusklimat.network.models.devices.ac.AcSleepMode;
import com.evrovia.rusklimat.network.models.devices.ac.AcSwingMode;
import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment;
import com.evrovia.rusklimat.ui.views.AcCircleSeekBarView;
import com.evrovia.rusklimat.ui.views.AcControlButton;
import com.evrovia.rusklimat.ui.views.AcModeButton;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.DevicesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.rusklimat.ballu.R;

/**
 * Builds on BaseDeviceTcpFragment, whose onTcpCommandReceived hook and baseTcpActivity field
 * connect this screen to the TCP channel.
 */
public class AcControlFragment extends BaseDeviceTcpFragment {

    @BindView(R.id.turn_off_image_button)
    public ImageButton turnOffImageButton;
    @BindView(R.id.top_modes_layout)
    public View topModesLayout;
    @BindView(R.id.seek_bar)
    public AcCircleSeekBarView seekBar;
    @BindView(R.id.auto_button)
    public AcModeButton autoButton;
    @BindView(R.id.cool_button)
    public AcModeButton coolButton;
    @BindView(R.id.dry_button)
    public AcModeButton dryButton;
    @BindView(R.id.heat_button)
    public AcModeButton heatButton;
    @BindView(R.id.fan_button)
    public AcModeButton fanButton;
    @BindView(R.id.sleep_button)
    public AcControlButton sleepButton;
    @BindView(R.id.turbo_button)
    public AcControlButton turboButton;
    @BindView(R.id.swing_button)
    public AcControlButton swingButton;
    @BindView(R.id.bottom_modes_layout)
    public View bottomModesLayout;
    @BindView(R.id.main_content_seek_bar_layout)
    public View mainContentSeekBarLayout;
    @BindView(R.id.main_content_seek_bar_shadow_image_view)
    public ImageView mainContentSeekBarShadowImageView;
    @BindView(R.id.off_layout)
    public View offLayout;
    @BindView(R.id.fan_speed_image_view)
    public ImageView fanSpeedImageView;
    @BindView(R.id.name_text_view)
    public TextView nameTextView;
    @BindView(R.id.current_temp_text_view)
    public TextView currentTempTextView;
    @BindView(R.id.goal_temp_text_view)
    public TextView goalTempTextView;

    /**
     * Last known copy of the device; it starts from the arguments and syncAc replaces it with the
     * session's version, so handlers read whatever the latest sync delivered.
     */
    public Ac ac;

    /**
     * Target temperature bounds from integer resources; seek bar progress is temperature minus
     * goalTempMinValue, so progress 0 stands for goalTempMinValue.
     */
    public int goalTempMinValue;
    public int goalTempMaxValue;

    /**
     * Holds the pending delayed temperature send so the next seek bar change can cancel it; null
     * until the first change.
     */
    public Timer goalTempUpdatingTimer;

    /**
     * Packs the device and its same-type list into arguments; devicesByType must really be an
     * ArrayList, or the cast throws ClassCastException.
     */
    public static AcControlFragment newInstance(Ac ac, List<Device> devicesByType) {
        Bundle args = new Bundle();
        args.putParcelable("device", ac);
        args.putParcelableArrayList("devicesByType", (ArrayList) devicesByType);
        AcControlFragment fragment = new AcControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance, otherwise getArguments() is null here.
        this.ac = getArguments().getParcelable("device");
        List<Device> devices = getArguments().getParcelableArrayList("devicesByType");

        // Loaded before any sync so syncAc and the seek bar listener can convert between
        // temperature and progress.
        goalTempMinValue = getResources().getInteger(R.integer.ac_temp_min_value);
        goalTempMaxValue = getResources().getInteger(R.integer.ac_temp_max_value);

        if (ac != null) {
        String type = "";
            if (ac.getType() != null) {
                type = ac.getType().name();
            }
            String id = ac.getUid();
        }
    }


    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_ac_control;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ac_control, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the shared device list each time the screen returns, picking up changes
        // made elsewhere, such as in AcSettingsActivity.
        syncAc();
    }

    @Override
    public void onTcpCommandReceived(TcpCommand command) {
        // Any of these three command types may have changed the cached device list, so the views
        // are redrawn from it.
        boolean isChangeDeviceCommand = TcpCommandType.CHANGE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.DELETE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.GET_DEVICE.equals(command.getCommandType());
        if (isChangeDeviceCommand) {
            syncAc();
        }
        String id = "777";
        // Matches the same command id that updateParams stamps on every request this fragment
        // sends.
        if (id.equals(command.getCommandId())) {
            DateUtils.make(getActivity());
        }
    }

    @Override
    public DeviceType deviceType() {
        // Reads ac, which syncAc keeps as the last known device even after it is deleted.
        return ac.getType();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // The swing toggle flips the current value; a null swing mode counts as off, so the first
        // tap sends ON.
        swingButton.set(AcControlButton.Type.SWING);
        swingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcSwingMode acSwingMode;
                if (ac.getSwingMode() != null) {
                    acSwingMode = ac.getSwingMode().equals(AcSwingMode.ON) ? AcSwingMode.OFF : AcSwingMode.ON;
                } else {
                    acSwingMode = AcSwingMode.ON;
                }
                updateParams(new AcDeviceParams.Builder().setSwingMode(acSwingMode).build());
            }
        });

        sleepButton.set(AcControlButton.Type.SLEEP);
        sleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sleep and turbo taps are ignored in DRY and FAN modes, which updateModeState
                // also clears both flags for.
                if (!AcMode.DRY.equals(ac.getMode()) && !AcMode.FAN.equals(ac.getMode())) {
                    // Chooses the branch from isEnabled() on the button, not from ac's sleep mode;
                    // both branches set turbo off locally because sleep and turbo share the single
                    // sleep mode field.
                    if (sleepButton.isEnabled()) {
                        sleepButton.setState(false);
                        turboButton.setState(false);
                        updateParams(new AcDeviceParams.Builder().setSleepMode(AcSleepMode.OFF).build());
                    } else {
                        sleepButton.setState(true);
                        turboButton.setState(false);
                        updateParams(new AcDeviceParams.Builder().setSleepMode(AcSleepMode.SLEEP).build());
                    }
                }
            }
        });

        turboButton.set(AcControlButton.Type.TURBO);
        turboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AcMode.DRY.equals(ac.getMode()) && !AcMode.FAN.equals(ac.getMode())) {
                    if (turboButton.isEnabled()) {
                        turboButton.setState(false);
                        sleepButton.setState(false);
                        // Leaving turbo sends only sleep mode OFF; the fan speed stays at whatever
                        // turbo set.
                        updateParams(new AcDeviceParams.Builder().setSleepMode(AcSleepMode.OFF).build());

                    } else {
                        turboButton.setState(true);
                        sleepButton.setState(false);
                        // Turbo is sent together with SPEED_3; changeFanSpeed relies on this
                        // pairing and drops turbo when any other speed is chosen.
                        updateParams(new AcDeviceParams.Builder()
                                .setSleepMode(AcSleepMode.TURBO)
                                .setFanSpeed(AcFanSpeed.SPEED_3)
                                .build());
                    }

                }
            }
        });

        initModeButton(autoButton, AcMode.AUTO);
        initModeButton(coolButton, AcMode.COOL);
        initModeButton(dryButton, AcMode.DRY);
        initModeButton(heatButton, AcMode.HEAT);
        initModeButton(fanButton, AcMode.FAN);


        seekBar.setOnSeekBarChangeListener(new AcCircleSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onChanged(AcCircleSeekBarView acCircleSeekBarView, int curValue) {
                // Converts progress back to a temperature, e.g. if goalTempMinValue were 16,
                // progress 7 gives 23.
                int formattedProgress = curValue + goalTempMinValue;

                // Only the last value within 500 ms is sent to the device
                if (goalTempUpdatingTimer != null) {
                    goalTempUpdatingTimer.cancel();
                }
                goalTempUpdatingTimer = new Timer();
                // The task runs on the Timer's own thread after 500 ms; it compares with ac's
                // temperature at that time, so dragging back to the current value sends nothing.
                goalTempUpdatingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!ac.getTemp().equals(formattedProgress)) {
                            updateParams(new AcDeviceParams.Builder().setTemp(formattedProgress).build());
                        }
                    }
                }, 500);
            }
        });

        // Sizes the fan speed image from the screen width, e.g. a 1080 px wide display gives a
        // height of 154 px (integer division by 7).
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        fanSpeedImageView.getLayoutParams().height = point.x / 7;
    }

    @OnTouch
    public boolean changeFanSpeed(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                if (!AcMode.AUTO.equals(ac.getMode()) && !AcMode.DRY.equals(ac.getMode())) {
                    // Horizontal zones of the fan speed image, one per speed
                    float minSpeed1 = fanSpeedImageView.getWidth() / 7.5f;
                    float minSpeed2 = fanSpeedImageView.getWidth() / 3.38f;
                    float minSpeed3 = fanSpeedImageView.getWidth() / 1.93f;
                    float minSpeed4 = fanSpeedImageView.getWidth() / 1.38f;
                    float maxSpeed = fanSpeedImageView.getWidth();

                    // Stays null for touches left of minSpeed1, exactly on minSpeed3 or minSpeed4,
                    // or at the full width, and then nothing is sent.
                    AcFanSpeed acFanSpeed = null;
                    if (x >= minSpeed1 && x < minSpeed2) {
                        // The image is switched before any request, so it shows the touched speed
                        // until the next sync redraws it from the device.
                        fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_1);
                        acFanSpeed = AcFanSpeed.SPEED_1;
                    } else if (x >= minSpeed2 && x < minSpeed3) {
                        fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_2);
                        acFanSpeed = AcFanSpeed.SPEED_2;
                    } else if (x > minSpeed3 && x < minSpeed4) {
                        fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_3);
                        acFanSpeed = AcFanSpeed.SPEED_3;
                    } else if (x > minSpeed4 && x < maxSpeed) {
                        fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_auto);
                        acFanSpeed = AcFanSpeed.SPEED_AUTO;
                    }

                    // Tapping the speed already set sends nothing.
                    if (acFanSpeed != null && !acFanSpeed.equals(ac.getFanSpeed())) {
                        // Turbo is tied to SPEED_3, so picking another speed while in turbo also
                        // sends sleep mode OFF in the same request.
                        boolean shouldTurnOffTurboMode = ac.getSleepMode() != null
                                && AcSleepMode.TURBO.equals(ac.getSleepMode())
                                && !acFanSpeed.equals(AcFanSpeed.SPEED_3);
                        if (shouldTurnOffTurboMode) {
                            updateParams(new AcDeviceParams.Builder()
                                    .setFanSpeed(acFanSpeed)
                                    .setSleepMode(AcSleepMode.OFF)
                                    .build());
                        } else {
                            updateParams(new AcDeviceParams.Builder()
                                    .setFanSpeed(acFanSpeed)
                                    .build());
                        }
                    }
                }
                return true;

            default:
                return false;
        }
    }

    @OnClick
    public void openSettings() {
        startActivity(AcSettingsActivity.getIntent(getContext(), ac));
    }

    /**
     * Looks the device up by uid in the session's loader; if it is gone, e.g. after a delete
     * command, the hosting activity is finished.
     */
    public final void syncAc() {
        Ac syncedAc = (Ac) DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.INSTANCE.getDevices(), ac.getUid());
        if (syncedAc != null) {
            // ac is replaced even when the fragment is detached, so later handlers see fresh data;
            // views are only touched when the fragment is added and a state is known.
            ac = syncedAc;
            if (!isAdded() || ac.getState() == null) {
                return;
            }

            nameTextView.setText(ac.getRoom());
            // Any state other than OFF, including ON, counts as running and shows the full control
            // set.
            if (!ac.getState().equals(State.OFF)) {
                topModesLayout.setVisibility(View.VISIBLE);
                mainContentSeekBarShadowImageView.setVisibility(View.VISIBLE);
                mainContentSeekBarLayout.setVisibility(View.VISIBLE);
                bottomModesLayout.setVisibility(View.VISIBLE);
                fanSpeedImageView.setVisibility(View.VISIBLE);
                offLayout.setVisibility(View.GONE);
                turnOffImageButton.setImageResource(R.drawable.ic_turn_off_dark);

                currentTempTextView.setText(getString(R.string.device_temp_pattern, ac.getOuterTemp()));
                // In FAN mode the seek bar pointer is hidden at progress 0 and the goal text shows
                // the mode name in gray instead of a temperature.
                if (AcMode.FAN.equals(ac.getMode())) {
                    seekBar.setHidePointer(true);
                    seekBar.setCurProcess(0);
                    goalTempTextView.setVisibility(View.VISIBLE);
                    goalTempTextView.setText(ac.getMode().getNameResId());
                    goalTempTextView.setTextColor(getResources().getColor(R.color.ac_disable_items_gray));
                } else {
                    seekBar.setHidePointer(false);
                    // Clamps the device temperature into the bar's range, e.g. with bounds 16 to
                    // 30 a reported 32 shows progress 14 and a reported 10 shows 0.
                    if (ac.getTemp() > goalTempMaxValue) {
                        seekBar.setCurProcess(goalTempMaxValue - goalTempMinValue);
                    } else if (ac.getTemp() < goalTempMinValue) {
                        seekBar.setCurProcess(0);
                    } else {
                        seekBar.setCurProcess(ac.getTemp() - goalTempMinValue);
                    }
                    goalTempTextView.setVisibility(View.INVISIBLE);
                }

                boolean swingState = (ac.getSwingMode() != null && AcSwingMode.ON.equals(ac.getSwingMode()));
                swingButton.setState(swingState);

                // Sleep and turbo are both read from the sleep mode field, so at most one of the
                // two buttons is lit after a sync.
                boolean sleepState = ac.getSleepMode() != null && AcSleepMode.SLEEP.equals(ac.getSleepMode());
                sleepButton.setState(sleepState);

                boolean turboState = ac.getSleepMode() != null && AcSleepMode.TURBO.equals(ac.getSleepMode());
                turboButton.setState(turboState);

                // A missing fan speed shows the zero-speed image; an enum value without a case
                // leaves the image unchanged.
                if (ac.getFanSpeed() == null) {
                    fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_0);
                } else {
                    switch (ac.getFanSpeed()) {
                        case SPEED_1:
                            fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_1);
                            break;

                        case SPEED_2:
                            fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_2);
                            break;

                        case SPEED_3:
                            fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_3);
                            break;

                        case SPEED_AUTO:
                            fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_auto);
                            break;
                    }
                }

                // Runs last so the mode-specific overrides, such as clearing sleep and turbo in
                // DRY and FAN or forcing the auto fan image, win over the values set above.
                updateModeState();
            } else {
                topModesLayout.setVisibility(View.INVISIBLE);
                mainContentSeekBarShadowImageView.setVisibility(View.GONE);
                mainContentSeekBarLayout.setVisibility(View.GONE);
                bottomModesLayout.setVisibility(View.INVISIBLE);
                fanSpeedImageView.setVisibility(View.INVISIBLE);
                offLayout.setVisibility(View.VISIBLE);
                turnOffImageButton.setImageResource(R.drawable.ic_turn_off_red);
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * Binds a mode button to its AcMode and a click listener stored on the button, then draws it
     * as an empty circle with the mode's disabled icon until updateModeState lights one.
     */
    public final void initModeButton(AcModeButton modeButton, AcMode acMode) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no known mode nothing is sent, and updateModeState then returns at once as
                // well.
                if (ac.getMode() != null) {
                    boolean modeChanged = !ac.getMode().equals(acMode);
                    if (modeChanged) {
                        // ac's mode is set locally before the request so the temperature lookup
                        // for the request and the immediate redraw below both use the new mode.
                        ac.setMode(acMode);
                        updateParams(new AcDeviceParams.Builder()
                                .setTemp(Objects.getTempByMode(ac))
                                .setMode(acMode)
                                .build());
                    }
                }
                updateModeState();
            }
        };
        modeButton.acMode = acMode;
        modeButton.onClickListener = onClickListener;
        modeButton.setBackgroundResource(R.drawable.ic_ac_circle_empty);
        modeButton.setImageResource(modeButton.acMode.getDisableResId());
    }

    /**
     * Lights exactly one mode button for the current mode; a null mode returns early because a
     * switch on a null enum throws NullPointerException.
     */
    public final void updateModeState() {
        if (ac.getMode() == null) {
            return;
        }
        switch (ac.getMode()) {

            case COOL:
                seekBar.setEnabled(true);
                autoButton.setState(false);
                coolButton.setState(true);
                dryButton.setState(false);
                heatButton.setState(false);
                fanButton.setState(false);
                break;

            case DRY:
                turboButton.setState(false);
                sleepButton.setState(false);
                seekBar.setEnabled(true);
                autoButton.setState(false);
                coolButton.setState(false);
                dryButton.setState(true);
                heatButton.setState(false);
                fanButton.setState(false);
                fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_auto);
                break;

            case FAN:
                turboButton.setState(false);
                sleepButton.setState(false);
                // FAN is the only mode that disables the temperature seek bar, matching the hidden
                // pointer set in syncAc.
                seekBar.setEnabled(false);
                autoButton.setState(false);
                coolButton.setState(false);
                dryButton.setState(false);
                heatButton.setState(false);
                fanButton.setState(true);
                break;

            case HEAT:
                seekBar.setEnabled(true);
                autoButton.setState(false);
                coolButton.setState(false);
                dryButton.setState(false);
                heatButton.setState(true);
                fanButton.setState(false);
                break;

            case AUTO:
                seekBar.setEnabled(true);
                autoButton.setState(true);
                coolButton.setState(false);
                dryButton.setState(false);
                heatButton.setState(false);
                fanButton.setState(false);
                fanSpeedImageView.setImageResource(R.drawable.ic_ac_fan_speed_auto);
                break;
        }
    }

    @OnClick
    public void turnOff() {
        // Without a known state the power button does nothing.
        if (ac.getState() == null) {
            return;
        }
        State state;
        // Only ON turns the device off; any other state, OFF or otherwise, sends ON.
        if (ac.getState().equals(State.ON)) {
            state = State.OFF;
        } else {
            state = State.ON;
        }

        // The views are not changed here; the off or on layout appears only after the device's
        // change comes back and syncAc runs.
        updateParams(new AcDeviceParams.Builder().setState(state).build());
    }

    public final void updateParams(AcDeviceParams params) {
        // Wraps the partial parameters with the device uid, so fields left unset in the builder
        // are meant to stay as they are on the device.
        UpdateDeviceTcpRequest updateDeviceTcpRequest = new UpdateDeviceTcpRequest(new DeviceParams<>(ac.getUid(), params));
        String id = "777";
        updateDeviceTcpRequest.setCommandId(id);
        // Sends through the hosting activity from the base class; responses arrive via
        // onTcpCommandReceived.
        baseTcpActivity.sendTcpCommand(updateDeviceTcpRequest);
    }

}
