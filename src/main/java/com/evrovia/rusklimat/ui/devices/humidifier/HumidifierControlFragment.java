/*
 * Shows one humidifier's state and turns taps and wheel turns into device updates sent over TCP.
 * updateUI is the hub: it re-derives the common mode from the device mode and shows one of three
 * panels (off, prana or normal). For the normal panel it calls createControlsByType, which fills
 * the control grid with toggles whose add order fixes the positions that their click handlers
 * switch on. Every change goes out through updateParams as an update request for this device's
 * uid, and wheel changes first wait one second on one shared Timer. The humidifier field is the
 * shared model: handlers edit it before sending, and onTcpCommandReceived replaces it with the
 * session's copy and redraws, or closes the activity when the device is gone.
 */
package com.evrovia.rusklimat.ui.devices.humidifier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelHorizontalView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.models.BaseItem;
import com.evrovia.rusklimat.models.EmptyItem;
import com.evrovia.rusklimat.models.HumidifierCommonMode;
import com.evrovia.rusklimat.models.TextImageSelectableItem;
import com.evrovia.rusklimat.models.TextTextSelectableItem;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.humidifier.HeatingMode;
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierDeviceParams;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierMode;
import com.evrovia.rusklimat.network.models.devices.humidifier.HumidifierSpeed;
import com.evrovia.rusklimat.network.models.devices.humidifier.LedMode;
import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment;
import com.evrovia.rusklimat.ui.devices.SelectableItemAdapter;
import com.evrovia.rusklimat.ui.views.HumidifierSpeedButton;
import com.evrovia.rusklimat.ui.views.wheel.StringWheelAdapter;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.DevicesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.rusklimat.ballu.R;

/**
 * Screen for one humidifier, created through newInstance so that onCreate finds the device in its
 * arguments; onTcpCommandReceived overrides the base class hook for incoming TCP commands, and
 * baseTcpActivity from the base class does the sending.
 */
public class HumidifierControlFragment extends BaseDeviceTcpFragment {

    /**
     * Local model of the device. onTcpCommandReceived replaces it whole; the toggle handlers,
     * turnOff and onActivityResult edit it in place before they send, so the screen can show a
     * change before the device replies.
     */
    public Humidifier humidifier;
    /**
     * Screen-level mode that DateUtils.parseMode derives from the device mode, in onCreate and at
     * the start of each updateUI; it picks the panel and the grid of controls that are shown.
     */
    public HumidifierCommonMode humidifierCommonMode;
    /**
     * Built in updateUI for manual mode and attached to the value wheel in createControlsByType,
     * so updateUI must build it before it makes that call.
     */
    public StringWheelAdapter manualWheelAdapter;
    /**
     * Built in updateUI for meditation mode and attached to the value wheel in
     * createControlsByType, in the same order as the manual adapter.
     */
    public StringWheelAdapter meditationWheelAdapter;
    /**
     * One timer shared by every wheel listener. Each wheel change cancels the pending send and
     * schedules a new one, so only a position held for a full second is sent; a change on any
     * wheel also drops another wheel's pending send.
     */
    public Timer wheelTimer;

    @BindView(R.id.device_name_text_view)
    public TextView deviceNameTextView;

    @BindView(R.id.room_name_text_view)
    public TextView roomNameTextView;

    @BindView(R.id.mode_text_view)
    public TextView modeTextView;

    @BindView(R.id.settings_image_button)
    public ImageButton settingsImageButton;

    @BindView(R.id.lock_image_button)
    public ImageButton lockImageButton;

    /**
     * Panel shown only while the device state is OFF; it holds the current humidity and
     * temperature readings.
     */
    @BindView(R.id.off_relative_layout)
    public RelativeLayout offRelativeLayout;

    @BindView(R.id.off_current_hum_value_text_view)
    public TextView offCurrentHumValueTextView;

    @BindView(R.id.off_current_temp_value_text_view)
    public TextView offCurrentTempValueTextView;

    /**
     * Panel for the non-prana modes, with the value wheel, the readings, the speed button and the
     * control grid.
     */
    @BindView(R.id.on_relative_layout)
    public RelativeLayout onRelativeLayout;

    /**
     * Container of the value wheel. updateUI hides it, and createControlsByType shows it again
     * only for the manual and meditation modes.
     */
    @BindView(R.id.value_wheel_layout)
    public RelativeLayout valueWheelLayout;

    @BindView(R.id.value_wheel_view)
    public WheelHorizontalView valueWheelView;

    @BindView(R.id.value_arrow_left_image_button)
    public ImageButton valueArrowLeftImageButton;
    @BindView(R.id.value_arrow_right_image_button)
    public ImageButton valueArrowRightImageButton;

    @BindView(R.id.on_current_hum_value_text_view)
    public TextView onCurrentHumValueTextView;

    @BindView(R.id.temp_value_text_view)
    public TextView tempValueTextView;

    /**
     * Speed control. updateUI loads it from the model, and each click sends the speed it reports.
     */
    @BindView(R.id.speed_button)
    public HumidifierSpeedButton speedButton;

    /**
     * Visible only while the model's speed is STATE_0; see setGotGoalHumLabel.
     */
    @BindView(R.id.got_goal_hum_label_text_view)
    public TextView gotGoalHumLabelTextView;


    /**
     * Shown only in meditation mode. updateUI hides it on each redraw and createControlsByType
     * shows it again.
     */
    @BindView(R.id.meditation_time_label_text_view)
    public TextView meditationTimeLabelTextView;

    @BindView(R.id.no_water_label_text_view)
    public TextView noWaterLabelTextView;

    /**
     * Grid of toggle controls; createControlsByType gives it a new adapter on every redraw of the
     * normal panel.
     */
    @BindView(R.id.controls_grid_view)
    public GridView controlsGridView;


    //Prana
    @BindView(R.id.prana_relative_layout)
    public RelativeLayout pranaRelativeLayout;

    /**
     * Shown only in prana auto mode, with a label chosen by the prana ratio.
     */
    @BindView(R.id.prana_auto_multiply_text_view)
    public TextView pranaAutoMultiplyTextView;

    @BindView(R.id.prana_mode_text_view)
    public TextView pranaModeTextView;

    @BindView(R.id.prana_phase_length_text_view)
    public TextView pranaPhaseLengthTextView;

