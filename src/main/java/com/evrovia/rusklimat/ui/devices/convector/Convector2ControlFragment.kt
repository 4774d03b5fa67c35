/*
 * Shows and controls one Convector2 heater over the app's TCP channel. onCreate takes the device
 * and the room's device list from the arguments. onResume, and each change, delete or get command
 * that arrives while the fragment is resumed, call syncDevice, which swaps in the session's copy
 * of the device and redraws the screen from it. User actions never edit the local device: they
 * build Convector2DeviceParams and pass them to updateParams as a TCP update request, so the
 * screen changes only on a later sync. While the calendar is on, most controls show a dialog
 * instead of acting, and while the window-opened flag is on, most views are disabled.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TimePicker
import androidx.core.view.isVisible
import com.annimon.stream.Objects
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2CalendarPreset
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2DeviceParams
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2HeatMode
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Mode
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Power
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.TimePickerDialogFragment
import com.evrovia.rusklimat.ui.views.CircleSeekBarView2
import com.evrovia.rusklimat.utils.DateUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_convector_2_control.*
import ru.rusklimat.ballu.R
import unnamed.Convector2ControlClickListener
import unnamed.Convector2ControlClickAction

/**
 * The click listeners and actions get this fragment itself. turnOnOff, updateMode, updateParams
 * and the enabled* checks are public, while the other helpers are private.
 */
class Convector2ControlFragment : BaseDeviceTcpFragment() {

    companion object {

        /**
         * Debounce delay for the goal temperature seek bar, in milliseconds.
         */
        private const val DELAY_MS = 500L
    }

    /**
     * Holds the pending debounced send. It is replaced on each seek bar change, so at most one
     * send is waiting at a time.
     */
    private var goalTempUpdatingTimer: Timer? = null

    /**
     * Comes only from the arguments and is never refreshed, so the device count shown in
     * syncDevice stays as it was when the fragment was created.
     */
    private lateinit var roomDevices: List<Device>
    /**
     * Starts as the argument copy and is replaced by the session's instance on each syncDevice
     * call. deviceType() and every enabled* check read it, so none of them may run before
     * onCreate.
     */
    lateinit var convector2: Convector2

    override fun getContentResourcesId(): Int =
        R.layout.fragment_convector_2_control

