/*
 * Shows one heated-floor device and sends the user's changes to it: clicks and picker results are
 * turned into FloorDeviceParams and sent as a TCP update through the base class, while calendar
 * on/off changes go over REST through the data provider. The shared Floor field is the local
 * snapshot that every handler reads. syncDevice replaces it from the session device list on resume
 * and after device-related TCP commands, then updateUI redraws from it. Calendar REST replies ask
 * for the calendar slots again over TCP, and the GET_CALENDAR_TIME_SLOTS reply in turn redraws the
 * screen.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.AppSession;
import com.evrovia.rusklimat.models.CalendarLaunchMode;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarDevice;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.network.models.devices.floor.FloorCoverType;
import com.evrovia.rusklimat.network.models.devices.floor.FloorDeviceParams;
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;
import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorMode;
import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorType;
import com.evrovia.rusklimat.network.models.rest.request.UpdateCalendarSlotsRequest;
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse;
import com.evrovia.rusklimat.network.models.tcp.TcpCommand;
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType;
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams;
import com.evrovia.rusklimat.network.models.tcp.request.GetCalendarSlotsTcpRequest;
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider;
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity;
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction;
import com.evrovia.rusklimat.ui.dialogs.NumberPickerDialogFragment;
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment;
import com.evrovia.rusklimat.ui.language.AppLanguage;
import com.evrovia.rusklimat.ui.other.PdfViewActivity;
import com.evrovia.rusklimat.ui.views.FloorModeButton;
import com.evrovia.rusklimat.utils.CalendarSlotUtils;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import ru.rusklimat.ballu.R;

/**
 * Фрагмент для управления теплыми полами.
 */

public class FloorControlFragment extends BaseDeviceTcpFragment {

    @BindView(R.id.main_title_text_view)
    protected TextView nameTextView;
    @BindView(R.id.main_content_circle_image_view)
    protected ImageView mainContentCircleImageView;
    @BindView(R.id.main_content_circle_heading_image_view)
    protected ImageView mainContentCircleHeatingImageView;
    @BindView(R.id.off_main_content_layout)
    protected View offMainContentLayout;
    @BindView(R.id.on_main_content_layout)
    protected View onMainContentLayout;
    @BindView(R.id.on_main_content_mode_eco_layout)
    protected View onMainContentModeEcoLayout;
    @BindView(R.id.floor_error_main_content_layout)
    protected View errorMainContentLayout;
    @BindView(R.id.floor_error_main_long_text_view)
    protected TextView errorLongDescriptionTextView;
    @BindView(R.id.floor_error_main_error_value_text_view)
    protected TextView errorCodeTextView;
    @BindView(R.id.floor_error_main_short_text_view)
    protected TextView errorShortDescriptionTextView;
    @BindView(R.id.temp_labels_layout)
    protected View tempLabelsLayout;
    @BindView(R.id.modes_layout)
    protected View modesLayout;
    @BindView(R.id.temp_mode_text_view)
    protected AutofitTextView mainTempModeTextView;
    @BindView(R.id.temp_mode_eco_text_view)
    protected AutofitTextView mainTempModeEcoTextView;
    @BindView(R.id.floor_temp_text_view)
    protected TextView floorTempValueTextView;
    @BindView(R.id.air_temp_text_view)
    protected TextView airTempValueTextView;
    @BindView(R.id.turn_off_image_button)
    protected ImageButton turnOffImageButton;
    @BindView(R.id.settings_image_button)
    protected ImageButton settingsImageButton;

    @BindView(R.id.temp_mode_image_view)
    protected ImageView mainModeImageView;

    @BindView(R.id.eco_mode_button)
    protected FloorModeButton ecoButton;
    @BindView(R.id.comfort_mode_button)
    protected FloorModeButton comfortButton;
    @BindView(R.id.forsage_mode_button)
    protected FloorModeButton forsageButton;
    @BindView(R.id.calendar_mode_button)
    protected FloorModeButton calendarButton;

    /**
     * REST provider used only for calendar slot updates; device parameters go over TCP instead.
     */
    private NetworkProvider dataProvider;

    /**
     * Current device snapshot that every handler reads; syncDevice swaps in the session's copy, so
     * local setMode or setAntifreezeTemp edits last only until the next sync.
     */
    private Floor floor;

    /**
     * Supplies the token attached to each calendar REST request.
     */
    private SharedHelper sharedHelper;

    /**
     * Kept so updateUI can tell whether the pulse animation is already running and avoid starting
     * a second one.
     */
    private ObjectAnimator heatingXObjectAnimator;

