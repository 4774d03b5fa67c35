/*
 * Lets the user pick vacation days for one floor heating device on a month calendar and saves them
 * on the server as the room's vacation calendar. onCreate loads the device from the intent,
 * preselects days already stored in an existing vacation calendar, and limits how far back dates
 * can be chosen. FloorVacationDayClickListener enables the confirm button once any day is
 * selected. confirm turns every selected day into a slot and either creates a new calendar or
 * replaces the slots of the existing one, and CalendarResponseListener closes the screen on
 * success.
 */
package com.evrovia.rusklimat.ui.devices.floor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.applandeo.materialcalendarview.CalendarView;
import com.evrovia.rusklimat.App;
import com.evrovia.rusklimat.network.models.devices.State;
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarDevice;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot;
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday;
import com.evrovia.rusklimat.network.models.devices.floor.Floor;
import com.evrovia.rusklimat.network.models.devices.floor.FloorCalendarParams;
import com.evrovia.rusklimat.network.models.devices.floor.FloorCalendarSlot;
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode;
import com.evrovia.rusklimat.network.models.rest.request.CreateCalendarRequest;
import com.evrovia.rusklimat.network.models.rest.request.UpdateCalendarSlotsRequest;
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse;
import com.evrovia.rusklimat.network.rest.DataListener;
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider;
import com.evrovia.rusklimat.ui.base.BaseTcpActivity;
import com.evrovia.rusklimat.utils.CalendarSlotUtils;
import com.evrovia.rusklimat.utils.DateUtils;
import com.evrovia.rusklimat.utils.LogUtils;
import com.evrovia.rusklimat.utils.helpers.SharedHelper;
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.rusklimat.ballu.R;

public class FloorVacationActivity extends BaseTcpActivity {

    @BindView(R.id.calendar_view)
    public CalendarView calendarView;

    @BindView(R.id.confirm_button)
    public Button confirmButton;
    public NetworkProvider dataProvider;
    /**
     * Formats slot start dates in confirm and parses them back in onCreate, so both directions
     * share the calendar_slot_date_format pattern.
     */
    public DateFormat dateFormat;
    public Floor floor;
    public SharedHelper sharedHelper;
    /**
     * Holds the room-specific vacation calendar found at creation, or null when none exists; it
     * decides between create and update in confirm.
     */
    public Calendar vacationCalendar;

    public static Intent getIntent(Context context, Floor floor) {
        Intent intent = new Intent(context, FloorVacationActivity.class);
        // The key "device" must match the one read in onCreate.
        intent.putExtra("device", floor);
        return intent;
    }