    @BindView(R.id.prana_breath_text_view)
    public TextView pranaBreathTextView;

    @BindView(R.id.prana_breath_delay_text_view)
    public TextView pranaBreathDelayTextView;

    @BindView(R.id.prana_exhalation_text_view)
    public TextView pranaExhalationTextView;

    @BindView(R.id.prana_exhalation_delay_text_view)
    public TextView pranaExhalationDelayTextView;

    /**
     * The multiplied fields show each phase ratio times the prana ratio, as computed by
     * multiplyPranaValue.
     */
    @BindView(R.id.prana_multiply_breath_text_view)
    public TextView pranaMultiplyBreathTextView;

    @BindView(R.id.prana_multiply_breath_delay_text_view)
    public TextView pranaMultiplyBreathDelayTextView;

    @BindView(R.id.prana_multiply_exhalation_text_view)
    public TextView pranaMultiplyExhalationTextView;

    @BindView(R.id.prana_multiply_exhalation_delay_text_view)
    public TextView pranaMultiplyExhalationDelayTextView;

    @BindView(R.id.prana_got_goal_hum_label_text_view)
    public TextView pranaGotGoalHumLabelTextView;

    @BindView(R.id.prana_no_water_label_text_view)
    public TextView pranaNoWaterLabelTextView;

    /**
     * Holds the exercise time wheel, which is visible only in prana auto mode.
     */
    @BindView(R.id.prana_exercise_time_wheel_layout)
    public RelativeLayout pranaExerciseTimeWheelLayout;

    @BindView(R.id.prana_exercise_time_wheel_view)
    public WheelHorizontalView pranaExerciseTimeWheelView;

    @BindView(R.id.prana_exercise_arrow_left_image_button)
    public ImageButton pranaExerciseArrowLeftImageButton;

    @BindView(R.id.prana_exercise_arrow_right_image_button)
    public ImageButton pranaExerciseArrowRightImageButton;

    /**
     * Visible in the prana manual branch and hidden in the prana auto branch.
     */
    @BindView(R.id.prana_manual_change_program_button)
    public Button pranaManualChangeProgramButton;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; create
     * instances through newInstance so the arguments are set.
     */
    public HumidifierControlFragment() {
        //EMPTY
    }

    /**
     * Packs the device and the list into the argument bundle under "device" and "devicesByType";
     * onCreate reads the "device" key back, so the keys must match.
     */
    public static HumidifierControlFragment newInstance(Humidifier device, List<Device> devicesByType) {

        Bundle args = new Bundle();
        args.putParcelable("device", device);
        // A Bundle stores only ArrayLists of Parcelables, so the caller must pass an ArrayList;
        // any other List type fails here with a ClassCastException.
        args.putParcelableArrayList("devicesByType", (ArrayList<? extends Parcelable>) devicesByType);

        HumidifierControlFragment fragment = new HumidifierControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model starts as the device passed to newInstance; device updates later replace it.
        humidifier = getArguments().getParcelable("device");
        getArguments().getParcelableArrayList("devicesByType");
        // The first mode derivation; updateUI repeats it on every redraw.
        humidifierCommonMode = DateUtils.parseMode(humidifier.getMode());

        if (humidifier != null) {
            if (humidifier.getType() != null) {
                humidifier.getType().name();
            }
            humidifier.getUid();
        }
    }