    private ObjectAnimator heatingYObjectAnimator;


    /**
     * Arguments are read back in onCreate under the same "device" and "devicesByType" keys.
     */
    public static FloorControlFragment newInstance(Floor floor, List<Device> devices) {
        Bundle args = new Bundle();
        args.putParcelable("device", floor);
        // The cast means the caller must pass an ArrayList of Parcelable devices; any other List
        // implementation throws ClassCastException here.
        args.putParcelableArrayList("devicesByType", (ArrayList<? extends Parcelable>) devices);

        FloorControlFragment fragment = new FloorControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.fragment_floor_control;
    }

    // ACTIONS (CLICK ACTIONS, TCP-COMMAND CALLBACK)

    @OnClick
    public void turnOff() {
        // Without a known state there is nothing to toggle, so the click is ignored.
        if (floor.getState() == null) {
            return;
        }

        // Toggles: ON sends OFF, and anything else (including OFF) sends ON.
        State newState = floor.getState().equals(State.ON) ? State.OFF : State.ON;

        FloorDeviceParams params = new FloorDeviceParams.Builder()
                .setState(newState)
                .build();

        updateParams(params);
    }

    @OnClick
    public void turnOn() {
        // Unlike turnOff this does not look at the current state; it always requests ON.
        FloorDeviceParams params = new FloorDeviceParams.Builder()
                .setState(State.ON)
                .build();

        updateParams(params);
    }

