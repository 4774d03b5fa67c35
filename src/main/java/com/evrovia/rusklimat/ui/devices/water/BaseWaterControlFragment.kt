/*
 * Runs the shared control screen for a water heater and leaves each device model's actual commands
 * to subclasses through the abstract update methods. onCreate reads the device from the arguments
 * and opens the capacity and timezone pickers when those values are missing. onViewCreated then
 * calls initUI, which wires every control to those abstract methods. syncDevice replaces baseWater
 * with the matching device from AppSession, then redraws either the on layout or the off layout.
 * It runs on every resume and on every relevant TCP command. Calendar state is not stored here: it
 * is read from CalendarSlotUtils under the name that calendarName builds from the device uid.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.annimon.stream.setGone
import com.annimon.stream.setVisible
import com.annimon.stream.toTime
import com.annimon.stream.underline
import com.annimon.stream.visibleOrGone
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.models.EconomyModeResult
import com.evrovia.rusklimat.models.LocalTimezone
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.models.water.LocalWaterCalendarMode
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WaterCalendarSlot
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.network.models.devices.centurio.Centurio
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.network.models.rest.request.UpdateCalendarSlotsRequest
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.GetCalendarSlotsTcpRequest
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.TimePickerDialogFragment
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity
import com.evrovia.rusklimat.ui.views.CircleSeekBarView2
import com.evrovia.rusklimat.utils.CalendarSlotUtils
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.TimezoneUtils
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_water_control.*
import ru.rusklimat.ballu.R

/**
 * Subclasses supply the device-specific reads and writes, and this class decides which of them to
 * call and how to lay out the screen.
 */
abstract class BaseWaterControlFragment : BaseDeviceTcpFragment() {

    /**
     * Set in onCreate from the "device" argument and replaced by syncDevice, so handlers read the
     * latest session copy, not the original argument.
     */
    lateinit var baseWater: BaseWater

    /**
     * Assigned in onCreate from App.instance and used only for the REST calendar slot updates in
     * this class.
     */
    lateinit var dataProvider: NetworkProvider

    abstract fun updateTurnOnDeviceState()

    abstract fun isTimerEnabled(): Boolean

    abstract fun isDeviceOff(): Boolean

    abstract fun deviceName(): Int

    abstract fun updateWater(baseWater: BaseWater)

    abstract fun updateDeviceOffState()

    /**
     * When this returns true, setValuesSeekBar ignores its arguments and locks the dial at zero.
     */
    abstract fun stopBacteriaRunning(): Boolean

    abstract fun enabledNoFrostMode(): Boolean

    /**
     * May be null; the timezone picker then opens with an offset of 0f, and the clock text is
     * built from whatever this returns.
     */
    abstract fun timezone(): LocalTimezone?

    abstract fun time(): Pair<Int?, Int?>

    abstract fun updateTimer(isChecked: Boolean)

    abstract fun updateTime(hour: Int, minute: Int)

    abstract fun updateTimezone(offset: Float?)

    abstract fun updateModesState()

    abstract fun updatePowersState()

    abstract fun updatePower(id: Int)

    abstract fun updateTempGoal(temp: Int)

    abstract fun updateNoFrost(isChecked: Boolean)

    abstract fun updateStopBacteria(isChecked: Boolean)

    abstract fun updateEconomyMode(pausedEconomyState: State)

    abstract fun updateEconomyMode(pausedEconomyState: State, morningTime: Int, eveningTime: Int)

    abstract fun updateCapacity(capacity: WaterCapacity)

    /**
     * The label code passes first then second for CENTURIO types but second then first for
     * SPLENDOR types, so the pair's order must match the string resources.
     */
    abstract fun timerTime(): Pair<Int?, Int?>

    /**
     * Debounce timer for the dial: each change cancels the pending task and schedules a new one,
     * so only the last value within the delay is sent.
     */
    var goalTempUpdatingTimer: Timer? = null