    /**
     * Layout resource id that this fragment reports to the base class.
     */
    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_humidifier_control;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.control_humidifier, menu);
    }

    /**
     * Redraws from the current model on every resume, including the return from the activities
     * this fragment starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Rebuilds the whole screen from the model. It runs on resume, after turnOff, after a mode
     * choice and after each device update. It returns early when the fragment is not attached,
     * because getString and getResources need a host. The device state picks the off panel;
     * otherwise the common mode picks the prana panel or the normal panel, and only the normal
     * panel goes on to createControlsByType.
     */
    public final void updateUI() {
        if (!isAdded()) return;

        // Derived again on every redraw, because a device update or a new mode may have changed
        // the model since the last one.
        humidifierCommonMode = DateUtils.parseMode(humidifier.getMode());

        // When the device is off, only the off panel, the lock button and the two readings show,
        // and the settings button is hidden.
        if (humidifier.getState().equals(State.OFF)) {
            onRelativeLayout.setVisibility(View.GONE);
            offRelativeLayout.setVisibility(View.VISIBLE);
            pranaRelativeLayout.setVisibility(View.GONE);

            settingsImageButton.setVisibility(View.GONE);
            lockImageButton.setVisibility(View.VISIBLE);
            // Both readings are formatted through string patterns from the model's current values.
            offCurrentHumValueTextView.setText(getString(R.string.device_humidity_pattern, humidifier.getCurrentHumidity()));
            offCurrentTempValueTextView.setText(getString(R.string.device_temp_pattern, humidifier.getCurrentTemp()));
        } else {
            // All three panels are hidden first, so only the branch below that matches the mode
            // shows one of them.
            offRelativeLayout.setVisibility(View.GONE);
            onRelativeLayout.setVisibility(View.GONE);
            pranaRelativeLayout.setVisibility(View.GONE);
            settingsImageButton.setVisibility(View.VISIBLE);
            lockImageButton.setVisibility(View.GONE);

            // Mode-specific labels are hidden on each pass and shown again only by the branch that
            // uses them.
            meditationTimeLabelTextView.setVisibility(View.GONE);
            pranaAutoMultiplyTextView.setVisibility(View.GONE);

            // Both prana modes share one panel; the room name is hidden and the title shows the
            // phase delay label instead of the device name.
            if (humidifierCommonMode.equals(HumidifierCommonMode.PRANA_MANUAL) || humidifierCommonMode.equals(HumidifierCommonMode.PRANA_AUTO)) {

                roomNameTextView.setVisibility(View.GONE);
                deviceNameTextView.setText(R.string.humidifier_control_phase_delay_label);

                pranaRelativeLayout.setVisibility(View.VISIBLE);
                pranaPhaseLengthTextView.setText(getString(R.string.humidifier_prana_manual_pattern, humidifier.getPranaRatio()));

                // Each multiplied value is the phase ratio times the prana ratio. For example, a
                // prana ratio of 12 and an inhale ratio of 3 show 36, while a ratio of 0 shows 0.
                pranaMultiplyBreathTextView.setText(multiplyPranaValue(humidifier.getPranaInhaleRatio()));
                pranaMultiplyBreathDelayTextView.setText(multiplyPranaValue(humidifier.getPranaStop1Ratio()));

                pranaMultiplyExhalationTextView.setText(multiplyPranaValue(humidifier.getPranaBreatheRatio()));
                pranaMultiplyExhalationDelayTextView.setText(multiplyPranaValue(humidifier.getPranaStop2Ratio()));

                // The goal and water labels in the prana panel follow the same model rules as
                // those in the normal panel.
                setGotGoalHumLabel(pranaGotGoalHumLabelTextView);
                setNoWaterLabel(pranaNoWaterLabelTextView);

                pranaModeTextView.setText(humidifierCommonMode.getNameResId());

                // Tests the raw device mode, not the common mode, so any prana mode other than
                // PRANA_AUTO takes the manual branch below.
                if (humidifier.getMode().equals(HumidifierMode.PRANA_AUTO)) {

                    pranaAutoMultiplyTextView.setVisibility(View.VISIBLE);
                    // Only the ratios 6, 12, 24 and 36 have a label. Any other ratio leaves the
                    // text as it was, although the view has been made visible.
                    switch (humidifier.getPranaRatio()) {
                        case 6:
                            pranaAutoMultiplyTextView.setText(R.string.humidifier_prana_mode_multiply_a0);
                            break;
                        case 12:
                            pranaAutoMultiplyTextView.setText(R.string.humidifier_prana_mode_multiply_a1);
                            break;
                        case 24:
                            pranaAutoMultiplyTextView.setText(R.string.humidifier_prana_mode_multiply_a2);
                            break;
                        case 36:
                            pranaAutoMultiplyTextView.setText(R.string.humidifier_prana_mode_multiply_a3);
                            break;
                        default:
                            break;
                    }

                    // In auto mode the four phase fields show fixed default strings instead of the
                    // device's ratios.
                    pranaBreathTextView.setText(getString(R.string.humidifier_mode_prana_auto_breath_default_value));
                    pranaBreathDelayTextView.setText(getString(R.string.humidifier_mode_prana_auto_breath_delay_default_value));
                    pranaExhalationTextView.setText(getString(R.string.humidifier_mode_prana_auto_exhalation_default_value));
                    pranaExhalationDelayTextView.setText(getString(R.string.humidifier_mode_prana_auto_exhalation_delay_default_value));

                    pranaExerciseTimeWheelLayout.setVisibility(View.VISIBLE);

                    // The wheel adapter is rebuilt on each redraw from a string array resource.
                    String[] stringValues = getResources().getStringArray(R.array.humidifier_mode_prana_manual_breath_wheel_values);
                    StringWheelAdapter stringWheelAdapter = new StringWheelAdapter(getActivity(), stringValues);

                    stringWheelAdapter.setItemResource(R.layout.item_wheel_view);
                    stringWheelAdapter.setItemTextResource(R.id.item_text_text_view);

                    pranaExerciseTimeWheelView.setViewAdapter(stringWheelAdapter);
                    // DateUtils derives the wheel position from the model's prana ratio, so the
                    // wheel opens on the device's current value.
                    pranaExerciseTimeWheelView.setCurrentItem(DateUtils.getCurrentItemPranaRatioWheel(humidifier.getPranaRatio()));

                    pranaExerciseArrowLeftImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pranaExerciseTimeWheelView.setCurrentItem(pranaExerciseTimeWheelView.getCurrentItem() - 1);
                        }
                    });

                    pranaExerciseArrowRightImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pranaExerciseTimeWheelView.setCurrentItem(pranaExerciseTimeWheelView.getCurrentItem() + 1);
                        }
                    });

                    valueWheelView.removeAllChangingListeners();
                    // On a change, the pending send is cancelled and a new one is scheduled one
                    // second later, so fast turns send only the last position. The task runs on
                    // the Timer's own thread and sends the ratio that DateUtils maps from the new
                    // position.
                    pranaExerciseTimeWheelView.addChangingListener(new OnWheelChangedListener() {

                        @Override
                        public void onChanged(AbstractWheel wheel, final int oldValue, final int newValue) {
                            if (oldValue != newValue) {
                                if (wheelTimer != null) {
                                    wheelTimer.cancel();
                                }

                                wheelTimer = new Timer();
                                wheelTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (humidifier.getPranaRatio() != newValue) {
                                            HumidifierDeviceParams params = new HumidifierDeviceParams.Builder()
                                                    .setPranaRatio(DateUtils.getPranaRatioByPosition(newValue))
                                                    .build();
                                            updateParams(params);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    });

                    // The manual program button is used only in prana manual mode.
                    pranaManualChangeProgramButton.setVisibility(View.GONE);

                } else {
                    // In manual prana the exercise wheel is hidden and the phase fields show the
                    // device's raw ratios, not fixed defaults.
                    pranaExerciseTimeWheelLayout.setVisibility(View.GONE);

                    pranaBreathTextView.setText(String.valueOf(humidifier.getPranaInhaleRatio()));
                    pranaBreathDelayTextView.setText(String.valueOf(humidifier.getPranaStop1Ratio()));
                    pranaExhalationTextView.setText(String.valueOf(humidifier.getPranaBreatheRatio()));
                    pranaExhalationDelayTextView.setText(String.valueOf(humidifier.getPranaStop2Ratio()));

                    pranaManualChangeProgramButton.setVisibility(View.VISIBLE);
                }

            } else {

                // Non-prana modes show the room name and the current-humidity title, the title
                // only when isDeviceNameVisible allows it.
                roomNameTextView.setText(humidifier.getRoom());
                deviceNameTextView.setText(R.string.humidifier_control_current_humidity_label);
                deviceNameTextView.setVisibility(isDeviceNameVisible() ? View.VISIBLE : View.GONE);

                onRelativeLayout.setVisibility(View.VISIBLE);

                // Manual mode builds the goal-humidity wheel adapter and its listener here;
                // createControlsByType later attaches the adapter and sets the position.
                if (humidifierCommonMode.equals(HumidifierCommonMode.MANUAL)) {

                    String[] stringValues = getResources().getStringArray(R.array.humidifier_mode_manual_wheel_values);
                    manualWheelAdapter = new StringWheelAdapter(getActivity(), stringValues);
                    manualWheelAdapter.setItemResource(R.layout.item_wheel_view);
                    manualWheelAdapter.setItemTextResource(R.id.item_text_text_view);

                    // updateUI runs many times and addChangingListener adds to the wheel's list,
                    // so the old listeners are cleared first; otherwise every redraw would add one
                    // more sender.
                    valueWheelView.removeAllChangingListeners();
                    valueWheelView.addChangingListener(new OnWheelChangedListener() {

                        @Override
                        public void onChanged(AbstractWheel wheel, final int oldValue, final int newValue) {
                            if (oldValue != newValue) {
                                if (wheelTimer != null) {
                                    wheelTimer.cancel();
                                }

                                wheelTimer = new Timer();
                                wheelTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The position is turned into a goal, for example position
                                        // 7 gives 65. It is sent only if it differs from the
                                        // model's goal humidity, so settling back on the current
                                        // value sends nothing.
                                        int goalHumidity = goalHumidityByPosition(newValue);
                                        if (humidifier.getGoalHumidity() != goalHumidity) {
                                            HumidifierDeviceParams params = new HumidifierDeviceParams.Builder()
                                                    .setGoalHumidity(goalHumidity)
                                                    .build();
                                            updateParams(params);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    });
                } else if (humidifierCommonMode.equals(HumidifierCommonMode.MEDITATION)) {

                    // Meditation mode builds its own wheel adapter and a listener that sends the
                    // setting for the chosen position, for example position 2 gives 15, with the
                    // same one-second wait.
                    String[] stringValues = getResources().getStringArray(R.array.humidifier_mode_meditation_wheel_values);
                    meditationWheelAdapter = new StringWheelAdapter(getActivity(), stringValues);
                    meditationWheelAdapter.setItemResource(R.layout.item_wheel_view);
                    meditationWheelAdapter.setItemTextResource(R.id.item_text_text_view);

                    valueWheelView.removeAllChangingListeners();
                    valueWheelView.addChangingListener(new OnWheelChangedListener() {

                        @Override
                        public void onChanged(AbstractWheel wheel, final int oldValue, final int newValue) {
                            if (oldValue != newValue) {
                                if (wheelTimer != null) {
                                    wheelTimer.cancel();
                                }

                                wheelTimer = new Timer();
                                wheelTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        int meditationSetting = meditationSettingByPosition(newValue);
                                        // Skips the send when the model already holds that
                                        // setting.
                                        if (humidifier.getMeditationSetting() != meditationSetting) {
                                            HumidifierDeviceParams params = new HumidifierDeviceParams.Builder()
                                                    .setMeditationSetting(meditationSetting)
                                                    .build();
                                            updateParams(params);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    });
                }

                // Hidden here and shown again by createControlsByType only for the modes that use
                // the wheel.
                valueWheelLayout.setVisibility(View.GONE);

                onCurrentHumValueTextView.setText(getString(R.string.device_humidity_pattern, humidifier.getCurrentHumidity()));
                tempValueTextView.setText(getString(R.string.device_temp_pattern, humidifier.getCurrentTemp()));

                // The button starts from the model's speed on each redraw.
                speedButton.setHumidifierSpeed(humidifier.getHumidifierSpeed());

                // Each click sends the speed the button reports at that moment. The model is not
                // changed here, so the screen shows the new speed only after a device update.
                speedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HumidifierDeviceParams params = new HumidifierDeviceParams.Builder()
                                .setHumidifierSpeed(speedButton.getHumidifierSpeed())
                                .build();
                        updateParams(params);
                    }
                });

                // The labels follow the model: goal reached while speed is STATE_0, and no water
                // while that flag is ON.
                setGotGoalHumLabel(gotGoalHumLabelTextView);
                setNoWaterLabel(noWaterLabelTextView);

                modeTextView.setText(humidifierCommonMode.getNameResId());

                // Must run after the mode branch above, because it attaches the wheel adapter that
                // the branch built.
                createControlsByType();
            }
        }
    }

    // Wheel position to goal humidity, 30..85 in steps of 5
    private static int goalHumidityByPosition(int position) {
        // Any position outside 0 to 11 returns 0; createControlsByType holds the inverse table,
        // which maps 30 to 85 back to 0 to 11.
        switch (position) {
            case 0:
                return 30;
            case 1:
                return 35;
            case 2:
                return 40;
            case 3:
                return 45;
            case 4:
                return 50;
            case 5:
                return 55;
            case 6:
                return 60;
            case 7:
                return 65;
            case 8:
                return 70;
            case 9:
                return 75;
            case 10:
                return 80;
            case 11:
                return 85;
            default:
                return 0;
        }
    }

    // Wheel position to meditation setting, 5..60 in steps of 5
    private static int meditationSettingByPosition(int position) {
        // Any position outside 0 to 11 returns 0; createControlsByType holds the inverse table,
        // where 5 maps to 0 and 60 to 11.
        switch (position) {
            case 0:
                return 5;
            case 1:
                return 10;
            case 2:
                return 15;
            case 3:
                return 20;
            case 4:
                return 25;
            case 5:
                return 30;
            case 6:
                return 35;
            case 7:
                return 40;
            case 8:
                return 45;
            case 9:
                return 50;
            case 10:
                return 55;
            case 11:
                return 60;
            default:
                return 0;
        }
    }

    /**
     * Fills the grid for the current common mode: each case adds its items to baseItems and builds
     * an adapter whose click handler switches on the same positions, then the grid gets that
     * adapter. For manual and meditation it also shows the value wheel, attaches the adapter built
     * by updateUI and moves the wheel to the model's value.
     */
    public final void createControlsByType() {

        // A new list on each call, so the grid never keeps items from the previous mode.
        List<BaseItem> baseItems = new ArrayList<>();

        //Reset controls view if needed
        valueWheelLayout.setVisibility(View.GONE);

        SelectableItemAdapter selectableItemAdapter;
        switch (humidifierCommonMode) {
            case MANUAL: {
                valueWheelLayout.setVisibility(View.VISIBLE);
                valueWheelView.setViewAdapter(manualWheelAdapter);

                int pos;
                // Inverse of goalHumidityByPosition, for example a goal of 65 gives position 7.
                // Any value off the 5-step grid from 30 to 85 falls back to position 0.
                switch (humidifier.getGoalHumidity()) {
                    case 30:
                        pos = 0;
                        break;
                    case 35:
                        pos = 1;
                        break;
                    case 40:
                        pos = 2;
                        break;
                    case 45:
                        pos = 3;
                        break;
                    case 50:
                        pos = 4;
                        break;
                    case 55:
                        pos = 5;
                        break;
                    case 60:
                        pos = 6;
                        break;
                    case 65:
                        pos = 7;
                        break;
                    case 70:
                        pos = 8;
                        break;
                    case 75:
                        pos = 9;
                        break;
                    case 80:
                        pos = 10;
                        break;
                    case 85:
                        pos = 11;
                        break;
                    default:
                        pos = 0;
                }
                valueWheelView.setCurrentItem(pos);
                // The arrows are bound again on every call; setOnClickListener replaces the
                // previous handler, so presses never stack.
                valueArrowLeftImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        valueWheelView.setCurrentItem(valueWheelView.getCurrentItem() - 1);
                    }
                });

                valueArrowRightImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        valueWheelView.setCurrentItem(valueWheelView.getCurrentItem() + 1);
                    }
                });

                // Manual uses the same six toggles as auto, placed under the wheel.
                selectableItemAdapter = createManualAndAutoAdapter(baseItems);
                break;
            }
            // Auto, night and yoga share the six-toggle grid and show no wheel.
            case AUTO:
                selectableItemAdapter = createManualAndAutoAdapter(baseItems);
                break;
            // Health and baby first add their four items, then build adapters whose handlers use
            // positions 0 to 3.
            case HEALTH:
                addHealthControls(baseItems);
                selectableItemAdapter = createHealthControlAdapter(baseItems);
                break;
            case NIGHT:
                selectableItemAdapter = createManualAndAutoAdapter(baseItems);
                break;
            case BABY:
                addBabyControls(baseItems);
                selectableItemAdapter = createBabyControlAdapter(baseItems);
                break;
            // Fitness puts an empty placeholder at position 0, so its ion, lock and sound toggles
            // keep positions 1 to 3.
            case FITNESS:
                addFitnessControls(baseItems);
                selectableItemAdapter = createFitnessAdapter(baseItems);
                break;
            case YOGA:
                selectableItemAdapter = createManualAndAutoAdapter(baseItems);
                break;
            case MEDITATION: {
                valueWheelLayout.setVisibility(View.VISIBLE);
                valueWheelView.setViewAdapter(meditationWheelAdapter);

                int pos;
                // Inverse of meditationSettingByPosition, for example 15 gives position 2; any
                // unknown setting falls back to position 0.
                switch (humidifier.getMeditationSetting()) {
                    case 5:
                        pos = 0;
                        break;
                    case 10:
                        pos = 1;
                        break;
                    case 15:
                        pos = 2;
                        break;
                    case 20:
                        pos = 3;
                        break;
                    case 25:
                        pos = 4;
                        break;
                    case 30:
                        pos = 5;
                        break;
                    case 35:
                        pos = 6;
                        break;
                    case 40:
                        pos = 7;
                        break;
                    case 45:
                        pos = 8;
                        break;
                    case 50:
                        pos = 9;
                        break;
                    case 55:
                        pos = 10;
                        break;
                    case 60:
                        pos = 11;
                        break;
                    default:
                        pos = 0;
                }
                valueWheelView.setCurrentItem(pos);
                valueArrowLeftImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        valueWheelView.setCurrentItem(valueWheelView.getCurrentItem() - 1);
                    }
                });

                valueArrowRightImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        valueWheelView.setCurrentItem(valueWheelView.getCurrentItem() + 1);
                    }
                });

                // The meditation time label shows only in this mode; updateUI hid it earlier in
                // the redraw.
                meditationTimeLabelTextView.setVisibility(View.VISIBLE);

                selectableItemAdapter = createManualAndAutoAdapter(baseItems);
                break;
            }
            // Any other mode, such as OFF while the device is powered, gets an empty grid whose
            // clicks do nothing.
            default:
                baseItems.clear();
                selectableItemAdapter = new SelectableItemAdapter(getActivity(), baseItems, new SelectableItemAdapter.SelectableItemOnClickListener() {
                    @Override
                    public void onClick(int position) {
                        //EMPTY
                    }
                });
                break;
        }

        controlsGridView.setAdapter(selectableItemAdapter);
    }

    /**
     * Builds the adapter for the four items added by addBabyControls: positions 0 to 3 are LED,
     * ion, lock and sound. Each click flips that flag in the model and sends only that field, and
     * the four checked calls below mark the items from the model.
     */
    private SelectableItemAdapter createBabyControlAdapter(List<BaseItem> baseItems) {
        SelectableItemAdapter adapter = createSelectableItemAdapter(baseItems, new SelectableItemAdapter.SelectableItemOnClickListener() {
            @Override
            public void onClick(int position) {
                HumidifierDeviceParams.Builder paramsBuilder = new HumidifierDeviceParams.Builder();
                switch (position) {
                    case 0: //led
                        // LED switches between TURN_OFF and RANDOM; any other LED mode counts as
                        // on, so a tap turns it off.
                        humidifier.setLedMode(humidifier.getLedMode().equals(LedMode.TURN_OFF) ? LedMode.RANDOM : LedMode.TURN_OFF);
                        paramsBuilder.setLedMode(humidifier.getLedMode());
                        break;
                    case 1: //ion
                        humidifier.setAnion(humidifier.getAnion().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setAnion(humidifier.getAnion());
                        break;
                    case 2: //lock
                        humidifier.setLock(humidifier.getLock().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setLock(humidifier.getLock());
                        break;
                    case 3: //sound
                        humidifier.setSilence(humidifier.getSilence().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setSilence(humidifier.getSilence());
                        break;
                }

                updateParams(paramsBuilder.build());
            }
        });

        setLedChecked(adapter, 0);
        setIONChecked(adapter, 1);
        setLockChecked(adapter, 2);
        setSilenceChecked(adapter, 3);

        return adapter;
    }

    /**
     * Uses the same positions and handling as the baby adapter: 0 LED, 1 ion, 2 lock, 3 sound,
     * each flipped in the model and sent alone.
     */
    private SelectableItemAdapter createHealthControlAdapter(List<BaseItem> baseItems) {
        SelectableItemAdapter adapter = createSelectableItemAdapter(baseItems, new SelectableItemAdapter.SelectableItemOnClickListener() {
            @Override
            public void onClick(int position) {

                HumidifierDeviceParams.Builder paramsBuilder = new HumidifierDeviceParams.Builder();
                switch (position) {
                    case 0: //led
                        humidifier.setLedMode(humidifier.getLedMode().equals(LedMode.TURN_OFF) ? LedMode.RANDOM : LedMode.TURN_OFF);
                        paramsBuilder.setLedMode(humidifier.getLedMode());
                        break;
                    case 1: //ion
                        humidifier.setAnion(humidifier.getAnion().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setAnion(humidifier.getAnion());
                        break;
                    case 2: //lock
                        humidifier.setLock(humidifier.getLock().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setLock(humidifier.getLock());
                        break;
                    case 3: //sound
                        humidifier.setSilence(humidifier.getSilence().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setSilence(humidifier.getSilence());
                        break;
                }

                updateParams(paramsBuilder.build());
            }
        });

        setLedChecked(adapter, 0);
        setIONChecked(adapter, 1);
        setLockChecked(adapter, 2);
        setSilenceChecked(adapter, 3);

        return adapter;
    }

    /**
     * Position 0 is the EmptyItem placeholder and has no case here and no checked state below;
     * positions 1 to 3 flip ion, lock and sound.
     */
    private SelectableItemAdapter createFitnessAdapter(List<BaseItem> baseItems) {

        SelectableItemAdapter adapter = createSelectableItemAdapter(baseItems, new SelectableItemAdapter.SelectableItemOnClickListener() {
            @Override
            public void onClick(int position) {

                HumidifierDeviceParams.Builder paramsBuilder = new HumidifierDeviceParams.Builder();
                switch (position) {
                    case 1: //ion
                        humidifier.setAnion(humidifier.getAnion().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setAnion(humidifier.getAnion());
                        break;
                    case 2: //lock
                        humidifier.setLock(humidifier.getLock().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setLock(humidifier.getLock());
                        break;
                    case 3: //sound
                        humidifier.setSilence(humidifier.getSilence().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setSilence(humidifier.getSilence());
                        break;
                }

                updateParams(paramsBuilder.build());
            }
        });

        setIONChecked(adapter, 1);
        setLockChecked(adapter, 2);
        setSilenceChecked(adapter, 3);

        return adapter;
    }

    /**
     * Unlike the other builders, this one adds its own six items first, in the order LED, warm
     * mist, UV, ion, lock, sound, and the click positions below must follow that order.
     */
    public final SelectableItemAdapter createManualAndAutoAdapter(List<BaseItem> baseItems) {
        addManualAndAutoControls(baseItems);

        SelectableItemAdapter adapter = createSelectableItemAdapter(baseItems, new SelectableItemAdapter.SelectableItemOnClickListener() {
            @Override
            public void onClick(int position) {

                HumidifierDeviceParams.Builder paramsBuilder = new HumidifierDeviceParams.Builder();
                switch (position) {
                    case 0: //led
                        humidifier.setLedMode(humidifier.getLedMode().equals(LedMode.TURN_OFF) ? LedMode.RANDOM : LedMode.TURN_OFF);
                        paramsBuilder.setLedMode(humidifier.getLedMode());
                        break;
                    // The heating mode packs warm mist and UV into one value, and this case flips
                    // only warm mist. For example, ULTRAVIOLET becomes BOTH_TURN_ON and HEAT
                    // becomes BOTH_TURN_OFF.
                    case 1: //heating mode warm mist, keeps the uv part
                        switch (humidifier.getHeatingMode()) {
                            case BOTH_TURN_OFF:
                                humidifier.setHeatingMode(HeatingMode.HEAT);
                                break;
                            case HEAT:
                                humidifier.setHeatingMode(HeatingMode.BOTH_TURN_OFF);
                                break;
                            case ULTRAVIOLET:
                                humidifier.setHeatingMode(HeatingMode.BOTH_TURN_ON);
                                break;
                            case BOTH_TURN_ON:
                                humidifier.setHeatingMode(HeatingMode.ULTRAVIOLET);
                                break;
                        }
                        paramsBuilder.setHeatingMode(humidifier.getHeatingMode());
                        break;
                    case 2: //uv, keeps the warm mist part
                        // For example, HEAT becomes BOTH_TURN_ON and BOTH_TURN_ON becomes HEAT, so
                        // the warm mist part stays as it was.
                        switch (humidifier.getHeatingMode()) {
                            case BOTH_TURN_OFF:
                                humidifier.setHeatingMode(HeatingMode.ULTRAVIOLET);
                                break;
                            case HEAT:
                                humidifier.setHeatingMode(HeatingMode.BOTH_TURN_ON);
                                break;
                            case ULTRAVIOLET:
                                humidifier.setHeatingMode(HeatingMode.BOTH_TURN_OFF);
                                break;
                            case BOTH_TURN_ON:
                                humidifier.setHeatingMode(HeatingMode.HEAT);
                                break;
                        }
                        paramsBuilder.setHeatingMode(humidifier.getHeatingMode());
                        break;
                    case 3: //ion
                        humidifier.setAnion(humidifier.getAnion().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setAnion(humidifier.getAnion());
                        break;
                    case 4: //lock
                        humidifier.setLock(humidifier.getLock().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setLock(humidifier.getLock());
                        break;
                    case 5: //sound
                        humidifier.setSilence(humidifier.getSilence().equals(State.ON) ? State.OFF : State.ON);
                        paramsBuilder.setSilence(humidifier.getSilence());
                        break;
                }

                updateParams(paramsBuilder.build());
            }
        });

        setLedChecked(adapter, 0);
        // BOTH_TURN_ON checks both the warm mist and UV items; HEAT checks only warm mist, and
        // ULTRAVIOLET only UV.
        boolean isBothEnabled = humidifier.getHeatingMode().equals(HeatingMode.BOTH_TURN_ON);
        setWarmMistChecked(adapter, 1, isBothEnabled);
        setUVChecked(adapter, 2, isBothEnabled);
        setIONChecked(adapter, 3);
        setLockChecked(adapter, 4);
        setSilenceChecked(adapter, 5);

        return adapter;
    }

    /**
     * Every grid adapter is built here, so all modes share the default and checked background
     * selectors.
     */
    public final SelectableItemAdapter createSelectableItemAdapter(List<BaseItem> baseItems, SelectableItemAdapter.SelectableItemOnClickListener listener) {
        SelectableItemAdapter adapter = new SelectableItemAdapter(getActivity(), baseItems,
                listener);

        adapter.defaultBackground = getResources().getDrawable(R.drawable.selector_humidifier_control_default);
        adapter.checkedBackground = getResources().getDrawable(R.drawable.selector_humidifier_control_checked);

        return adapter;
    }

    /**
     * Each add method appends one item, so the order of calls sets each item's position in the
     * grid.
     */
    public final void addLedControl(List<BaseItem> baseItems) {
        baseItems.add(new TextImageSelectableItem(R.string.humidifier_control_state_led_off,
                R.string.humidifier_control_state_led_on,
                R.drawable.ic_humidifier_led_dark,
                R.drawable.ic_humidifier_led_white));
    }

    /**
     * Ion, warm mist and UV use text-only items with off and on labels plus a name; LED, lock and
     * sound pair their labels with dark and white icons.
     */
    public final void addIONControl(List<BaseItem> baseItems) {
        baseItems.add(new TextTextSelectableItem(R.string.humidifier_control_state_off,
                R.string.humidifier_control_state_on,
                R.string.humidifier_control_name_ion));
    }

    public final void addLockControl(List<BaseItem> baseItems) {
        baseItems.add(new TextImageSelectableItem(R.string.humidifier_control_state_lock_off,
                R.string.humidifier_control_state_lock_on,
                R.drawable.ic_humidifier_lock_dark,
                R.drawable.ic_humidifier_lock_white));
    }

    public final void addSilenceControl(List<BaseItem> baseItems) {
        baseItems.add(new TextImageSelectableItem(R.string.humidifier_control_state_sound_off,
                R.string.humidifier_control_state_sound_on,
                R.drawable.ic_humidifier_speaker_dark,
                R.drawable.ic_humidifier_speaker_white));
    }

    public final void addWarmMistControl(List<BaseItem> baseItems) {
        baseItems.add(new TextTextSelectableItem(R.string.humidifier_control_state_off,
                R.string.humidifier_control_state_on,
                R.string.humidifier_control_name_warm_mist));
    }

    public final void addUVControl(List<BaseItem> baseItems) {
        baseItems.add(new TextTextSelectableItem(R.string.humidifier_control_state_off,
                R.string.humidifier_control_state_on,
                R.string.humidifier_control_name_uv));
    }

    /**
     * This order defines positions 0 to 5 for createManualAndAutoAdapter's click switch and
     * checked calls; a change here needs a matching change there.
     */
    private void addManualAndAutoControls(List<BaseItem> baseItems) {
        addLedControl(baseItems);
        addWarmMistControl(baseItems);
        addUVControl(baseItems);
        addIONControl(baseItems);
        addLockControl(baseItems);
        addSilenceControl(baseItems);
    }

    /**
     * The placeholder keeps ion, lock and sound at positions 1 to 3, matching
     * createFitnessAdapter.
     */
    private void addFitnessControls(List<BaseItem> baseItems) {
        baseItems.add(new EmptyItem());
        addIONControl(baseItems);
        addLockControl(baseItems);
        addSilenceControl(baseItems);
    }

    /**
     * Positions 0 to 3 are LED, ion, lock and sound, matching createBabyControlAdapter.
     */
    private void addBabyControls(List<BaseItem> baseItems) {
        addLedControl(baseItems);
        addIONControl(baseItems);
        addLockControl(baseItems);
        addSilenceControl(baseItems);
    }

    /**
     * Positions 0 to 3 are LED, ion, lock and sound, matching createHealthControlAdapter.
     */
    private void addHealthControls(List<BaseItem> baseItems) {
        addLedControl(baseItems);
        addIONControl(baseItems);
        addLockControl(baseItems);
        addSilenceControl(baseItems);
    }

    /**
     * Wraps the params with this device's uid into an update request and hands it to the host
     * activity to send. Click handlers call it on the UI thread, and the wheel timer tasks call it
     * on the Timer's thread.
     */
    public final void updateParams(HumidifierDeviceParams params) {
        DeviceParams<HumidifierDeviceParams> deviceParams = new DeviceParams<>(humidifier.getUid(), params);
        UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(deviceParams);
        baseTcpActivity.sendTcpCommand(request);
    }

    @Override
    public DeviceType deviceType() {
        return humidifier.getType();
    }

    /**
     * The goal-reached label is tied to speed STATE_0 in the model.
     */
    public final void setGotGoalHumLabel(TextView textView) {
        textView.setVisibility(humidifier.getHumidifierSpeed().equals(HumidifierSpeed.STATE_0) ? View.VISIBLE : View.GONE);
    }

    /**
     * The no-water label is visible while the model's no-water flag is ON.
     */
    public final void setNoWaterLabel(TextView textView) {
        textView.setVisibility(humidifier.getNoWater().equals(State.ON) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.change_mode_button)
    public void changeMode() {
        // Request code 1 is the one onActivityResult checks for the chosen mode.
        startActivityForResult(HumidifierSelectModeActivity.getIntent(getActivity(), humidifier), 1);
    }

    @OnClick(R.id.settings_image_button)
    public void openSettings() {
        // Opens the settings screen with the current model.
        startActivity(BaseHumidifierUpdateActivity.getIntent(getActivity(), HumidifierSettingsActivity.class, humidifier));
    }

    @OnClick(R.id.change_manual_program_button)
    public void changeManualProgram() {
        // Opens the prana manual program editor for this device.
        startActivity(HumidifierUpdatePranaManualActivity.getIntent(getActivity(), humidifier));
    }

    @OnClick(R.id.lock_image_button)
    public void lock() {
        // Sends the opposite of the model's lock state without changing the model, so the screen
        // shows the new lock only after a device update arrives.
        State state = humidifier.getLock().equals(State.ON) ? State.OFF : State.ON;
        HumidifierDeviceParams parameters = new HumidifierDeviceParams.Builder().setLock(state).build();
        updateParams(parameters);
    }

    @OnClick(R.id.turn_off_button)
    public void turnOff() {
        // Toggles power: ON becomes OFF and any other state becomes ON. The model changes first
        // and the screen is redrawn right after sending, so the panel switches before the device
        // replies.
        humidifier.setState(humidifier.getState().equals(State.ON) ? State.OFF : State.ON);
        HumidifierDeviceParams.Builder paramsBuilder = new HumidifierDeviceParams.Builder();

        paramsBuilder.setState(humidifier.getState());

        updateParams(paramsBuilder.build());

        updateUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the mode picker's result is handled, matched by request code 1 from changeMode.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // The picker returns its choice as a parcelable common mode under "selectedMode".
                HumidifierCommonMode commonMode = (HumidifierCommonMode) data.getParcelableExtra("selectedMode");
                humidifierCommonMode = commonMode;
                modeTextView.setText(commonMode.getNameResId());

                HumidifierDeviceParams.Builder paramsBuilder = new HumidifierDeviceParams.Builder();
                // Maps the chosen screen mode to a device mode. Manual maps to
                // HUMIDITY_TURN_ON_HUM_AND_SPEED and prana manual to PRANA, and an unmatched mode
                // falls back to AUTO.
                HumidifierMode mode = HumidifierMode.AUTO;
                switch (commonMode) {

                    case MANUAL:
                        mode = HumidifierMode.HUMIDITY_TURN_ON_HUM_AND_SPEED;
                        break;
                    case PRANA_MANUAL:
                        mode = HumidifierMode.PRANA;
                        break;
                    case PRANA_AUTO:
                        mode = HumidifierMode.PRANA_AUTO;
                        break;
                    case OFF:
                        mode = HumidifierMode.OFF;
                        break;
                    case FITNESS:
                        mode = HumidifierMode.FITNESS;
                        break;
                    case YOGA:
                        mode = HumidifierMode.YOGA;
                        break;
                    case BABY:
                        mode = HumidifierMode.BABY;
                        break;
                    case NIGHT:
                        mode = HumidifierMode.NIGHT;
                        break;
                    case HEALTH:
                        mode = HumidifierMode.HEALTH;
                        break;
                    case AUTO:
                        mode = HumidifierMode.AUTO;
                        break;
                    case MEDITATION:
                        mode = HumidifierMode.MEDITATION;
                        break;
                    default:
                        break;
                }

                paramsBuilder.setMode(mode);

                // The controls are rebuilt for the chosen mode right away, before the device
                // confirms the change: as in turnOff, the local model takes the mode, and updateUI
                // gives the wheel this mode's values and listener.
                humidifier.setMode(mode);
                updateUI();

                // Sent after the local redraw; a later device update replaces the model through
                // onTcpCommandReceived.
                updateParams(paramsBuilder.build());
            }
        }
    }

    /**
     * On change, delete and get commands, looks the device up again by uid in the session's device
     * list. A found device replaces the model and the screen is redrawn; a missing one, for
     * example after deletion, closes the host activity. Other command types are ignored.
     */
    @Override
    public void onTcpCommandReceived(TcpCommand command) {
        boolean needUpdate = TcpCommandType.CHANGE_DEVICE.equals(command.getCommandType()) ||
                TcpCommandType.DELETE_DEVICE.equals(command.getCommandType()) ||
                TcpCommandType.GET_DEVICE.equals(command.getCommandType());

        if (needUpdate) {
            // The cast requires the session entry with this uid to be a Humidifier.
            Humidifier updatedDevice = (Humidifier) DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.INSTANCE.getDevices(), humidifier.getUid());
            if (updatedDevice != null) {
                humidifier = updatedDevice;
                updateUI();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Values above zero are multiplied by the prana ratio, for example ratio 6 and value 4 give
     * "24"; zero or a negative value is returned as it is.
     */
    public final String multiplyPranaValue(int value) {
        return value > 0 ? String.valueOf(humidifier.getPranaRatio() * value) : String.valueOf(value);
    }

    /**
     * Each checked method writes one item's flag into the adapter's boolean array and asks the
     * grid to redraw; the position must match where the item was added. UV is checked for
     * ULTRAVIOLET, or when the caller reports both heating parts on.
     */
    public final void setUVChecked(SelectableItemAdapter selectableItemAdapter, int position, boolean isBothEnab) {
        boolean isEnable = humidifier.getHeatingMode().equals(HeatingMode.ULTRAVIOLET) || isBothEnab;
        selectableItemAdapter.selectedItemsBooleanArray.put(position, isEnable);
        selectableItemAdapter.notifyDataSetChanged();
    }

    /**
     * Warm mist is checked for HEAT, or when the caller reports both heating parts on.
     */
    public final void setWarmMistChecked(SelectableItemAdapter selectableItemAdapter, int position, boolean isBothEnab) {
        boolean isEnable = humidifier.getHeatingMode().equals(HeatingMode.HEAT) || isBothEnab;
        selectableItemAdapter.selectedItemsBooleanArray.put(position, isEnable);
        selectableItemAdapter.notifyDataSetChanged();
    }

    /**
     * LED is checked for any LED mode except TURN_OFF.
     */
    public final void setLedChecked(SelectableItemAdapter selectableItemAdapter, int position) {
        boolean isEnable = !humidifier.getLedMode().equals(LedMode.TURN_OFF);
        selectableItemAdapter.selectedItemsBooleanArray.put(position, isEnable);
        selectableItemAdapter.notifyDataSetChanged();
    }

    /**
     * Ion is checked while anion is ON.
     */
    public final void setIONChecked(SelectableItemAdapter selectableItemAdapter, int position) {
        boolean isEnable = humidifier.getAnion().equals(State.ON);
        selectableItemAdapter.selectedItemsBooleanArray.put(position, isEnable);
        selectableItemAdapter.notifyDataSetChanged();
    }

    /**
     * Lock is checked while lock is ON.
     */
    public final void setLockChecked(SelectableItemAdapter selectableItemAdapter, int position) {
        boolean isEnable = humidifier.getLock().equals(State.ON);
        selectableItemAdapter.selectedItemsBooleanArray.put(position, isEnable);
        selectableItemAdapter.notifyDataSetChanged();
    }

    /**
     * Checked while silence is OFF. The click handler flips silence, so a tap on a checked item
     * sets silence to ON.
     */
    public final void setSilenceChecked(SelectableItemAdapter selectableItemAdapter, int position) {
        boolean isEnable = humidifier.getSilence().equals(State.OFF);
        selectableItemAdapter.selectedItemsBooleanArray.put(position, isEnable);
        selectableItemAdapter.notifyDataSetChanged();
    }
}