    @OnClick
    public void changeTemperature() {
        // While the room calendar drives the temperature, the main circle does not open a picker.
        if (enabledCalendar()) {
            return;
        }

        // Antifreeze takes priority over the current mode: the picker edits the antifreeze
        // temperature instead of the mode's set temperature.
        if (floor.enabledAntifreezeMode()) {
            float antifreezeTemp = DateUtils.getFormattedTemp(getResources(), floor.getAntifreezeTemp());
            NumberPickerDialogFragment.show(
                    getChildFragmentManager(),
                    getString(R.string.floor_title_change_antifreeze_temp),
                    getResources().getInteger(R.integer.floor_mode_antifreeze_min_value),
                    getResources().getInteger(R.integer.floor_mode_antifreeze_max_value),
                    antifreezeTemp,
                    true,
                    value -> {
                        // The picked value is scaled by the integer multiplier resource before it
                        // is stored, matching the scaling that updateSetTemp applies to mode
                        // temperatures.
                        float temp = value * getResources().getInteger(R.integer.floor_multiplier_value);
                        // Stored locally as well, so the UI keeps the new value until the next
                        // sync replaces the snapshot.
                        floor.setAntifreezeTemp(temp);
                        updateAntifreezeModeOnServer(temp);
                    }
            );
        } else {
            // Each case opens a picker bounded by that mode's min and max integer resources and
            // starts it at the current set temperature for the mode; modes other than COMFORT,
            // FORSAGE and VACATION open no picker here.
            switch (floor.getMode()) {
                case COMFORT:
                    float comfortTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.COMFORT));
                    NumberPickerDialogFragment.show(
                            getChildFragmentManager(),
                            getString(R.string.floor_title_change_comfort_temp),
                            getResources().getInteger(R.integer.floor_mode_comfort_min_value),
                            getResources().getInteger(R.integer.floor_mode_comfort_max_value),
                            comfortTemp,
                            true,
                            new FloorControlSetTempListener(this)
                    );
                    break;
                case FORSAGE:
                    float forsageTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.FORSAGE));
                    NumberPickerDialogFragment.show(
                            getChildFragmentManager(),
                            getString(R.string.floor_title_change_forsage_temp),
                            getResources().getInteger(R.integer.floor_mode_forsage_min_value),
                            getResources().getInteger(R.integer.floor_mode_forsage_max_value),
                            forsageTemp,
                            true,
                            new FloorControlSetTempListener(this)
                    );
                    break;
                case VACATION:
                    float vacationTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.VACATION));
                    NumberPickerDialogFragment.show(getChildFragmentManager(),
                            getString(R.string.floor_title_change_vacation_temp),
                            getResources().getInteger(R.integer.floor_mode_vacation_min_value),
                            getResources().getInteger(R.integer.floor_mode_vacation_max_value),
                            vacationTemp,
                            true,
                            new FloorControlSetTempListener(this)
                    );
                    break;
            }
        }
    }

    @OnClick
    public void changeEcoTemperature() {
        // ECO has its own label and click target, so it is edited here rather than through
        // changeTemperature; the picker result goes to the shared set-temperature listener.
        float ecoTemp = DateUtils.getFormattedTemp(getResources(), DateUtils.getSelectedTempMode(floor, FloorMode.ECO));
        NumberPickerDialogFragment.show(
                getChildFragmentManager(),
                getString(R.string.floor_title_change_eco_temp),
                getResources().getInteger(R.integer.floor_mode_eco_min_value),
                getResources().getInteger(R.integer.floor_mode_eco_max_value),
                ecoTemp,
                true,
                new FloorControlSetTempListener(this)
        );
    }

    @OnClick
    public void openSettings() {
        Intent intent = FloorSettingsActivity.getIntent(getActivity(), floor);
        // Request code 1118 is matched in onActivityResult to check for a dropped calendar slot
        // after settings close.
        startActivityForResult(intent, 1118);
    }

    @OnClick
    public void openCalendarFromMainCircle() {
        // Only opens the calendar screen when the room calendar is enabled; otherwise the tap on
        // the main circle does nothing here.
        if (enabledCalendar()) {
            Intent intent = CalendarActivity.getIntent(getActivity(), CalendarLaunchMode.FLOOR_CALENDAR_SLOTS, floor, ScheduleAction.INITIALIZE);
            startActivity(intent);
        }
    }

    @Override
    public void onTcpCommandReceived(TcpCommand command) {
        // Any change, removal or fetch of a device, or a calendar slot change, can alter this
        // floor, so those four commands trigger a resync.
        boolean shouldRefreshDevice = TcpCommandType.CHANGE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.DELETE_DEVICE.equals(command.getCommandType())
                || TcpCommandType.GET_DEVICE.equals(command.getCommandType())
                || TcpCommandType.CHANGE_CALENDAR_TIME_SLOT.equals(command.getCommandType());

        if (shouldRefreshDevice) {
            // Sync runs first so requestSlotsIfDroppedCalendar reads the freshly loaded snapshot
            // rather than the old one.
            syncDevice();
            requestSlotsIfDroppedCalendar();
        }

        // The slot list reply only redraws; it does not resync the device.
        if (TcpCommandType.GET_CALENDAR_TIME_SLOTS.equals(command.getCommandType())) {
            updateUI();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Settings closed with OK: the device may now report a dropped slot, so the
                // calendar is fetched if needed.
                case 1118:
                    requestSlotsIfDroppedCalendar();
                    break;
                // Result of the cover type selection started in onCreate for a device whose first
                // setup flag is OFF.
                case 20318:
                    if (data == null || data.getExtras() == null) {
                        return;
                    }

                    FloorCoverType coverType = data.getExtras().getParcelable("coverType");
                    if (coverType != null) {
                        // Completes first setup in one update: COMFORT mode, the chosen cover, the
                        // fixed sensor type and the floor sensor mode; a missing cover type sends
                        // nothing.
                        FloorDeviceParams params = new FloorDeviceParams.Builder().setMode(FloorMode.COMFORT)
                                .setFloorCoverType(coverType)
                                .setFloorSensorType(FloorSensorType.ELECTROLUX_10)
                                .setFloorSensorMode(FloorSensorMode.FLOOR)
                                .build();

                        updateParams(params);
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // Cancelling cover type selection closes the whole screen, so an unconfigured
                // device is never controlled.
                case 20318:
                    getActivity().finish();
                    break;
            }
        }
    }

    // OVERRIDE (LIFECYCLE, CALLBACK)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.floor = getArguments().getParcelable("device");

        List<Device> devices = getArguments().getParcelableArrayList("devicesByType");

        dataProvider = App.getInstance().getDataProvider();
        sharedHelper = App.getInstance().getSharedHelper();

        // A device that reports its first setup as OFF must pick a floor cover before use; the
        // answer arrives in onActivityResult under request code 20318.
        if (floor.getFirstSetUp() != null && floor.getFirstSetUp().equals(State.OFF)) {
            Intent intent = FloorSelectCoverTypeActivity.getIntent(getActivity(), floor);
            startActivityForResult(intent, 20318);
        }

        if (floor != null) {
            if (floor.getType() != null) {
                String type = floor.getType().name();
            }

            String uid = floor.getUid();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called and the manual menu item to appear.
        setHasOptionsMenu(true);

        // The eco, comfort and forsage handlers match except for the mode constant. Each first
        // asks to disable both the room calendar and the vacation calendar, then sends the mode,
        // and finally redraws the buttons from the local mode.
        ecoButton.set(FloorMode.ECO, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableCalendarIfExists(R.string.floor_calendar_room_name_pattern);
                disableCalendarIfExists(R.string.floor_calendar_vacation_room_name_pattern);

                FloorMode mode = FloorMode.ECO;
                if (floor.getMode() != null) {
                    // Leaving antifreeze sends the new mode together with an antifreeze
                    // temperature of 0, and does not set the local mode; the next sync brings the
                    // device's own value.
                    if (floor.enabledAntifreezeMode()) {
                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .setAntifreezeTemp(0.0f)
                                .build();

                        updateParams(params);
                    } else if (enabledCalendar()) {
                        floor.setMode(mode);

                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .build();

                        updateParams(params);
                    } else if (!floor.getMode().equals(mode)) {
                        floor.setMode(mode);

                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .build();

                        updateParams(params);
                    }
                }

                // Runs even when nothing was sent, so the buttons always reflect the local mode
                // after a click.
                updateModeState();
            }
        });

        comfortButton.set(FloorMode.COMFORT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableCalendarIfExists(R.string.floor_calendar_room_name_pattern);
                disableCalendarIfExists(R.string.floor_calendar_vacation_room_name_pattern);

                FloorMode mode = FloorMode.COMFORT;
                if (floor.getMode() != null) {
                    if (floor.enabledAntifreezeMode()) {
                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .setAntifreezeTemp(0.0f)
                                .build();

                        updateParams(params);
                    } else if (enabledCalendar()) {
                        floor.setMode(mode);

                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .build();

                        updateParams(params);
                    } else if (!floor.getMode().equals(mode)) {
                        floor.setMode(mode);

                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .build();

                        updateParams(params);
                    }
                }

                updateModeState();
            }
        });

        forsageButton.set(FloorMode.FORSAGE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableCalendarIfExists(R.string.floor_calendar_room_name_pattern);
                disableCalendarIfExists(R.string.floor_calendar_vacation_room_name_pattern);

                FloorMode mode = FloorMode.FORSAGE;
                if (floor.getMode() != null) {
                    if (floor.enabledAntifreezeMode()) {
                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .setAntifreezeTemp(0.0f)
                                .build();

                        updateParams(params);
                    } else if (enabledCalendar()) {
                        floor.setMode(mode);

                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .build();

                        updateParams(params);
                    } else if (!floor.getMode().equals(mode)) {
                        floor.setMode(mode);

                        FloorDeviceParams params = new FloorDeviceParams.Builder()
                                .setMode(mode)
                                .build();

                        updateParams(params);
                    }
                }

                updateModeState();
            }
        });

        // Three-way toggle: an enabled calendar is switched off; an existing but inactive calendar
        // is reactivated after the user confirms; with no calendar for the room the calendar
        // editor opens so one can be created.
        calendarButton.set(FloorMode.CALENDAR, view1 -> {
            if (enabledCalendar()) {
                disableCalendarIfExists(R.string.floor_calendar_room_name_pattern);
            } else if (disabledCalendar()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle(R.string.alert);
                builder.setMessage(R.string.floor_alert_manual_off_disable);
                // enableCalendar runs only from the confirm button; dismissing the dialog any
                // other way leaves the calendar inactive.
                builder.setPositiveButton(android.R.string.ok, ((dialog, which) -> {
                    enableCalendar();
                    dialog.dismiss();
                }));

                builder.create().show();
            } else {
                Intent intent = CalendarActivity.getIntent(getContext(), CalendarLaunchMode.FLOOR_CALENDAR_SLOTS, floor, ScheduleAction.INITIALIZE);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.floor_control, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_open_manual:
                // The manual path is built from the lowercase device type name and the language
                // key string; with no type the item is still consumed but nothing opens.
                if (floor.getType() != null) {
                    String type = floor.getType().name().toLowerCase();
                    int manualSuffixResId = App.getInstance().getAppLanguage().getAppKeyResId();
                    String path = getString(R.string.user_manual_pdf_path, type, getString(manualSuffixResId));
                    Intent intent = PdfViewActivity.getIntent(getActivity(), path);
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resyncing on every resume picks up changes made on other screens, such as settings or
        // the calendar editor.
        syncDevice();
    }

    // METHODS (PRIVATE, PROTECTED, PUBLIC)

    private void syncDevice() {
        String floorId = floor.getUid();
        // The local variable shadows the field: it holds the session's copy looked up by the
        // current uid, and only replaces the field when found.
        Floor floor = (Floor) DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.INSTANCE.getDevices(), floorId);
        if (floor == null) {
            // A device that no longer exists in the session list (for example after DELETE_DEVICE)
            // closes the screen.
            getActivity().finish();
        } else {
            this.floor = floor;

            updateUI();
        }
    }

    private void updateUI() {
        // TCP callbacks and REST replies can arrive after the fragment is detached, when
        // getResources and the bound views cannot be used.
        if (!isAdded()) {
            return;
        }

        if (floor.getState() == null) {
            return;
        }

        nameTextView.setText(floor.getRoom());

        // Hidden on every pass; only the heating branch below shows it again.
        mainContentCircleHeatingImageView.setVisibility(View.GONE);

        // An error is shown when the error code is "2" or either reading is above 450.0; a null
        // reading never counts as an error.
        boolean hasError = floor.getError().equals("2") ||
                (floor.getRoomTemp() != null && floor.getRoomTemp() > 450.0f) ||
                (floor.getFloorTemp() != null && floor.getFloorTemp() > 450.0f);

        if (hasError) {
            errorMainContentLayout.setVisibility(View.VISIBLE);
            errorLongDescriptionTextView.setVisibility(View.VISIBLE);

            settingsImageButton.setVisibility(View.INVISIBLE);
            tempLabelsLayout.setVisibility(View.INVISIBLE);
            modesLayout.setVisibility(View.INVISIBLE);

            onMainContentLayout.setVisibility(View.GONE);
            onMainContentModeEcoLayout.setVisibility(View.GONE);
            offMainContentLayout.setVisibility(View.GONE);

            turnOffImageButton.setImageResource(R.drawable.ic_turn_off_dark);
            mainContentCircleImageView.setImageResource(R.drawable.ic_floor_circle_with_shadow_gray);

            int errorCodeValueResId;
            int errorShortDescriptionValueResId;
            int errorLongDescriptionValueResId;

            // The same checks in the same order pick the message: with error "2" and a room
            // reading of 500 both present, the first branch wins and error code 1 texts are shown.
            if (floor.getError().equals("2")) {
                errorCodeValueResId = R.string.floor_error_code_1;
                errorShortDescriptionValueResId = R.string.floor_error_1_short_details_label;
                errorLongDescriptionValueResId = R.string.floor_error_1_long_details_label;
            } else if (floor.getRoomTemp() != null && floor.getRoomTemp() > 450.0f) {
                errorCodeValueResId = R.string.floor_error_code_0;
                errorShortDescriptionValueResId = R.string.floor_error_0_short_details_label;
                errorLongDescriptionValueResId = R.string.floor_error_0_long_details_label;
            } else if (floor.getFloorTemp() != null && floor.getFloorTemp() > 450.0f) {
                errorCodeValueResId = R.string.floor_error_code_2;
                errorShortDescriptionValueResId = R.string.floor_error_2_short_details_label;
                errorLongDescriptionValueResId = R.string.floor_error_2_long_details_label;
            } else {
                errorCodeValueResId = R.string.floor_error_undefine_label;
                errorShortDescriptionValueResId = R.string.floor_error_undefine_label;
                errorLongDescriptionValueResId = R.string.floor_error_undefine_label;
            }

            errorCodeTextView.setText(errorCodeValueResId);
            errorShortDescriptionTextView.setText(errorShortDescriptionValueResId);
            errorLongDescriptionTextView.setText(errorLongDescriptionValueResId);
        } else if (floor.getState().equals(State.OFF)) {
            offMainContentLayout.setVisibility(View.VISIBLE);
            settingsImageButton.setVisibility(View.INVISIBLE);
            tempLabelsLayout.setVisibility(View.INVISIBLE);
            modesLayout.setVisibility(View.INVISIBLE);

            onMainContentLayout.setVisibility(View.GONE);
            onMainContentModeEcoLayout.setVisibility(View.GONE);

            errorMainContentLayout.setVisibility(View.GONE);
            errorLongDescriptionTextView.setVisibility(View.GONE);

            turnOffImageButton.setImageResource(R.drawable.ic_turn_off_red);
            mainContentCircleImageView.setImageResource(R.drawable.ic_floor_circle_with_shadow_gray);
        } else {
            settingsImageButton.setVisibility(View.VISIBLE);
            tempLabelsLayout.setVisibility(View.VISIBLE);
            modesLayout.setVisibility(View.VISIBLE);

            offMainContentLayout.setVisibility(View.GONE);
            errorMainContentLayout.setVisibility(View.GONE);
            errorLongDescriptionTextView.setVisibility(View.GONE);

            turnOffImageButton.setImageResource(R.drawable.ic_floor_turn_off);

            // Floor temperature text: the air sensor mode shows the no-floor-temperature text; a
            // formatted value above the max integer resource shows the same text; a null reading
            // leaves the previous text unchanged.
            if (FloorSensorMode.AIR.equals(floor.getFloorSensorMode())) {
                floorTempValueTextView.setText(R.string.floor_no_floor_temp_with_celsius);
            } else if (floor.getFloorTemp() != null) {
                float temp = DateUtils.getFormattedTemp(getResources(), floor.getFloorTemp());
                if (temp > getResources().getInteger(R.integer.floor_temp_max_value)) {
                    floorTempValueTextView.setText(R.string.floor_no_floor_temp_with_celsius);
                } else {
                    floorTempValueTextView.setText(getString(R.string.device_floor_temp_pattern, String.valueOf(temp)));
                }
            }

            // A null room reading leaves the air text unchanged, since setTemp skips null values.
            setTemp(airTempValueTextView, floor.getRoomTemp());

            if (floor.getHeatingOn() != null) {
                if (State.ON.equals(floor.getHeatingOn())) {
                    mainContentCircleImageView.setImageResource(R.drawable.ic_floor_circle_heating);
                    mainContentCircleHeatingImageView.setVisibility(View.VISIBLE);
                    // A new animator set is started only when either animator is missing or
                    // stopped, so repeated redraws while heating do not stack animations.
                    if (heatingXObjectAnimator == null || !heatingXObjectAnimator.isRunning() || heatingYObjectAnimator == null || !heatingYObjectAnimator.isRunning()) {
                        AnimatorSet animatorSet = new AnimatorSet();

                        List<Animator> list = new ArrayList<>();

                        heatingXObjectAnimator = createObjectAnimatorHeatingState("ScaleX");
                        list.add(heatingXObjectAnimator);
                        heatingYObjectAnimator = createObjectAnimatorHeatingState("ScaleY");
                        list.add(heatingYObjectAnimator);

                        animatorSet.playTogether(list);
                        animatorSet.start();
                    }
                } else {
                    mainContentCircleImageView.setImageResource(R.drawable.ic_floor_circle_with_shadow);
                }
            }

            // With no mode the mode area and buttons are left as they were.
            if (floor.getMode() == null) {
                return;
            }

            // Priority is calendar, then antifreeze, then the mode itself. In the first two cases
            // eco, comfort and forsage are cleared and the calendar button shows whether the
            // calendar drives the device.
            if (enabledCalendar()) {
                onMainContentLayout.setVisibility(View.VISIBLE);
                onMainContentModeEcoLayout.setVisibility(View.GONE);

                mainModeImageView.setImageResource(R.drawable.ic_floor_mode_calendar_dark);

                setTemp(mainTempModeTextView, floor.getSetTemp());

                disableModes();
                calendarButton.setState(true);
            } else if (floor.enabledAntifreezeMode()) {
                onMainContentLayout.setVisibility(View.VISIBLE);
                onMainContentModeEcoLayout.setVisibility(View.GONE);

                mainModeImageView.setImageResource(R.drawable.ic_floor_mode_antifreeze_dark);

                setTemp(mainTempModeTextView, floor.getAntifreezeTemp());

                disableModes();
                calendarButton.setState(false);
            } else {
                // ECO has its own layout with its own temperature label; every other mode uses the
                // shared layout and icon.
                if (FloorMode.ECO.equals(floor.getMode())) {
                    onMainContentModeEcoLayout.setVisibility(View.VISIBLE);
                    onMainContentLayout.setVisibility(View.GONE);

                    setTemp(mainTempModeEcoTextView, floor.getSetTemp());
                } else {
                    onMainContentLayout.setVisibility(View.VISIBLE);
                    onMainContentModeEcoLayout.setVisibility(View.GONE);

                    boolean isManualMode = FloorMode.MANUAL.equals(floor.getMode());
                    boolean isVacationMode = FloorMode.VACATION.equals(floor.getMode());

                    if (isManualMode) {
                        mainModeImageView.setImageResource(R.drawable.ic_floor_mode_manual_dark);
                    } else if (isVacationMode) {
                        // VACATION shows its icon only while the vacation calendar is enabled;
                        // otherwise the manual icon is shown.
                        if (enabledCalendar(R.string.floor_calendar_vacation_room_name_pattern)) {
                            mainModeImageView.setImageResource(R.drawable.ic_floor_mode_vacation_dark);
                        } else {
                            mainModeImageView.setImageResource(R.drawable.ic_floor_mode_manual_dark);
                        }
                    } else {
                        // Remaining modes supply their own icon through getDisableResId.
                        int disabledIconResId = floor.getMode().getDisableResId();
                        mainModeImageView.setImageResource(disabledIconResId);
                    }

                    setTemp(mainTempModeTextView, floor.getSetTemp());
                }

                // Button states are set only in the plain-mode branch; the calendar and antifreeze
                // branches set them above.
                updateModeState();
            }
        }
    }

    /**
     * Writes a formatted temperature into the pattern; a null value leaves the view's current text
     * untouched.
     */
    private void setTemp(TextView textView, Float temp) {
        if (temp != null) {
            temp = (float) DateUtils.getFormattedTemp(getResources(), temp);
            String tempValue = temp == null ? String.valueOf(0) : String.valueOf(temp);
            textView.setText(getString(R.string.device_floor_temp_pattern, tempValue));
        }
    }

    /**
     * Sends only the antifreeze temperature; the caller has already scaled it by the multiplier.
     */
    private void updateAntifreezeModeOnServer(Float antifreezeTemp) {
        FloorDeviceParams params = new FloorDeviceParams.Builder()
                .setAntifreezeTemp(antifreezeTemp)
                .build();

        updateParams(params);
    }

    /**
     * Package-private entry for setting the active mode's temperature; the value is scaled by the
     * multiplier resource before sending, and null sends nothing.
     */
    void updateSetTemp(Float temp) {
        if (temp != null) {
            FloorDeviceParams params = new FloorDeviceParams.Builder()
                    .setSetTemp(temp * getResources().getInteger(R.integer.floor_multiplier_value))
                    .build();

            updateParams(params);
        }
    }

    /**
     * Every device change goes through here: the params are tied to this floor's uid and sent over
     * the base activity's TCP connection; the screen updates only when the device's reply triggers
     * a resync.
     */
    private void updateParams(FloorDeviceParams params) {
        DeviceParams<FloorDeviceParams> deviceParams = new DeviceParams<>(floor.getUid(), params);

        UpdateDeviceTcpRequest request = new UpdateDeviceTcpRequest(deviceParams);

        baseTcpActivity.sendTcpCommand(request);
    }

    private void requestCalendar() {
        AppLanguage appLanguage = App.getInstance().getAppLanguage();
        // The slot request carries the app language key string, the same key used for the manual
        // path.
        GetCalendarSlotsTcpRequest calendarSlotsTcpRequest = new GetCalendarSlotsTcpRequest(getString(appLanguage.getAppKeyResId()));

        baseTcpActivity.sendTcpCommand(calendarSlotsTcpRequest);
    }

    private void requestSlotsIfDroppedCalendar() {
        // Null and 0 both mean no dropped slot. Any other value, for example 3, triggers one
        // calendar request, and the field is then set to null so a second call on the same
        // snapshot returns early.
        if (floor.getCurrentDroppedSlot() == null || floor.getCurrentDroppedSlot() == 0) {
            return;
        }

        requestCalendar();
        floor.setCurrentDroppedSlot(null);
    }

    private boolean enabledCalendar() {
        return enabledCalendar(R.string.floor_calendar_room_name_pattern);
    }

    /**
     * The calendar name is the pattern resource formatted with the room name, so renaming the room
     * changes which calendar is found.
     */
    private boolean enabledCalendar(int patternResId) {
        String nameCalendar = getResources().getString(patternResId, floor.getRoom());
        return CalendarSlotUtils.enabledCalendarByDevice(nameCalendar);
    }

    private ObjectAnimator createObjectAnimatorHeatingState(String property) {
        // Scales between 1 and 1.05 for 3000 ms and then reverses, so one full pulse (grow and
        // shrink) takes 6000 ms and repeats until cancelled.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mainContentCircleHeatingImageView, property, 1f, 1.05f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        return animator;
    }

    /**
     * Sets the four mode buttons from the local mode only; calendar and antifreeze are not checked
     * here, which updateUI handles before calling it.
     */
    private void updateModeState() {
        if (floor.getMode() == null) {
            return;
        }

        switch (floor.getMode()) {
            // MANUAL only clears the eco, comfort and forsage buttons and leaves the calendar
            // button as it is. VACATION clears all four, and CALENDAR leaves every button
            // unchanged.
            case MANUAL:
                disableModes();
                break;
            // ECO, COMFORT and FORSAGE each light their own button and clear the other three,
            // including the calendar button.
            case ECO:
                ecoButton.setState(true);
                comfortButton.setState(false);

                forsageButton.setState(false);
                calendarButton.setState(false);
                break;
            case COMFORT:
                ecoButton.setState(false);
                comfortButton.setState(true);

                forsageButton.setState(false);
                calendarButton.setState(false);
                break;
            case FORSAGE:
                ecoButton.setState(false);
                comfortButton.setState(false);

                forsageButton.setState(true);
                calendarButton.setState(false);
                break;
            case VACATION:
                ecoButton.setState(false);
                comfortButton.setState(false);

                forsageButton.setState(false);
                calendarButton.setState(false);
                break;
        }
    }

    /**
     * Reactivates the room's existing calendar: it is marked ON locally, this room's slots are
     * sent back over REST, and the reply handler hides the progress dialog and refetches slots.
     */
    private void enableCalendar() {
        ProgressDialogFragment.show(getChildFragmentManager(), getString(R.string.please_wait), true);

        String nameCalendar = getString(R.string.floor_calendar_room_name_pattern, floor.getRoom());
        Calendar calendar = CalendarSlotUtils.getCurrentCalendar(nameCalendar);
        // With no calendar for the room nothing is sent.
        if (calendar != null) {
            calendar.setActive(State.ON);

            List<CalendarSlot> slots = new ArrayList<>();
            // Takes the slots of the calendar entry whose room matches this floor's room ignoring
            // case; if several match the last one wins, and with no match an empty list is sent.
            for (CalendarDevice calendarDevice : calendar.getDevices()) {
                if (calendarDevice.getRoom().equalsIgnoreCase(floor.getRoom())) {
                    slots = calendarDevice.getSlots();
                }
            }

            UpdateCalendarSlotsRequest request = CalendarSlotUtils.createUpdateCalendarRequest(calendar, floor, slots);
            request.setToken(sharedHelper.getToken());
            dataProvider.deviceProvider
                    .updateCalendarSlots(new CalendarResponseListener(), request);

            // An active antifreeze would override the schedule, so its temperature is reset to 0
            // over TCP alongside the calendar update.
            if (floor.enabledAntifreezeMode()) {
                Float antifreezeTemp = 0.0f;
                FloorDeviceParams floorDeviceParams = new FloorDeviceParams.Builder()
                        .setAntifreezeTemp(antifreezeTemp)
                        .build();

                updateParams(floorDeviceParams);
            }
        }
    }

    private void disableCalendarIfExists(int pattern) {
        String nameCalendar = getResources().getString(pattern, floor.getRoom());

        // A null request means there is no calendar to disable under this name, so nothing is
        // sent.
        UpdateCalendarSlotsRequest updateCalendarSlotsRequest = CalendarSlotUtils.createUpdateCalendarRequestForDisabling(floor, nameCalendar);
        if (updateCalendarSlotsRequest != null) {
            updateCalendarSlotsRequest.setToken(sharedHelper.getToken());
            dataProvider.deviceProvider
                    .updateCalendarSlots(new CalendarResponseListener(), updateCalendarSlotsRequest);
        }
    }

    /**
     * True only when a calendar exists for the room and is marked OFF; with no calendar it returns
     * false, which sends the calendar button to the create path.
     */
    private boolean disabledCalendar() {
        String nameCalendar = getString(R.string.floor_calendar_room_name_pattern, floor.getRoom());

        Calendar calendar = CalendarSlotUtils.getCurrentCalendar(nameCalendar);
        return calendar != null && State.OFF.equals(calendar.getActive());
    }

    /**
     * Leaves the calendar button as it is, so callers set that one themselves.
     */
    private void disableModes() {
        ecoButton.setState(false);
        comfortButton.setState(false);

        forsageButton.setState(false);
    }

    /**
     * Reported from the current snapshot, so it follows any type change picked up by syncDevice.
     */
    @Override
    public DeviceType deviceType() {
        return floor.getType();
    }

    // CLASSES

    public class CalendarResponseListener implements DataListener {

        @Override
        public void onResponse(Object data) {
            BaseResponse baseResponse = (BaseResponse) data;
            // Work is skipped after detach because the child fragment manager and getActivity are
            // not usable then.
            if (isAdded()) {
                ProgressDialogFragment.hide(getChildFragmentManager());

                // The GET_CALENDAR_TIME_SLOTS reply to this request triggers updateUI in
                // onTcpCommandReceived.
                requestCalendar();

                // A response with a non-empty error message is still followed by the refetch
                // above; the message is only shown as a long toast.
                if (baseResponse != null && !TextUtils.isEmpty(baseResponse.getErrorMessage())) {
                    Toast.makeText(getActivity(), baseResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // On failure the dialog is hidden but no refetch is made, so the screen keeps its
            // previous calendar state.
            if (isAdded()) {
                ProgressDialogFragment.hide(getChildFragmentManager());
            }
        }
    }
}