    override fun deviceType(): DeviceType = convector2.type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both lookups use !!, so a missing "device" or "devicesByType" argument throws here.
            convector2 = it.getParcelable("device")!!
            roomDevices = it.getParcelableArrayList("devicesByType")!!
        }
        // Accessed here so a missing device argument fails right away
        convector2.type.name
        convector2.uid
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        turn_off_image_button.setOnClickListener(Convector2ControlClickListener(3, this))
        off_label_text_view.setOnClickListener(Convector2ControlClickListener(4, this))
        settings_image_button.setOnClickListener(Convector2ControlClickListener(5, this))

        temp_seek_bar.setOnSeekBarChangeListener(object : CircleSeekBarView2.OnSeekBarChangeListener {

            override fun onChanged(currentValue: Int) {
                // While the bar is disabled (window open or calendar on, see updateSeekBarState),
                // changes neither update the label nor schedule a send.
                if (!temp_seek_bar.isEnabled) return
                goal_temp_text_view.text = formatTemp(currentValue)
                // Cancelling drops the task that has not run yet. For example, values 21, 22 and
                // 23 reached within 500 ms lead to only 23 being handled, 500 ms after the last
                // change.
                goalTempUpdatingTimer?.cancel()

                // Sends the new goal temperature only after the user stops moving the seek bar
                goalTempUpdatingTimer = Timer()
                goalTempUpdatingTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // Checked again when the task fires, because the calendar may have been
                        // switched on during the delay. The task runs on the Timer's own thread,
                        // not the UI thread.
                        if (enabledCalendar()) {
                            return
                        }
                        val temp = convector2.tempGoalByMode()
                        // Nothing is sent when the value equals the stored goal for the current
                        // mode, for example after a redraw that set the bar to that same value.
                        if (temp == null || temp != currentValue) {
                            // In ECO or NO_FROST, moving the bar only switches the mode to
                            // COMFORT. The chosen value itself is not sent in that case.
                            if (Convector2Mode.ECO == convector2.mode ||
                                Convector2Mode.NO_FROST == convector2.mode
                            ) {
                                updateMode(Convector2Mode.COMFORT)
                            } else {
                                // In any other mode, the value is stored as the goal for the
                                // current mode.
                                val params = Convector2DeviceParams.Builder()
                                    .setTempByMode(convector2.mode, currentValue)
                                    .build()
                                updateParams(params)

                            }
                        }
                    }
                }, DELAY_MS)

            }
        })

        // Stops the parent scroll view from scrolling while a finger is on the bar, and allows
        // scrolling again on UP or CANCEL. When the calendar is on, the bar is not draggable, so
        // scrolling stays allowed. The event is still passed to the bar's own onTouchEvent.
        temp_seek_bar.setOnTouchListener { v, event ->
            val canScroll = if (enabledCalendar()) {
                true
            } else {
                event.action == MotionEvent.ACTION_CANCEL
                        || event.action == MotionEvent.ACTION_UP
            }
            parent_scroll_view.setScrollingEnabled(canScroll)
            v?.onTouchEvent(event) ?: true
        }

        child_lock_button.set(Convector2ControlClickAction(0, this))
        mute_button.set(Convector2ControlClickAction(1, this))
        open_window_button.set(Convector2ControlClickAction(2, this))
        mode_comfort_toggle_button.setOnClickListener(
            Convector2ControlClickListener(
                6,
                this
            )
        )
        mode_eco_toggle_button.setOnClickListener(Convector2ControlClickListener(7, this))
        mode_no_frost_toggle_button.setOnClickListener(
            Convector2ControlClickListener(
                8,
                this
            )
        )

        timer_text_view.setOnClickListener {
            // The picker opens at the device's current timer hours and minutes.
            TimePickerDialogFragment.show(
                childFragmentManager,
                null,
                getString(R.string.conv24_timer_picker_title),
                convector2.hours,
                convector2.minutes,
                object : TimePickerDialogFragment.OnTimeSelectListener {

                    // These are the last accepted picker values. Comparing them with the new
                    // values shows which field the user just moved to zero.
                    private var hours: Int = convector2.hours
                    private var minutes: Int = convector2.minutes

                    // A zero timer (00:00) is not allowed, so the other field is moved to 1
                    override fun onTimeChanged(picker: TimePicker, hours: Int, minutes: Int) {
                        // Worked example: from 1:00 the user turns the hours to 0, which gives
                        // 0:00. The hours changed, so the minutes are forced to 1, giving 0:01.
                        // From 0:01, turning the minutes to 0 changes only the minutes, so the
                        // hours are forced to 1, giving 1:00.
                        if (hours == 0 && minutes == 0) {
                            if (this.hours != hours) {
                                this.minutes = 1
                                // The hour and minute properties exist from API 23; older versions
                                // use currentHour and currentMinute.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    picker.minute = this.minutes
                                } else {
                                    picker.currentMinute = this.minutes
                                }
                            } else if (this.minutes != minutes) {
                                this.hours = 1
                                if (Build.VERSION.SDK_INT >= 23) {
                                    picker.hour = this.hours
                                } else {
                                    picker.currentHour = this.hours
                                }
                            } else {
                                this.hours = hours
                                this.minutes = minutes
                            }
                        } else {
                            this.hours = hours
                            this.minutes = minutes
                        }
                    }

                    // Sends only the chosen duration. The timer switch state is not changed here.
                    override fun onTimeSelected(newHours: Int, newMinutes: Int) {
                        val updateParams = Convector2DeviceParams.Builder()
                            .setHours(newHours)
                            .setMinutes(newMinutes)
                            .build()
                        updateParams(updateParams)
                    }
                }
            )
        }
        timer_switch.setOnClickListener(Convector2ControlClickListener(1, this))

        calendar_text_view.setOnClickListener(Convector2ControlClickListener(2, this))
        // When the timer is on, the touch shows an error dialog and is consumed by returning true,
        // so the switch does not toggle and its click listener does not fire. Returning false lets
        // the normal toggle and click go ahead.
        calendar_switch.setOnTouchListener { v, event ->
            if (enabledTimer()) {
                AlertDialogFragment.show(
                    childFragmentManager,
                    null,
                    getString(R.string.convector_2_programme_with_timer_error_message)
                )
                return@setOnTouchListener true
            } else {
                return@setOnTouchListener false
            }
        }
        calendar_switch.setOnClickListener(Convector2ControlClickListener(0, this))

        val point = Point()
        // activity!! throws if the fragment is not attached. The display size is read in pixels.
        activity!!.windowManager.defaultDisplay.getSize(point)

        // The scale height is one seventh of the screen width, for example 1080 / 7 = 154 px.
        power_image_view.layoutParams.height = point.x / 7
        power_image_view.setOnTouchListener { v, event ->
            if (blockedChanging()) {
                return@setOnTouchListener true
            }
            // Only the initial press selects a zone; moves and releases are just forwarded.
            if (event?.action == MotionEvent.ACTION_DOWN
                && event.actionMasked == MotionEvent.ACTION_DOWN
            ) {
                val evX = event.x

                // Horizontal touch zones of the power scale image, as fractions of its width
                val x0 = power_image_view.width / 66.4f
                val x1 = power_image_view.width / 3.69f
                val x2 = power_image_view.width / 3.95f
                val x3 = power_image_view.width / 2.55f
                val x4 = power_image_view.width / 2.48f
                val x5 = power_image_view.width / 1.88f
                val x6 = power_image_view.width / 1.82f
                val x7 = power_image_view.width / 1.48f
                val x8 = power_image_view.width / 1.46f
                val x9 = power_image_view.width / 1.21f
                val x10 = power_image_view.width / 1.19f
                val x11 = power_image_view.width / 1.02f

                val heatMode = convector2.heatMode

                when {
                    // The first zone switches the heat mode: MANUAL goes to AUTO, and any other
                    // mode goes to MANUAL. When the power is POWER_0, POWER_1 is sent with it in
                    // the same request.
                    evX in x0..x1 -> {
                        if (Convector2HeatMode.MANUAL == heatMode) {
                            val params = Convector2DeviceParams.Builder()
                                .setHeatMode(Convector2HeatMode.AUTO)
                                .build()
                            updateParams(params)
                        } else {
                            val power = convector2.power
                            if (Convector2Power.POWER_0 == power) {
                                updateHeatModeWithPower(Convector2HeatMode.MANUAL, Convector2Power.POWER_1)
                            } else {
                                val params = Convector2DeviceParams.Builder()
                                    .setHeatMode(Convector2HeatMode.MANUAL)
                                    .build()
                                updateParams(params)
                            }
                        }
                    }
                    // In this zone and the later ones, MANUAL mode gets only the new power level.
                    // In any other heat mode, MANUAL and the level are sent together in one
                    // request.
                    evX in x2..x3 -> {
                        if (Convector2HeatMode.MANUAL == heatMode) {
                            val params = Convector2DeviceParams.Builder()
                                .setPower(Convector2Power.POWER_1)
                                .build()
                            updateParams(params)
                        } else {
                            updateHeatModeWithPower(Convector2HeatMode.MANUAL, Convector2Power.POWER_1)
                        }
                    }
                    evX in x4..x5 -> {
                        if (Convector2HeatMode.MANUAL == heatMode) {
                            val params = Convector2DeviceParams.Builder()
                                .setPower(Convector2Power.POWER_2)
                                .build()
                            updateParams(params)
                        } else {
                            updateHeatModeWithPower(Convector2HeatMode.MANUAL, Convector2Power.POWER_2)
                        }
                    }
                    evX in x6..x7 -> {
                        if (Convector2HeatMode.MANUAL == heatMode) {
                            val params = Convector2DeviceParams.Builder()
                                .setPower(Convector2Power.POWER_3)
                                .build()
                            updateParams(params)
                        } else {
                            updateHeatModeWithPower(Convector2HeatMode.MANUAL, Convector2Power.POWER_3)
                        }
                    }
                    evX in x8..x9 -> {
                        if (Convector2HeatMode.MANUAL == heatMode) {
                            val params = Convector2DeviceParams.Builder()
                                .setPower(Convector2Power.POWER_4)
                                .build()
                            updateParams(params)
                        } else {
                            updateHeatModeWithPower(Convector2HeatMode.MANUAL, Convector2Power.POWER_4)
                        }
                    }
                    evX in x10..x11 -> {
                        if (Convector2HeatMode.MANUAL == heatMode) {
                            val params = Convector2DeviceParams.Builder()
                                .setPower(Convector2Power.POWER_5)
                                .build()
                            updateParams(params)
                        } else {
                            updateHeatModeWithPower(Convector2HeatMode.MANUAL, Convector2Power.POWER_5)
                        }
                    }
                }
            }

            // Returns the view's own result, or true when there is no view.
            v?.onTouchEvent(event) ?: true
        }

        // Each listener returns the result of blockedChanging. While the calendar is on, that is
        // true and the touch is swallowed before any click. Otherwise it is false and the normal
        // click handling runs.
        val modeViews = listOf(
            mode_comfort_toggle_button,
            mode_eco_toggle_button,
            mode_no_frost_toggle_button,
            timer_text_view,
            timer_switch
        )

        for (modeView in modeViews) {
            modeView?.setOnTouchListener { v, event ->
                blockedChanging()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every resume, because TCP commands that arrive while the fragment is not
        // resumed do not trigger a sync.
        syncDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Other command types are ignored, and so are all commands while the fragment is not
        // resumed.
        if ((command.commandType == TcpCommandType.CHANGE_DEVICE
                    || command.commandType == TcpCommandType.DELETE_DEVICE
                    || command.commandType == TcpCommandType.GET_DEVICE)
            && isResumed
        ) {
            syncDevice()
        }
    }

    private fun syncDevice() {
        // The device is matched by uid and must also be a Convector2, so the cast to Convector2?
        // cannot fail.
        val deviceByUid = AppSession.getInstance().devices.firstOrNull {
            it.uid == convector2.uid
                    && it is Convector2
        } as Convector2?

        if (null == deviceByUid) {
            // A device no longer in the session, for example after a DELETE_DEVICE command, closes
            // the whole screen.
            activity?.finish()
            return
        }

        convector2 = deviceByUid

        // convector2 is updated even when the views are gone, but the views are only touched while
        // the fragment is added.
        if (!isAdded) return

        room_name_text_view.text = convector2.room

        val visibleOrGone = isDeviceNameVisible
        Objects.setVisibleOrGone(device_name_text_view, visibleOrGone)
        device_name_text_view.setText(R.string.convector_2_default_name)

        // When the device state is OFF, only the off layout is shown, and only if it is not
        // visible already. The method returns early, so no other view is updated.
        if (offline()) {
            if (!off_layout.isVisible) {

                turn_off_image_button.setImageResource(R.drawable.ic_turn_off_red)

                Objects.setVisible(off_layout)
                Objects.setGone(on_layout)
                Objects.setGone(on_state_text_view)

            }

            return
        }
        turn_off_image_button.setImageResource(R.drawable.ic_turn_off_dark)

        Objects.setVisible(on_layout)
        Objects.setGone(off_layout)
        Objects.setVisible(on_state_text_view)

        devices_count_text_view.text = getString(
            R.string.devices_count,
            getString(R.string.convector_ce_devices_count_label),
            roomDevices.size
        )

        // These three buttons are driven by the childLock, mute and windowOpen fields.
        child_lock_button.setState(enabledChildLock())
        mute_button.setState(enabledMute())
        open_window_button.setState(enabledOpenWindow())

        // The bar is enabled first. The window-opened and calendar branches below may disable it
        // again, so this order decides the final state.
        updateSeekBarState(true)
        // A mode outside the three known values, including null, leaves all three toggle buttons
        // unchecked.
        when (convector2.mode) {
            Convector2Mode.COMFORT -> {
                mode_comfort_toggle_button.isChecked = true
                mode_eco_toggle_button.isChecked = false
                mode_no_frost_toggle_button.isChecked = false
            }
            Convector2Mode.ECO -> {
                mode_comfort_toggle_button.isChecked = false
                mode_eco_toggle_button.isChecked = true
                mode_no_frost_toggle_button.isChecked = false
            }
            Convector2Mode.NO_FROST -> {
                mode_comfort_toggle_button.isChecked = false
                mode_eco_toggle_button.isChecked = false
                mode_no_frost_toggle_button.isChecked = true
            }
            else -> {
                mode_comfort_toggle_button.isChecked = false
                mode_eco_toggle_button.isChecked = false
                mode_no_frost_toggle_button.isChecked = false
            }
        }

        timer_text_view.text = getString(
            R.string.time_hours_and_minutes,
            DateUtils.formatTimeValue(convector2.hours),
            DateUtils.formatTimeValue(convector2.minutes)
        )
        timer_switch.isChecked = enabledTimer()

        val powerImageView = power_image_view
        // A null power shows the auto zero-power image. Otherwise the level supplies one image for
        // AUTO heat mode and another for any other heat mode.
        if (null == convector2.power) {
            powerImageView.setImageResource(R.drawable.ic_convector_2_auto_power_0)
        } else {
            powerImageView.setImageResource(
                if (Convector2HeatMode.AUTO == convector2.heatMode) {
                    convector2.power.autoImageResId
                } else {
                    convector2.power.customImageResId
                }
            )
        }

        // Reads windowOpened, which is a separate field from windowOpen that drives
        // open_window_button. The list below does not include open_window_button, so that button
        // stays usable while the others are disabled.
        if (State.ON == convector2.windowOpened) {
            Objects.setVisible(window_opened_image_view)
            window_opened_image_view.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.blinking
                )
            )
            Objects.setGone(goal_temp_text_view)

            for (view in listOf(
                turn_off_image_button,
                settings_image_button,
                child_lock_button,
                mute_button,
                bottom_modes_layout,
                mode_comfort_toggle_button,
                mode_eco_toggle_button,
                mode_no_frost_toggle_button,
                timer_layout,
                timer_text_view,
                timer_switch,
                calendar_layout,
                calendar_text_view,
                calendar_switch,
                power_image_view
            )) {
                // Each view is made disabled, not focusable, not clickable and half transparent.
                // The else branch reverses all four.
                view?.isEnabled = false
                view?.isFocusable = false
                view?.isClickable = false
                view?.alpha = 0.5f
            }

            // A disabled bar has its pointer hidden and its progress set to 0.
            updateSeekBarState(false)
        } else {
            Objects.setGone(window_opened_image_view)
            window_opened_image_view.clearAnimation()
            Objects.setVisible(goal_temp_text_view)

            for (view in listOf(
                turn_off_image_button,
                settings_image_button,
                child_lock_button,
                mute_button,
                bottom_modes_layout,
                mode_comfort_toggle_button,
                mode_eco_toggle_button,
                mode_no_frost_toggle_button,
                timer_layout,
                timer_text_view,
                timer_switch,
                calendar_layout,
                calendar_text_view,
                calendar_switch,
                power_image_view
            )) {
                view?.isEnabled = true
                view?.isFocusable = true
                view?.isClickable = true
                view?.alpha = 1f
            }

            updateSeekBarState(true)
        }

        // The calendar label comes from today's preset, chosen by the weekday the device reports.
        calendar_text_view.setText(currentPreset().nameResId)
        calendar_switch.isChecked = enabledCalendar()
        // This runs after the window branch, so with the calendar on, the goal temperature text is
        // shown again even when the window is open. PRESET_0 shows the off label, and any other
        // preset shows the goal temperature for the current mode.
        if (enabledCalendar()) {
            updateSeekBarState(false)

            Objects.setVisible(goal_temp_text_view)
            val string = if (Convector2CalendarPreset.PRESET_0 == currentPreset()) {
                getString(R.string.convector_2_off_label)
            } else {
                val integer = convector2.tempGoalByMode()
                formatTemp(integer)
            }
            goal_temp_text_view.text = string
        }
    }

    /**
     * Returns true, after showing the calendar message, only when the calendar is on. Touch
     * listeners use this result to decide whether to consume the touch.
     */
    private fun blockedChanging(): Boolean {
        if (enabledCalendar()) {
            AlertDialogFragment.show(
                childFragmentManager,
                null,
                getString(R.string.convector_2_calendar_message),
                false
            )
            return true
        }
        return false
    }

    /**
     * A device in state OFF is sent ON. Any other state, null included, is sent OFF.
     */
    fun turnOnOff() {
        val params = Convector2DeviceParams.Builder()
            .setState(if (offline()) State.ON else State.OFF)
            .build()
        updateParams(params)
    }

    fun updateMode(mode: Convector2Mode) {
        val params = Convector2DeviceParams.Builder()
            .setMode(mode)
            .build()
        updateParams(params)
    }

    private fun updateHeatModeWithPower(
        heatMode: Convector2HeatMode,
        power: Convector2Power
    ) {
        val params = Convector2DeviceParams.Builder()
            .setHeatMode(heatMode)
            .setPower(power)
            .build()
        updateParams(params)
    }

    /**
     * Wraps the partial parameters with the device uid and sends them through the activity's TCP
     * connection. convector2 is not changed here.
     */
    fun updateParams(updateParams: Convector2DeviceParams) {
        val deviceParams = DeviceParams(convector2.uid, updateParams)
        val updateDeviceTcpRequest = UpdateDeviceTcpRequest(deviceParams)
        baseTcpActivity.sendTcpCommand(updateDeviceTcpRequest)
    }

    // The device reports weekdays as 1 (Monday) to 7 (Sunday)
    private fun currentPreset(): Convector2CalendarPreset {
        // Any other weekday value, such as 0, falls back to Monday's preset.
        return when (convector2.deviceWeekday) {
            1 -> convector2.presetMonday
            2 -> convector2.presetTuesday
            3 -> convector2.presetWednesday
            4 -> convector2.presetThursday
            5 -> convector2.presetFriday
            6 -> convector2.presetSaturday
            7 -> convector2.presetSunday
            else -> convector2.presetMonday
        }
    }

    private fun updateSeekBarState(enable: Boolean) {
        // The bar is enabled only when the caller allows it and the calendar is off.
        val enableSeekBar = enable && !enabledCalendar()

        with(temp_seek_bar) {
            hidePointer = !enableSeekBar
            Objects.setEnable(this, enableSeekBar)
        }

        if (enableSeekBar) {
            val goalTempByMode = convector2.tempGoalByMode()

            // In ECO mode the offset and the maximum are both shifted by ecoTemp. For example, if
            // the comfort offset resource were 5 and ecoTemp were 3, deltaProgress would be 2.
            temp_seek_bar.deltaProgress = when (convector2.mode) {
                Convector2Mode.NO_FROST -> {
                    resources.getInteger(R.integer.convector_2_mode_no_frost_delta_value)
                }
                Convector2Mode.ECO -> {
                    val comfortDelta = resources.getInteger(R.integer.convector_2_mode_comfort_delta_value)
                    comfortDelta - convector2.ecoTemp
                }
                else -> {
                    resources.getInteger(R.integer.convector_2_mode_comfort_delta_value)
                }
            }

            temp_seek_bar.maxProgress = when (convector2.mode) {
                Convector2Mode.NO_FROST -> {
                    resources.getInteger(R.integer.convector_2_mode_no_frost_seek_bar_max_value)
                }
                Convector2Mode.ECO -> {
                    val maxSeekBarTemp = resources.getInteger(R.integer.convector_2_mode_eco_max_with_shift_value)
                    maxSeekBarTemp - convector2.ecoTemp
                }
                else -> {
                    resources.getInteger(R.integer.convector_2_mode_comfort_max_value)
                }
            }

            // currentProgress is set after deltaProgress and maxProgress, so the new value is
            // placed within the range of the current mode.
            temp_seek_bar.currentProgress = goalTempByMode

            goal_temp_text_view.text = formatTemp(goalTempByMode)
        } else {
            temp_seek_bar.currentProgress = 0
        }

        // Redraws the bar after its pointer, range or progress has changed.
        temp_seek_bar.invalidate()
    }

    /**
     * Each enabled* check is true only for State.ON. OFF and null both give false.
     */
    fun enabledChildLock(): Boolean {
        return State.ON == convector2.childLock
    }

    fun enabledOpenWindow(): Boolean {
        return State.ON == convector2.windowOpen
    }

    fun enabledTimer(): Boolean {
        return State.ON == convector2.timer
    }

    fun enabledCalendar(): Boolean {
        return State.ON == convector2.calendar
    }

    fun enabledMute(): Boolean {
        return State.ON == convector2.mute
    }

    /**
     * True only for State.OFF, so a null state counts as on here and in turnOnOff.
     */
    private fun offline(): Boolean {
        return State.OFF == convector2.state
    }

    /**
     * Formats an integer temperature with the app's device temperature pattern.
     */
    private fun formatTemp(tempValue: Int): String {
        return getString(R.string.device_temp_pattern, tempValue)
    }
}