    @OnClick(R.id.confirm_button)
    public void confirm() {
        List<CalendarSlot> slots;
        List<java.util.Calendar> days = this.calendarView.getSelectedDates();
        // A null or empty selection gives no slots; with an existing calendar, that still sends an
        // update with an empty slot list.
        if (days == null || days.isEmpty()) {
            slots = Collections.emptyList();
        } else {
            slots = new ArrayList<>();
            String endingFormat = " " + getString(R.string.calendar_slot_date_ending);
            for (java.util.Calendar day : days) {
                FloorCalendarSlot slot = new FloorCalendarSlot();
                slot.setDay(CalendarWeekday.ALL);
                // Each slot covers one selected day for all weekdays: the start is the formatted
                // date plus a space and the ending string, the stop is the fixed "1440", and the
                // params carry VACATION mode with the device's current state.
                slot.setStart(this.dateFormat.format(day.getTime()).concat(endingFormat));
                slot.setStop("1440");
                slot.setParams(new FloorCalendarParams(FloorMode.VACATION, this.floor.getState()));
                slots.add(slot);
            }
        }
        String vacationRoomName = getString(R.string.floor_calendar_vacation_room_name_pattern, this.floor.getRoom());
        if (this.vacationCalendar == null) {
            // Without a stored calendar and with nothing selected there is nothing to save, so the
            // screen just closes without a request.
            if (slots.isEmpty()) {
                finish();
            } else {
                showProgress(false);
                CreateCalendarRequest request = CalendarSlotUtils.createNewCalendarRequest(vacationRoomName, this.floor, slots);
                request.setToken(this.sharedHelper.getToken());
                request.setCalendarState(State.ON);
                this.dataProvider.deviceProvider.createCalendar(new CalendarResponseListener(), request);
            }
        } else {
            showProgress(false);
            UpdateCalendarSlotsRequest request2 = CalendarSlotUtils.createUpdateCalendarRequest(this.vacationCalendar, this.floor, slots);
            request2.setToken(this.sharedHelper.getToken());
            this.dataProvider.deviceProvider.updateCalendarSlots(new CalendarResponseListener(), request2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        List<CalendarSlot> slots;

        super.onCreate(savedInstanceState);
        ToolbarHelper.setToolbarWithUpButton(this);
        setTitle(null);
        // The device must be passed under "device" as built by getIntent, since everything below
        // reads from floor.
        this.floor = (Floor) getIntent().getParcelableExtra("device");
        this.dateFormat = new SimpleDateFormat(getString(R.string.calendar_slot_date_format));
        this.dataProvider = App.getInstance().getDataProvider();
        this.sharedHelper = App.getInstance().getSharedHelper();
        // scroll the calendar back to the current month
        CalendarView calendarView = this.calendarView;
        ViewPager viewPager = calendarView.findViewById(com.applandeo.materialcalendarview.R.id.calendarViewPager);
        int currentItem = viewPager.getCurrentItem();
        java.util.Calendar today = DateUtils.getCalendar();
        java.util.Calendar currentPageDate = calendarView.getCurrentPageDate();
        // get(1) and get(2) are YEAR and MONTH, so this is the month distance from today to the
        // shown page; for example, a page three months ahead moves the pager back three items.
        int yearMonths = (currentPageDate.get(1) - today.get(1)) * 12;
        viewPager.setCurrentItem(currentItem - (currentPageDate.get(2) + yearMonths - today.get(2)), true);
        this.calendarView.setOnDayClickListener(new FloorVacationDayClickListener(this));
        this.vacationCalendar = CalendarSlotUtils.getCurrentCalendar(getString(R.string.floor_calendar_vacation_room_name_pattern, this.floor.getRoom()));
        if (this.vacationCalendar == null) {
            slots = null;
        } else {
            slots = null;
            // Only the slots of the first device whose room equals this floor's room, ignoring
            // case, are used; other devices in the calendar are skipped.
            Iterator<CalendarDevice> it = this.vacationCalendar.getDevices().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CalendarDevice device = it.next();
                if (device.getRoom().equalsIgnoreCase(this.floor.getRoom())) {
                    slots = device.getSlots();
                    break;
                }
            }
        }
        if (!(slots == null || slots.isEmpty())) {
            ArrayList<java.util.Calendar> dates = new ArrayList<>(slots.size());
            for (CalendarSlot slot : slots) {
                try {
                    java.util.Calendar date = java.util.Calendar.getInstance();
                    // DateFormat.parse(String) stops at the end of the date pattern, so the ending
                    // text appended in confirm is ignored; unparseable starts are logged and
                    // skipped.
                    date.setTime(this.dateFormat.parse(slot.getStart()));
                    dates.add(date);
                } catch (ParseException e) {
                    LogUtils.LOGE("CalendarSlotUtils", e);
                }
            }
            this.calendarView.setSelectedDates(dates);
            // The button starts enabled only when stored slots were loaded; after that, each day
            // tap recomputes it through FloorVacationDayClickListener.
            this.confirmButton.setEnabled(true);
        }
        java.util.Calendar calendar = DateUtils.getCalendar();
        // Field 5 is DATE, so the minimum date is one day before DateUtils' current date.
        calendar.add(5, -1);
        this.calendarView.setMinimumDate(calendar);
    }

    @Override
    public int getContentResourcesId() {
        return R.layout.activity_floor_vacation;
    }

    public class CalendarResponseListener implements DataListener<BaseResponse> {
        public CalendarResponseListener() {
        }

        @Override
        public void onResponse(BaseResponse response) {
            // Success hides progress and closes the screen; an error only hides progress, leaving
            // the selection in place for another try.
            FloorVacationActivity.this.hideProgress();
            FloorVacationActivity.this.finish();
        }

        @Override
        public void onError(Throwable error) {
            FloorVacationActivity.this.hideProgress();
        }
    }
}
