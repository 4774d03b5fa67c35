/*
 * Shows and controls one convector, and sends each change to every device in the list passed with
 * it. The fragment reads a convector and a device list from its arguments, draws the convector's
 * state into the bound views, and turns each user action into a ConvectorDeviceParams update.
 * Every update goes through updateDevice, which sends one UpdateDeviceTcpRequest per device in
 * devicesInRoomList. syncDevice is the one refresh path: it runs on resume and on change, delete
 * or get device TCP commands, swaps in the AppSession copy of the convector and rebuilds the views
 * from it. The click handlers read the convector field when they fire, so they act on whatever the
 * last sync stored.
 */
package com.evrovia.rusklimat.ui.devices.convector;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Objects;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.convector.Convector;
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorDeviceParams;
import com.evrovia.rusklimat.network.models.devices.convector.ConvectorMode;
import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.ui.devices.BaseControlSeekBarDeviceFragment;
import com.evrovia.rusklimat.ui.dialogs.TimePickerDialogFragment;
import com.evrovia.rusklimat.ui.views.BulbButton;
import com.evrovia.rusklimat.ui.views.CircleSeekBar;
import com.evrovia.rusklimat.ui.views.ConvectorPowerButton;
import com.evrovia.rusklimat.ui.views.LockableScrollView;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.seekbar.ConvectorSeekBarHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import ru.rusklimat.ballu.R;

public class ConvectorControlFragment extends BaseControlSeekBarDeviceFragment implements CircleSeekBar.OnSeekBarChangeListener {

    /**
     * Packs the convector under "device" and the list under "devicesByType", the keys onCreate
     * reads back. The cast means the passed list must really be an ArrayList, or a
     * ClassCastException is thrown here.
     */
    public static ConvectorControlFragment newInstance(Convector convector, List<Device> deviceList) {

        Bundle args = new Bundle();
        args.putParcelable("device", convector);
        args.putParcelableArrayList("devicesByType", (ArrayList<? extends Parcelable>) deviceList);

        ConvectorControlFragment fragment = new ConvectorControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.seek_bar) public CircleSeekBar seekBar;
    @BindView(R.id.device_name_text_view) public TextView deviceNameTextView;
    @BindView(R.id.current_mode_spinner) public Spinner currentModeSpinner;
    @BindView(R.id.timer_hours) public TextView timerHoursTextView;
    @BindView(R.id.timer_minutes) public TextView timerMinutesTextView;
    /**
     * Holds the 1..max number list shown in the sliding panel that openWheel fills.
     */
    @BindView(R.id.names_grid_view) public ListView numbersListView;
    @BindView(R.id.lock_switch) public SwitchMaterial lockSwitch;
    @BindView(R.id.timer_switch) public SwitchMaterial timerSwitch;
    @BindView(R.id.rooms_count_text_view) public TextView deviceCountTextView;
    @BindView(R.id.parent_scroll_view) public LockableScrollView parentScrollView;
    @BindView(R.id.room_text_view) public TextView roomTextView;
    @BindView(R.id.controls_relative_layout) public RelativeLayout controlsRelativeLayout;
    @BindView(R.id.auto_image_button) public ConvectorPowerButton convectorPowerButton;
    @BindView(R.id.turn_off_image_button) public ImageButton turnOffImageButton;
    @BindView(R.id.device_off_relative_layout) public RelativeLayout deviceOffRelativeLayout;
    @BindView(R.id.bulb_button) public BulbButton bulbButton;