    /**
     * Called from onViewCreated after onCreate has set baseWater and dataProvider, which every
     * listener below reads.
     */
    open fun initUI() {
        turn_off_image_button.setOnClickListener {
            updateDeviceOffState()
        }
        off_label_text_view.setOnClickListener {
            updateDeviceOffState()
        }
        settings_image_button.setOnClickListener {
            startActivity(
                Intent(requireActivity(), WaterSettingsActivity::class.java)
                    .putExtra("device", baseWater)
            )
        }
        val tempGoal = baseWater.tempGoal
        setValuesSeekBar(true, tempGoal, resources.getInteger(R.integer.water_goal_temp_max_value))
        temp_seek_bar.onSeekBarChangeListener = object : CircleSeekBarView2.OnSeekBarChangeListener {

            override fun onChanged(currentValue: Int) {
                // Changes are ignored while the dial is disabled or when the value equals the
                // current water temperature.
                if (temp_seek_bar.isEnabled && currentValue != baseWater.currentTemp) {
                    goal_temp_text_view.text = formatTemp(currentValue)
                    // Dragging 40, 41 and 42 within 500 ms cancels the first two tasks, and only
                    // 42 reaches updateTempGoal.
                    goalTempUpdatingTimer?.cancel()
                    goalTempUpdatingTimer = Timer()
                    goalTempUpdatingTimer?.schedule(object : TimerTask() {
                        override fun run() {
                            // Checked again when the task fires, on the Timer's own thread,
                            // because economy or calendar mode may have been switched on during
                            // the delay; an unchanged goal is not resent.
                            if ((baseWater.tempGoal == null || baseWater.tempGoal != currentValue)
                                && !isEconomyModeEnabled() && !isCalendarEnabled()
                            ) {
                                updateTempGoal(currentValue)
                            }
                        }
                    }, 500)

                }
            }
        }
        temp_seek_bar.setOnTouchListener { view, event ->
            val scrollingEnabled: Boolean
            // In these modes the dial is locked, so the page keeps scrolling. Otherwise scrolling
            // is turned off while a finger is down and turned back on at UP or CANCEL, so a drag
            // turns the dial instead of moving the page.
            if (isEconomyModeEnabled() || isCalendarEnabled() || enabledNoFrostMode() || stopBacteriaRunning()) {
                scrollingEnabled = true
            } else {
                scrollingEnabled = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
            }
            parent_scroll_view.setScrollingEnabled(scrollingEnabled)
            // The event is still passed to the dial itself so it can track the touch.
            view?.onTouchEvent(event) ?: true
        }
        stop_bacteria_button.set {
            updateStopBacteria(stop_bacteria_button.enable)
        }
        no_frost_button.set {
            updateNoFrost(no_frost_button.enable)
        }
        timer_button.set {
            updateTimer(timer_button.enable)
        }
        // The power buttons pass their own view id, so updatePower must tell them apart by that
        // id.
        power_1_button.set {
            updatePower(power_1_button.id)
        }
        power_2_button.set {
            updatePower(power_2_button.id)
        }
        power_3_button.set {
            updatePower(power_3_button.id)
        }
        economy_mode_switch.setOnClickListener {
            // Without both economy times set, the switch cannot toggle and opens the info screen
            // instead.
            if (enabledEconomyModeTime()) {
                // Flips the paused flag: ON becomes OFF, and OFF or any other value becomes ON.
                val pausedEconomyState = if (baseWater.pausedEconomy == State.ON) State.OFF else State.ON
                // OFF here means economy mode resumes, as isEconomyModeEnabled shows, so only that
                // direction asks for confirmation first.
                if (State.OFF == pausedEconomyState) {
                    val fragmentManager = childFragmentManager
                    AlertDialogFragment.show(
                        fragmentManager,
                        null,
                        getString(R.string.water_economy_mode_confirmation_message),
                        false
                    ) {
                        updateEconomyMode(pausedEconomyState)
                    }
                } else {
                    updateEconomyMode(pausedEconomyState)
                }
            } else {
                // The chosen times come back under request code 1010, and onActivityResult then
                // enables economy mode with them.
                startActivityForResult(
                    WaterEconomyModeInfoActivity.getIntent(
                        requireActivity(),
                        baseWater.economyMorningTime,
                        baseWater.economyEveningTime
                    ), 1010
                )
            }
        }
        calendar_switch.setOnClickListener {
            // Three cases: an active calendar is turned off, a saved calendar is turned back on,
            // and with no calendar at all the editor opens to create one.
            if (isCalendarEnabled()) {
                disableCalendar()
            } else if (CalendarSlotUtils.getCurrentCalendar(calendarName()) != null) {
                val calendar = CalendarSlotUtils.getCurrentCalendar(calendarName())
                if (calendar != null) {
                    // The active flag is set on the cached calendar object before the request is
                    // built from it.
                    calendar.active = State.ON
                    // Slots are taken from the calendar entry whose room matches this device,
                    // ignoring case; if none matches, null slots are passed.
                    val device = calendar.devices.firstOrNull { it.room.equals(baseWater.room, true) }
                    val requestForUpdatingActive =
                        CalendarSlotUtils.createUpdateCalendarRequest(
                            calendar,
                            baseWater,
                            device?.slots
                        )
                    requestForUpdatingActive.token = App.instance.sharedHelper.token
                    // When this finishes, CalendarResponseListener asks for fresh slots over TCP
                    // so the switch reflects the server.
                    dataProvider.deviceProvider.updateCalendarSlots(CalendarResponseListener(), requestForUpdatingActive)
                }
            } else {
                startActivity(
                    CalendarActivity.getIntent(
                        requireActivity(),
                        CalendarLaunchMode.WATER_CALENDAR_SLOTS,
                        baseWater,
                        ScheduleAction.INITIALIZE
                    )
                )
            }
        }
        time_text_view.setOnClickListener {
            // CENTURIO sets the device clock with a time picker, the other three types pick a
            // timezone offset, and any other type does nothing.
            when (baseWater.type) {
                DeviceType.CENTURIO -> {
                    TimePickerDialogFragment.show(
                        childFragmentManager,
                        null,
                        null,
                        time().first,
                        time().second,
                        object : TimePickerDialogFragment.OnTimeSelectListener {
                            override fun onTimeSelected(hour: Int, minute: Int) {
                                updateTime(hour, minute)
                            }

                            override fun onTimeChanged(picker: TimePicker, hour: Int, minute: Int) {}
                        })
                }
                DeviceType.CENTURIO2, DeviceType.SPLENDOR, DeviceType.SPLENDOR2 -> {
                    // Uses the same request code as the timezone prompt in onCreate, so its result
                    // is handled by the same branch in onActivityResult.
                    startActivityForResult(
                        WaterSelectTimezoneActivity.getIntent(
                            requireActivity(),
                            timezone()?.value ?: 0f
                        ),
                        19819
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Handles replies to calendar slot updates; after a reply it requests the slot list again so
     * the cached calendars are refreshed.
     */
    inner class CalendarResponseListener : DataListener<BaseResponse> {

        override fun onResponse(response: BaseResponse?) {
            val baseResponse = response as BaseResponse?
            val activity = activity
            // Nothing is done once the fragment is detached, because the TCP request needs the
            // activity for the language key string.
            if (activity != null) {
                baseTcpActivity.sendTcpCommand(GetCalendarSlotsTcpRequest(activity.getString(App.instance.appLanguage.appKeyResId)))
                // An HTTP success can still carry an error message in the body, and that message
                // is shown as a toast.
                if (baseResponse !== null && !TextUtils.isEmpty(baseResponse.errorMessage)) {
                    Toast.makeText(activity, baseResponse.errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        }

        /**
         * Failures only show the error text; the slot list is not requested again, so the switch
         * keeps its last synced state.
         */
        override fun onError(error: Throwable) {
            activity?.let {
                Toast.makeText(it, error.message, Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Calendars are looked up by this formatted name, so each device uid maps to at most one
     * calendar in CalendarSlotUtils.
     */
    fun calendarName(): String {
        return getString(R.string.water_calendar_room_name_pattern, baseWater.uid)
    }

    /**
     * Reads cached calendar state, so the result reflects the last slot list received, not the
     * server's current state.
     */
    fun isCalendarEnabled(): Boolean {
        return CalendarSlotUtils.enabledCalendarByDevice(calendarName())
    }

    /**
     * The request may be null, and the token is set only when it exists. updateTurnOnDeviceState
     * runs right away, without waiting for the reply.
     */
    fun disableCalendar() {
        val request: UpdateCalendarSlotsRequest? = CalendarSlotUtils.createUpdateCalendarRequestForDisabling(baseWater, calendarName())
        request?.token = App.instance.sharedHelper.token
        val listener = CalendarResponseListener()
        dataProvider.deviceProvider.updateCalendarSlots(listener, request)
        updateTurnOnDeviceState()
    }

    /**
     * Passing true hides the mode and power rows; false shows them.
     */
    fun disableModes(enable: Boolean) {
        val visibility = if (enable) View.GONE else View.VISIBLE
        top_modes_layout.visibility = visibility
        power_layout.visibility = visibility
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getContentResourcesId(): Int {
        return R.layout.fragment_water_control
    }

    /**
     * Menu and UI setup happen here and not in onCreate because initUI needs the inflated views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        initUI()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.water_control, menu)
    }

    /**
     * Redraws each time the screen returns, for example after the settings, calendar or picker
     * activities.
     */
    override fun onResume() {
        super.onResume()
        syncDevice()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "device" argument is required; without it the !! throws.
        baseWater = requireArguments().getParcelable<BaseWater>("device")!!
        dataProvider = App.instance.dataProvider
        WaterCapacity.parseCapacity(baseWater)
        var capacityIsExists = false
        var timezoneIsExists = false
        var localTimezone = 0f
        // Capacity must be set for each known type. Timezone counts as present for both CENTURIO
        // types, while the SPLENDOR types need economyTimezone, which also seeds the picker. For
        // any other type both flags stay false.
        when (baseWater.type) {
            DeviceType.CENTURIO -> {
                capacityIsExists = (baseWater as Centurio).capacity != null
                timezoneIsExists = true
            }
            DeviceType.CENTURIO2 -> {
                capacityIsExists = (baseWater as Centurio2).capacity != null
                timezoneIsExists = true
            }
            DeviceType.SPLENDOR -> {
                capacityIsExists = (baseWater as Splendor).capacity != null
                timezoneIsExists = (baseWater as Splendor).economyTimezone != null
                localTimezone = (baseWater as Splendor).economyTimezone ?: 0f
            }
            DeviceType.SPLENDOR2 -> {
                capacityIsExists = (baseWater as Splendor2).capacity != null
                timezoneIsExists = (baseWater as Splendor2).economyTimezone != null
                localTimezone = (baseWater as Splendor2).economyTimezone ?: 0f
            }
            else -> {

            }
        }
        // Both pickers can start here, one after another; cancelling either one closes the host
        // activity in onActivityResult.
        if (!capacityIsExists) {
            startActivityForResult(
                WaterSelectCapacityActivity.getIntent(requireActivity(), baseWater),
                16819
            )
        }
        if (!timezoneIsExists) {
            startActivityForResult(
                WaterSelectTimezoneActivity.getIntent(requireActivity(), localTimezone),
                19819
            )
        }
        baseWater.type.name
        baseWater.uid
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Cancelling the economy info screen changes nothing. A result enables economy mode,
            // with paused OFF, using the chosen morning and evening hours.
            1010 -> if (resultCode == Activity.RESULT_OK) {
                val result = data?.getParcelableExtra<EconomyModeResult>("result")
                result?.apply {
                    updateEconomyMode(State.OFF, morningTime, eveningTime)
                }
            }
            // The screen can't work without a capacity, so cancelling the picker closes the host
            // activity.
            16819 -> if (resultCode == Activity.RESULT_OK) {
                val capacity = data?.extras?.getSerializable("capacity") as WaterCapacity
                updateCapacity(capacity)
            } else {
                activity?.finish()
            }
            // Like the capacity case, cancelling the timezone picker closes the host activity. The
            // offset is read as a float from the result extras.
            19819 -> if (resultCode == Activity.RESULT_OK) {
                val timezone = data?.extras?.getFloat("result_timezone")
                updateTimezone(timezone)
            } else {
                activity?.finish()
            }
        }
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Only device change, delete, get and calendar slot change commands cause a resync, and
        // only while the fragment is resumed.
        if (!listOf(
                TcpCommandType.CHANGE_DEVICE,
                TcpCommandType.DELETE_DEVICE,
                TcpCommandType.GET_DEVICE,
                TcpCommandType.CHANGE_CALENDAR_TIME_SLOT
            ).contains(command.commandType) || !isResumed
        ) {
            return
        }
        syncDevice()
    }

    fun parseTimezone(offset: Float?): LocalTimezone {
        // A null offset falls back to the phone's current timezone.
        return if (offset != null) {
            TimezoneUtils.parseTimezoneByOffset(context, offset)
        } else {
            TimezoneUtils.getCurrentTimezone(context)
        }
    }

    fun syncDevice() {
        // The device is found again by uid among the session devices. If it is gone, for example
        // after a DELETE_DEVICE command, the screen closes.
        val water: BaseWater? = AppSession.getInstance().devices
            .firstOrNull { it.uid == baseWater.uid && it is BaseWater } as BaseWater?
        if (water == null) {
            activity?.finish()
            return
        }
        baseWater = water
        // Subclass state is updated before the isAdded check, so it stays current even when no
        // views can be touched.
        updateWater(water)
        if (!isAdded) {
            return
        }
        room_name_text_view.text = baseWater.room
        device_name_text_view.apply {
            visibleOrGone = isDeviceNameVisible
            setText(deviceName())
        }
        // While online, an active calendar, economy mode or timer shows the on layout even if
        // isDeviceOff would be true; an offline device always gets the off layout.
        if (baseWater.online == State.ON)
            when {
                isCalendarEnabled() -> {
                    showDeviceOnLayout()
                }
                isEconomyModeEnabled() -> {
                    showDeviceOnLayout()
                }
                isTimerEnabled() -> {
                    showDeviceOnLayout()
                }
                isDeviceOff() -> {
                    showDeviceOffLayout()
                }
                else -> {
                    showDeviceOnLayout()
                }
            }
        else {
            showDeviceOffLayout()
        }

    }

    /**
     * The steps run in a fixed order: economy, timer label, calendar, then no-frost. Later steps
     * override the dial and goal text set by earlier ones. For example, with calendar on, the dial
     * that economy-off just enabled is disabled again.
     */
    fun showDeviceOnLayout() {
        turn_off_image_button.setImageResource(R.drawable.ic_turn_off_dark)
        on_layout.setVisible()
        off_layout.setGone()
        economy_mode_layout.setVisible()
        calendar_layout.setVisible()
        updateModesState()
        updatePowersState()
        val economyEnabled = isEconomyModeEnabled()
        economy_mode_switch.isChecked = economyEnabled
        if (economyEnabled) {
            view_water_economy_mode_state_layout.setVisible()
            view_calendar_state_layout.setGone()
            calendar_layout.setGone()
            // In economy mode the dial is locked, and the goal shows the fixed economy temperature
            // instead of tempGoal.
            setValuesSeekBar(false, 0, 0)
            goal_temp_text_view.text = getString(
                R.string.device_temp_pattern,
                resources.getInteger(R.integer.water_economy_mode_goal_temp)
            )
            economy_mode_state_morning_text_view.text = " ${getString(R.string.water_economy_mode_time, baseWater.economyMorningTime)}"
            economy_mode_state_evening_text_view.text = " ${getString(R.string.water_economy_mode_time, baseWater.economyEveningTime)}"
        } else {
            view_water_economy_mode_state_layout.setGone()
            calendar_layout.setVisible()
            val tempGoal = baseWater.tempGoal
            setValuesSeekBar(true, tempGoal, resources.getInteger(R.integer.water_goal_temp_max_value))
            goal_temp_text_view.text = formatTemp(baseWater.tempGoal)
        }
        // Economy mode hides the mode and power rows; otherwise they are shown again.
        disableModes(economyEnabled)
        timer_on_label_text_view.apply {
            // The heating-on time is shown only when the timer is on and neither calendar nor
            // economy mode is running.
            if (timer_button.enable && !isCalendarEnabled() && !isEconomyModeEnabled()) {
                setVisible()
                val pair = timerTime()
                text = when (baseWater.type) {
                    DeviceType.CENTURIO, DeviceType.CENTURIO2 -> getString(
                        R.string.water_centurio_heating_on_label,
                        pair.first,
                        pair.second
                    )
                    DeviceType.SPLENDOR, DeviceType.SPLENDOR2 -> getString(
                        R.string.water_splendor_heating_on_label,
                        pair.second,
                        pair.first
                    )
                    else -> null
                }
            } else {
                setGone()
            }
        }
        val calendarEnabled = isCalendarEnabled()
        calendar_switch.isChecked = calendarEnabled
        if (calendarEnabled) {
            view_calendar_state_layout.setVisible()
            calendar_layout.setVisible()
            view_water_economy_mode_state_layout.setGone()
            economy_mode_layout.setGone()
            setValuesSeekBar(false, 0, 0)
            val calendar = CalendarSlotUtils.getCurrentCalendar(calendarName())
            calendar?.apply {
                // A calendar with no temperature set is treated as TEMP_1.
                val calendarTemp = water2Info.tempGoal ?: LocalWaterCalendarTemp.TEMP_1
                goal_temp_text_view.text = when (calendarTemp) {
                    LocalWaterCalendarTemp.TEMP_1 -> getString(R.string.water_calendar_goal_temp_55)
                    LocalWaterCalendarTemp.TEMP_2 -> getString(R.string.water_calendar_goal_temp_75)
                    else -> formatTemp(baseWater.tempGoal)
                }
                for (device in devices) {
                    if (device.room.equals(baseWater.room, true)) {
                        // Maps java.util.Calendar's weekday constants to CalendarWeekday, so only
                        // today's slots are shown.
                        val weekday = when (DateUtils.getCalendar().get(Calendar.DAY_OF_WEEK)) {
                            Calendar.MONDAY -> CalendarWeekday.MONDAY
                            Calendar.TUESDAY -> CalendarWeekday.TUESDAY
                            Calendar.WEDNESDAY -> CalendarWeekday.WEDNESDAY
                            Calendar.THURSDAY -> CalendarWeekday.THURSDAY
                            Calendar.FRIDAY -> CalendarWeekday.FRIDAY
                            Calendar.SATURDAY -> CalendarWeekday.SATURDAY
                            Calendar.SUNDAY -> CalendarWeekday.SUNDAY
                            else -> CalendarWeekday.MONDAY
                        }
                        // All three labels are hidden first; each closed interval then fills the
                        // first one that is still hidden.
                        calendar_time_1_text_view.setGone()
                        calendar_time_2_text_view.setGone()
                        calendar_time_3_text_view.setGone()
                        var isActive = false
                        // Today's slots are walked in id order. An ON slot opens an interval, and
                        // the next non-ON slot closes it by showing its own start time. For
                        // example, ON, OFF at 6:00, ON, OFF at 18:00 fills label 1 with 6:00 and
                        // label 2 with 18:00. A fourth interval finds no hidden label and is
                        // dropped.
                        for (slot in device.slots.sortedBy { it.id }.filter { it.day == weekday }) {
                            if (slot is WaterCalendarSlot) {
                                when (slot.params.calendarMode) {
                                    LocalWaterCalendarMode.ON -> {
                                        isActive = true
                                    }
                                    else -> if (isActive) {
                                        val start = slot.start
                                        // Slot start strings are parsed with the "H:mm" pattern.
                                        val split = start.toTime("H:mm")
                                        when {
                                            !calendar_time_1_text_view.isVisible -> {
                                                setTime(calendar_time_1_text_view, R.string.water_calendar_time_1_label, split)
                                            }
                                            !calendar_time_2_text_view.isVisible -> {
                                                setTime(calendar_time_2_text_view, R.string.water_calendar_time_2_label, split)
                                            }
                                            !calendar_time_3_text_view.isVisible -> {
                                                setTime(calendar_time_3_text_view, R.string.water_calendar_time_3_label, split)
                                            }
                                        }
                                        isActive = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // An active calendar also hides the mode and power rows.
            disableModes(calendarEnabled)
        } else {
            view_calendar_state_layout.setGone()
        }
        time_text_view.text = TimezoneUtils.getShortTimeByLocalTimezone(requireContext(), timezone())
        // No-frost mode locks the dial and replaces the goal text, but only when neither calendar
        // nor economy mode already controls it.
        if (enabledNoFrostMode() && !isCalendarEnabled() && !isEconomyModeEnabled()) {
            setValuesSeekBar(false, 0, 0)
            goal_temp_text_view.setText(R.string.water_no_frost_mode_current_temp_label)
        }
        calendar_layout.setGone()
    }

    /**
     * Returns early if the off layout is already showing, so repeated syncs don't reset the icon.
     */
    fun showDeviceOffLayout() {
        if (off_layout.visibility == View.VISIBLE) {
            return
        }
        turn_off_image_button.setImageResource(R.drawable.ic_turn_off_red)
        off_layout.setVisible()
        on_layout.setGone()
    }

    /**
     * Both times must be above zero, and null counts as zero. For example, morning 6 with evening
     * null gives false.
     */
    fun enabledEconomyModeTime(): Boolean {
        val economyMorningTimeIsExists = (baseWater.economyMorningTime ?: 0) > 0
        val economyEveningTimeIsExists = (baseWater.economyEveningTime ?: 0) > 0
        return economyMorningTimeIsExists && economyEveningTimeIsExists
    }

    /**
     * Economy mode counts as running unless it is paused with ON, and only when both times are
     * set.
     */
    fun isEconomyModeEnabled(): Boolean {
        return baseWater.pausedEconomy != State.ON && enabledEconomyModeTime()
    }

    /**
     * Builds text of the form label, " - ", then the time underlined.
     */
    @SuppressLint("SetTextI18n")
    fun setTime(view: TextView, @StringRes labelResId: Int, calendar: Calendar) {
        view.setVisible()
        view.text = SpannableStringBuilder().apply {
            append(resources.getString(labelResId))
            append(" - ")
            append(calendar.toTime().underline())
        }
    }

    /**
     * stopBacteriaRunning overrides the arguments and locks the dial at zero. The pointer still
     * follows the enable argument, and the current temperature text is refreshed on every call.
     */
    fun setValuesSeekBar(enable: Boolean, currentProgress: Int, maxProgress: Int) {
        temp_seek_bar.apply {
            if (stopBacteriaRunning()) {
                isEnabled = false
                setCurrentProgress(0)
                setMaxProgress(0)
            } else {
                isEnabled = enable
                setCurrentProgress(currentProgress)
                setMaxProgress(maxProgress)
            }
            setHidePointer(!enable)
        }
        current_temp_text_view.text = formatTemp(baseWater.currentTemp)
    }

    /**
     * Every temperature shown on this screen goes through the same device_temp_pattern string.
     */
    fun formatTemp(temp: Int): String {
        return getString(R.string.device_temp_pattern, temp)
    }
}
