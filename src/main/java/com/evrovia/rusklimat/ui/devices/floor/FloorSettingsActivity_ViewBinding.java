/*
 * Binds the floor settings screen's views to FloorSettingsActivity fields and wires their events:
 * four switches turn their checked state into device parameter or calendar changes, and ten text
 * views open pickers, calendars or actions on the activity. Each switch listener first reads the
 * activity's floor model and does nothing while the matching field is still null. It also returns
 * early when the new state already matches the device, so only real changes reach updateParams.
 * The vacation and antifreeze switches also touch the room's calendars, keeping vacation mode and
 * the antifreeze temperature from being active together.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrovia.rusklimat.models.CalendarLaunchMode;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.floor.FloorDeviceParams;
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;
import com.evrovia.rusklimat.network.models.rest.request.CreateCalendarRequest;
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity;
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction;
import com.evrovia.rusklimat.utils.CalendarSlotUtils;

import java.util.ArrayList;

import ru.rusklimat.ballu.R;

public class FloorSettingsActivity_ViewBinding implements Unbinder {
    public FloorSettingsActivity_ViewBinding(final FloorSettingsActivity target, View source) {
        // findRequiredView throws if the layout lacks the id; the description string is used only
        // in that error message.
        View view = Utils.findRequiredView(source, R.id.open_window_mode_switch, "field 'openWindowModeSwitch' and method 'setOpenWindowMode'");
        target.openWindowModeSwitch = Utils.castView(view, R.id.open_window_mode_switch, "field 'openWindowModeSwitch'", SwitchMaterial.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipping while getOpenWindow() is null keeps the listener silent before the
                // device has reported this setting; the equals check below stops a request when
                // the switch is merely set to the state already on the device.
                if (target.floor.getOpenWindow() != null) {
                    State openWindow = isChecked ? State.ON : State.OFF;
                    if (!openWindow.equals(target.floor.getOpenWindow())) {
                        FloorDeviceParams params = new FloorDeviceParams.Builder().setOpenWindow(openWindow).build();
                        target.updateParams(params);
                    }
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.manual_mode_blocking_switch, "field 'manualModeBlockingSwitch' and method 'setManualModeBlocking'");
        target.manualModeBlockingSwitch = Utils.castView(view2, R.id.manual_mode_blocking_switch, "field 'manualModeBlockingSwitch'", SwitchMaterial.class);
        ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (target.floor.getButtonLock() != null) {
                    // The mapping is inverted: a checked switch means manual mode is allowed, so
                    // it sends buttonLock OFF, and an unchecked switch sends ON.
                    State buttonLock = isChecked ? State.OFF : State.ON;
                    if (!buttonLock.equals(target.floor.getButtonLock())) {
                        FloorDeviceParams params = new FloorDeviceParams.Builder().setButtonLock(buttonLock).build();
                        target.updateParams(params);
                    }
                }
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.antifreeze_switch, "field 'antifreezeSwitch' and method 'setAntifreezeBlocking'");
        target.antifreezeSwitch = Utils.castView(view3, R.id.antifreeze_switch, "field 'antifreezeSwitch'", SwitchMaterial.class);
        ((CompoundButton) view3).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (target.floor.getAntifreezeTemp() != null) {
                    // enabledAntifreezeMode() is the device's current state; when the switch
                    // already agrees, nothing is sent.
                    boolean isChanged = isChecked != target.floor.enabledAntifreezeMode();
                    if (!isChanged) {
                        return;
                    }
                    // Turning antifreeze on sends the minimum antifreeze value from resources
                    // times the multiplier resource; turning it off sends 0, which
                    // updateAntifreezeMode receives as is.
                    float value = 0.0f;
                    if (!target.floor.enabledAntifreezeMode()) {
                        value = target.getResources().getInteger(R.integer.floor_antifreeze_temp_min_value) * target.getResources().getInteger(R.integer.floor_multiplier_value);
                    }
                    target.updateAntifreezeMode(value);
                    // Only when antifreeze is being enabled are both the regular and the vacation
                    // calendars of the room disabled, so neither schedule runs alongside it.
                    if (value > 0.0f) {
                        target.disableCalendarIfExists(R.string.floor_calendar_room_name_pattern);
                        target.disableCalendarIfExists(R.string.floor_calendar_vacation_room_name_pattern);
                    }
                }
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.vacation_switch, "field 'vacationSwitch' and method 'setVacationMode'");
        target.vacationSwitch = Utils.castView(view4, R.id.vacation_switch, "field 'vacationSwitch'", SwitchMaterial.class);
        ((CompoundButton) view4).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (target.floor.getMode() != null) {
                    // Vacation counts as on only when a vacation calendar exists and the device
                    // mode is VACATION; either one alone leaves the switch treated as off.
                    boolean currentVacationEnabled = target.hasVacationCalendar() && FloorMode.VACATION.equals(target.floor.getMode());
                    boolean isChanged = isChecked != currentVacationEnabled;
                    if (!isChanged) {
                        return;
                    }
                    // Progress is shown before any request; the calendar is looked up by the
                    // room-specific vacation name built from the pattern resource and
                    // floor.getRoom().
                    target.showProgress(true);
                    String vacationRoomName = target.getString(R.string.floor_calendar_vacation_room_name_pattern, target.floor.getRoom());
                    Calendar calendar = CalendarSlotUtils.getCurrentCalendar(vacationRoomName);
                    float antifreezeTemp = 0.0f;
                    if (isChecked) {
                        // With no stored calendar, a new one is created with no slots and state
                        // ON, and CalendarResponseListener handles the reply; an existing calendar
                        // is reactivated instead.
                        if (calendar == null) {
                            CreateCalendarRequest request = CalendarSlotUtils.createNewCalendarRequest(vacationRoomName, target.floor, new ArrayList<>());
                            request.setToken(target.sharedHelper.getToken());
                            request.setCalendarState(State.ON);
                            target.dataProvider.deviceProvider.createCalendar(target.new CalendarResponseListener(), request);
                        } else {
                            calendar.setActive(State.ON);
                            target.createUpdateCalendarRequest(calendar);
                        }
                        // Antifreeze is cleared when vacation is switched on, mirroring the
                        // antifreeze switch disabling the vacation calendar.
                        if (target.floor.enabledAntifreezeMode()) {
                            target.updateAntifreezeMode(0.0f);
                        }
                    } else if (calendar != null) {
                        calendar.setActive(State.OFF);
                        target.createUpdateCalendarRequest(calendar);
                    }
                    // The mode goes to VACATION or back to MANUAL; antifreezeTemp is still 0 here,
                    // so enabling sends 0 while disabling resends the device's current antifreeze
                    // temperature.
                    FloorDeviceParams params = new FloorDeviceParams.Builder().setMode(isChecked ? FloorMode.VACATION : FloorMode.MANUAL).setAntifreezeTemp(isChecked ? antifreezeTemp : target.floor.getAntifreezeTemp().floatValue()).build();
                    target.updateParams(params);
                }
            }
        });
        // DebouncingOnClickListener ignores a second click arriving in quick succession, so a
        // double tap opens a picker only once.
        Utils.findRequiredView(source, R.id.cover_type_text_view, "method 'selectCoverType'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.selectCoverType();
            }
        });
        Utils.findRequiredView(source, R.id.sensor_mode_text_view, "method 'selectSensorMode'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.selectSensorMode();
            }
        });
        Utils.findRequiredView(source, R.id.sensor_type_text_view, "method 'selectSensorType'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.selectSensorType();
            }
        });
        Utils.findRequiredView(source, R.id.temperature_modes_text_view, "method 'selectTemperatureModes'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.selectTemperatureModes();
            }
        });
        Utils.findRequiredView(source, R.id.calendar_text_view, "method 'openCalendar'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                // The regular schedule opens CalendarActivity in floor slot mode with the SAVE
                // action, while the vacation view below opens FloorVacationActivity for the same
                // floor.
                target.startActivity(CalendarActivity.getIntent(target, CalendarLaunchMode.FLOOR_CALENDAR_SLOTS, target.floor, ScheduleAction.SAVE));
            }
        });
        Utils.findRequiredView(source, R.id.vacation_text_view, "method 'openVacationCalendar'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.startActivity(FloorVacationActivity.getIntent(target, target.floor));
            }
        });
        Utils.findRequiredView(source, R.id.statistic_text_view, "method 'openStatistic'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.openStatistic();
            }
        });
        Utils.findRequiredView(source, R.id.led_brightness_text_view, "method 'selectLedBrightness'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.selectLedBrightness();
            }
        });
        Utils.findRequiredView(source, R.id.timezone_text_view, "method 'selectTimezone'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.selectTimezone();
            }
        });
        Utils.findRequiredView(source, R.id.settings_reset_text_view, "method 'resetSettings'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.resetSettings();
            }
        });
    }

    /**
     * Nothing is released here; the activity keeps its view references and listeners after
     * unbinding.
     */
    public void unbind() {
    }
}