    /**
     * Kept in a field so the listener can remove itself from the view tree observer; it is built
     * once and reused by later syncs.
     */
    public ViewTreeObserver.OnGlobalLayoutListener controlsOnGlobalLayoutListener;
    /**
     * Created in onCreateView once the seek bar is bound, then given this fragment as its progress
     * listener in onActivityCreated.
     */
    public ConvectorSeekBarHelper convectorSeekBarHelper;
    /**
     * Replaced by the session copy on every successful sync, so handlers always use the latest
     * synced values.
     */
    public Convector convector;
    /**
     * Every update is sent to each device here, and its size is shown as the device count.
     */
    public List<Device> devicesInRoomList;

    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_convector_control;
    }

    /**
     * Reads from the convector field, so it gives a value only after onCreate has set it.
     */
    @Override
    public DeviceType deviceType() {
        return convector.getType();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written by newInstance.
        convector = getArguments().getParcelable("device");
        devicesInRoomList = getArguments().getParcelableArrayList("devicesByType");
        if (convector != null) {
            String deviceType = convector.getType() != null ? convector.getType().name() : null;
            String uid = convector.getUid();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentResourcesId(), container, false);

        ButterKnife.bind(this, view);

        // Needs seekBar and parentScrollView, so it must run after ButterKnife.bind.
        convectorSeekBarHelper = new ConvectorSeekBarHelper(seekBar, parentScrollView, CircleSeekBar.Size.XLARGE);

        ImageButton imageButton = view.findViewById(R.id.info_image_button);
        // INVISIBLE rather than GONE keeps the button's space in the layout when the base class
        // disables manuals.
        imageButton.setVisibility(enabledManualButton() ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on, finishing a drag on the seek bar reaches onStopTrackingTouch.
        convectorSeekBarHelper.onSeekBarProgressChangeListener = this;

        lockSwitch.setChecked(convector.getLock().equals(State.ON));
        // The new lock value is the inverse of the last synced lock, not of the switch's own
        // checked state; the params carry only the lock, so no other setting is sent.
        lockSwitch.setOnClickListener(view -> {
            State newLockState = convector.getLock().equals(State.ON) ? State.OFF : State.ON;
            ConvectorDeviceParams params = new ConvectorDeviceParams.Builder()
                    .setLock(newLockState)
                    .build();
            updateDevice(params);

        });

        bulbButton.setState(convector.getLed());
        bulbButton.setOnClickListener(view -> {
            State newLedState = convector.getLed().equals(State.ON) ? State.OFF : State.ON;
            ConvectorDeviceParams params = new ConvectorDeviceParams.Builder()
                    .setLed(newLedState)
                    .build();
            updateDevice(params);
        });

        turnOffImageButton.setOnClickListener(view -> {
            // Equals is called on the constant, so OFF gives ON and any other value, null
            // included, gives OFF.
            State newState = State.OFF.equals(convector.getState())?State.ON:State.OFF;
            ConvectorDeviceParams params = new ConvectorDeviceParams.Builder()
                    .setState(newState)
                    .build();
            updateDevice(params);
        });


        // The power button needs the root view to find its auto label.
        if (getView() != null) {
            convectorPowerButton.setConvector(convector);
            convectorPowerButton.setAutoLabelView(getView().findViewById(R.id.auto_label_text_view));
            convectorPowerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The power value is read from the button when it is clicked and sent on its
                    // own.
                    ConvectorDeviceParams params = new ConvectorDeviceParams.Builder()
                            .setPower(convectorPowerButton.getConvectorPower())
                            .build();
                    updateDevice(params);
                }
            });
        }

        timerSwitch.setChecked(convector.getTimer().equals(State.ON));
        // updateTimer also sends the stored hours and minutes, so toggling keeps the set time.
        timerSwitch.setOnClickListener(view -> updateTimer(convector.getTimer().equals(State.ON) ? State.OFF : State.ON));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, because the session's device list may have changed while the
        // fragment was paused.
        syncDevice();
    }


    @Override
    public void onProgressChanged(CircleSeekBar seekBar, int progress) {
    }


    @Override
    public void onStartTrackingTouch(CircleSeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(CircleSeekBar seekBar) {

        // A goal is sent only when the finger lifts; onProgressChanged does nothing, so a drag
        // does not send a command for each step. The seek bar value equals the value
        // updateGoalTemp reads back.
        int temperature = seekBar.getCurrentProgressValue();
        updateGoalTemp(convector.getMode(), temperature);
    }


    @Override
    public void onTcpCommandReceived(TcpCommand command) {
        // Only these three command types trigger a refresh; every other command is ignored.
        boolean needSync = TcpCommandType.CHANGE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.DELETE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.GET_DEVICE.equals(command.getCommandType());
        if (needSync) {
            syncDevice();
        }
    }


    @OnClick(R.id.open_manual_button_1)
    public void openManual1() {
        openManual();
    }


    @OnClick(R.id.wheel_image_button)
    public void openWheel() {
        // In COOL mode the wheel does not open.
        if (!convector.getMode().equals(ConvectorMode.COOL)) {
            int count = Objects.getTempGoalMaxValue(getResources(), convector);
            // Holds 1..count; for example a count of 3 gives 1, 2, 3.
            Integer[] numbers = new Integer[count];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = i + 1;
            }

            ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_sliding_number, numbers);
            numbersListView.setAdapter(adapter);
            numbersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ArrayAdapter<Integer> adapter = (ArrayAdapter<Integer>) adapterView.getAdapter();
                    final int number = adapter.getItem(position);
                    // Collapses the panel before the goal is sent.
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    // Moves the seek bar first, because updateGoalTemp takes tempGoal from the
                    // seek bar rather than from the picked number.
                    convectorSeekBarHelper.update(convector, number, convector.getCurrentTemp());
                    updateGoalTemp(convector.getMode(), number);

                }
            });
            // Tapping the faded area collapses the panel, while the close button hides it fully.
            slidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }


    @OnClick(R.id.close_panel_image_button)
    public void closePanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }


    public final void syncDevice() {
        List<Device> devices = AppSession.Loader.INSTANCE.getDevices();
        // Looks up this convector's uid in the session list; if it is absent, the else branch at
        // the end finishes the activity.
        Convector tempConvector = (Convector) DevicesUtils.getDeviceByIdOrNull(devices, convector.getUid());
        if (tempConvector != null) {
            convector = tempConvector;
            // Views are touched only while the fragment is attached, since TCP callbacks can call
            // this at other times.
            if (isAdded()) {

                roomTextView.setText(convector.getRoom());
                deviceNameTextView.setVisibility(View.GONE);

                // Which stored goal is shown depends on the current mode.
                int goalTemp = Objects.getGoalByConvectorMode(convector);
                int currentTemp = convector.getCurrentTemp();
                // init comes before enabling and updating, so the helper sets up the seek bar
                // before values are applied.
                convectorSeekBarHelper.init();
                convectorSeekBarHelper.seekBar.setEnabled(true);
                convectorSeekBarHelper.update(convector, goalTemp, currentTemp);

                lockSwitch.setChecked(convector.getLock().equals(State.ON));
                convectorPowerButton.setConvector(convector);
                bulbButton.setState(convector.getLed());
                timerSwitch.setChecked(convector.getTimer().equals(State.ON));

                deviceCountTextView.setText(String.valueOf(devicesInRoomList.size()));

                if (convector.getMode() != null) {
                    // The order must follow ConvectorMode's declaration order, because the
                    // selection below uses the mode's ordinal and the listener maps a position
                    // back through values()[position].
                    List<String> spinnerList = new ArrayList<>();
                    spinnerList.add(ConvectorMode.DAY.toString(getContext()));
                    spinnerList.add(ConvectorMode.NIGHT.toString(getContext()));
                    spinnerList.add(ConvectorMode.COOL.toString(getContext()));
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
                            android.R.layout.simple_spinner_item, spinnerList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            TextView textView = (TextView) view;
                            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            return view;
                        }
                    };
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    currentModeSpinner.setAdapter(spinnerAdapter);
                    // Setting the selection can call onItemSelected with the current mode; the
                    // equals check there returns before anything is sent.
                    currentModeSpinner.setSelection(convector.getMode().ordinal());
                    currentModeSpinner.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                    ConvectorMode selectedMode = ConvectorMode.values()[position];
                                    // Colours the shown item with the selected mode's colour; the
                                    // first child may not be laid out yet, hence the null check.
                                    if (adapterView.getChildAt(0) != null) {
                                        TextView textView = (TextView) adapterView.getChildAt(0);
                                        textView.setTextColor(getResources().getColor(selectedMode.getColorResId()));
                                    }
                                    if (selectedMode.equals(convector.getMode())) {
                                        return;
                                    }
                                    // The mode is stored locally first, so getGoalByConvectorMode
                                    // returns the goal for the newly chosen mode.
                                    convector.setMode(selectedMode);
                                    int temp = Objects.getGoalByConvectorMode(convector);
                                    if (selectedMode.equals(ConvectorMode.NIGHT)) {
                                        int dayTemp = convector.getTempGoalDay() != null ? convector.getTempGoalDay() : 0;
                                        // Night keeps its goal only if goal plus the resource
                                        // difference stays at or below the day goal. With a
                                        // difference of 2 and a day goal of 22, a night goal of 18
                                        // passes (20 <= 22), while 21 fails (23 > 22) and is
                                        // replaced by getTempGoalNightMaxValue for 22. A missing
                                        // day goal counts as 0.
                                        boolean needSetDifference = getResources().getInteger(R.integer.convector_mode_night_difference_to_mode_day) + temp <= dayTemp;
                                        temp = needSetDifference ? temp : Objects.getTempGoalNightMaxValue(getResources(), dayTemp);
                                    }
                                    // The seek bar is moved before sending, because updateGoalTemp
                                    // reads tempGoal from it.
                                    convectorSeekBarHelper.update(convector, temp, convector.getCurrentTemp());
                                    updateGoalTemp(selectedMode, temp);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            }
                    );
                }
                timerHoursTextView.setText(DevicesUtils.formatTimeValue(convector.getHours()));
                timerMinutesTextView.setText(DevicesUtils.formatTimeValue(convector.getMinutes()));

                // Each sync attaches fresh click callbacks to both time fields.
                timerHoursTextView.setOnClickListener(new TimerOnClickCallback());
                timerMinutesTextView.setOnClickListener(new TimerOnClickCallback());

                if (controlsOnGlobalLayoutListener == null) {
                    controlsOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing itself first makes the blur run once for each time it is
                            // registered.
                            controlsRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(controlsOnGlobalLayoutListener);
                            // The blurred snapshot of the visible controls becomes the off
                            // overlay's background; the overlay fades in, then the real controls
                            // are hidden.
                            Bitmap bitmap = Objects.blur(controlsRelativeLayout);
                            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            deviceOffRelativeLayout.setBackgroundDrawable(drawable);
                            deviceOffRelativeLayout.animate().alpha(1);
                            controlsRelativeLayout.setVisibility(View.GONE);
                        }
                    };
                }

                // When off, the controls are shown and the overlay is made transparent, so the
                // next layout pass can blur the laid-out controls.
                if (convector.getState().equals(State.OFF)) {
                    deviceOffRelativeLayout.setVisibility(View.VISIBLE);
                    deviceOffRelativeLayout.setAlpha(0);
                    controlsRelativeLayout.setVisibility(View.VISIBLE);

                    controlsRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(controlsOnGlobalLayoutListener);
                    turnOffImageButton.setImageResource(R.drawable.ic_turn_off_red);
                } else {
                    // When on, the overlay is hidden and the controls stay visible, so nothing is
                    // blurred.
                    deviceOffRelativeLayout.setVisibility(View.GONE);
                    controlsRelativeLayout.setVisibility(View.VISIBLE);
                    turnOffImageButton.setImageResource(R.drawable.ic_turn_off_dark);
                }
            }
        } else if (getActivity() != null) {
            // The convector is no longer in the session list, so the screen is closed.
            getActivity().finish();
        }
    }


    /**
     * Sends the same params to each device in the list, one request per uid; an empty list sends
     * nothing.
     */
    public void updateDevice(ConvectorDeviceParams params) {
        for (Device device : devicesInRoomList) {
            String uid = device.getUid();
            DeviceParams deviceParams = new DeviceParams(uid, params);
            UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(deviceParams);
            baseTcpActivity.sendTcpCommand(request);
        }
    }


    /**
     * DAY and NIGHT also save the goal under their own field. Every mode sends the mode plus
     * tempGoal, and tempGoal comes from the seek bar, so callers move the seek bar before calling.
     */
    public final void updateGoalTemp(ConvectorMode mode, int goalTemp) {
        ConvectorDeviceParams.Builder builder = new ConvectorDeviceParams.Builder();

        // other modes keep no separate goal
        switch (mode) {
            case DAY: {
                builder.setTempGoalDay(goalTemp);
                break;
            }
            case NIGHT: {
                builder.setTempGoalNight(goalTemp);
                break;
            }
        }
        builder.setMode(mode);

        builder.setTempGoal(seekBar.getCurrentProgressValue());
        ConvectorDeviceParams params = builder.build();
        updateDevice(params);
    }


    public final void updateTimer(State state) {
        // Sends the timer state together with the stored hours and minutes, so one request carries
        // both the switch and the time.
        ConvectorDeviceParams params = new ConvectorDeviceParams.Builder()
                .setTimer(state)
                .setHours(convector.getHours())
                .setMinutes(convector.getMinutes())
                .build();
        updateDevice(params);
    }


    /**
     * Opens a time picker preset with the stored hours and minutes, and applies the picked time
     * locally before sending it.
     */
    public class TimerOnClickCallback implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Integer hours = convector.getHours();
            Integer minutes = convector.getMinutes();
            TimePickerDialogFragment.Companion.show(getChildFragmentManager(),
                    null,
                    null,
                    hours,
                    minutes,
                    new TimePickerDialogFragment.OnTimeSelectListener() {
                        @Override
                        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {}

                        @Override
                        public void onTimeSelected(int hourOfDay, int minute) {
                            // Stored on the local convector so updateTimer and the text fields use
                            // the new time before the next sync.
                            convector.setHours(hourOfDay);
                            convector.setMinutes(minute);
                            timerHoursTextView.setText(DevicesUtils.formatTimeValue(convector.getHours()));
                            timerMinutesTextView.setText(DevicesUtils.formatTimeValue(convector.getMinutes()));
                            // Resends with the current timer state, so picking a time does not
                            // switch the timer on or off.
                            updateTimer(convector.getTimer());
                        }
                    });
        }
    }
}
