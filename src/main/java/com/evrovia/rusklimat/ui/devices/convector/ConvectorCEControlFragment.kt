/*
 * Drives the control screen for one ConvectorCE: it reads the device and its room's device list
 * from the fragment arguments, redraws the views from AppSession's copy of the device, and turns
 * taps, drags and dialog choices into update requests. Each user action builds a
 * ConvectorCEDeviceParams with one changed value and passes it to updateParams, which sends it
 * over TCP tagged with the device uid. The handlers never assign convectorCE; only syncDevice
 * replaces it, on resume and on each change, delete or get command. Toggles therefore read the
 * last synced state, and the views follow the session's state.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.graphics.Point
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WeekDay
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCE
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEDeviceParams
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEMode
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEPower
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment
import com.evrovia.rusklimat.ui.views.ConvectorCECircleSeekBarView
import com.evrovia.rusklimat.ui.views.LockableScrollView
import com.evrovia.rusklimat.ui.views.NamedCheckedButton
import ru.rusklimat.ballu.R
import java.util.Timer
import java.util.TimerTask
import unnamed.ConvectorCEControlClickListener

/**
 * Needs the arguments "device" and "devicesByType" before onCreate; syncDevice expects the view to
 * exist when isAdded is true.
 */
class ConvectorCEControlFragment : BaseDeviceTcpFragment() {

    /**
     * Last synced copy of the device, replaced by syncDevice; every handler reads its uid and
     * current values from here.
     */
    lateinit var convectorCE: ConvectorCE

    /**
     * Devices passed in as "devicesByType"; only their count is shown, and the list is handed to
     * the settings call.
     */
    private lateinit var roomDevices: List<Device>

    /**
     * Bounds of the goal temperature, from integer resources. The seek bar's progress is the
     * offset above goalTempMinValue.
     */
    private var goalTempMinValue: Int = 0

    private var goalTempMaxValue: Int = 0

    /**
     * Timer for the pending goal-temperature send; it is replaced on each seek-bar change so that
     * only the last value is sent.
     */
    private var goalTempUpdatingTimer: Timer? = null

    override fun getContentResourcesId(): Int {
        return R.layout.fragment_convector_ce_control
    }

    override fun deviceType(): DeviceType = convectorCE.type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! calls throw if the arguments lack "device" or "devicesByType", so the caller
        // must always supply them.
        convectorCE = arguments?.getParcelable("device")!!
        roomDevices = arguments?.getParcelableArrayList("devicesByType")!!
        goalTempMinValue = resources.getInteger(R.integer.convector_ce_temp_min_value)
        goalTempMaxValue = resources.getInteger(R.integer.convector_ce_temp_max_value)
        convectorCE.type.name
        convectorCE.uid
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the session on every resume, so changes made while the screen was hidden
        // show up.
        syncDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // A DELETE_DEVICE also resyncs: syncDevice then no longer finds the uid and finishes the
        // activity.
        if (command.commandType == TcpCommandType.CHANGE_DEVICE ||
            command.commandType == TcpCommandType.DELETE_DEVICE ||
            command.commandType == TcpCommandType.GET_DEVICE)
            syncDevice()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Shows the number of devices in roomDevices next to a label; the number is fixed when the
        // view is created.
        requireView().findViewById<TextView>(R.id.devices_count_text_view).text =
            getString(R.string.devices_count, getString(R.string.convector_ce_devices_count_label), roomDevices.size)
        requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setOnClickListener {
            showConfirmationDialog(
                onPositiveClick = {
                    onDeviceTurnOff()
                }
            )
        }
        requireView().findViewById<ImageButton>(R.id.settings_image_button).setOnClickListener {
            // Both arguments are ignored by showConvectorCESettingsDialog, which opens the
            // settings through ConvectorCEControlClickListener instead.
            showConvectorCESettingsDialog(
                convectorCE,
                roomDevices
            )
        }
        requireView().findViewById<ConvectorCECircleSeekBarView>(R.id.seek_bar).setOnSeekBarChangeListener(
            object : ConvectorCECircleSeekBarView.OnSeekBarChangeListener {
                override fun onChanged(seekBar: ConvectorCECircleSeekBarView, process: Int) {
                    // Converts progress back to degrees; for example, with a minimum of 10,
                    // progress 12 gives 22.
                    val formattedProgress = process + goalTempMinValue
                    // Send the new goal temperature only after the seek bar has been still for a moment
                    goalTempUpdatingTimer?.cancel()
                    goalTempUpdatingTimer = Timer().also {
                        // The task runs on the Timer's own thread after 500 ms, so updateParams is
                        // called off the main thread.
                        it.schedule(object : TimerTask() {
                            override fun run() {
                                convectorCE.tempGoal?.let {
                                    // Nothing is sent if the value equals the last synced goal,
                                    // for example when the user drags back to where the bar
                                    // started.
                                    if (it.toInt() == formattedProgress)
                                        return
                                }
                                ConvectorCEDeviceParams.Builder()
                                    .setTempGoal(formattedProgress)
                                    .build()
                                    .also { convectorCEDeviceParams ->
                                        updateParams(convectorCEDeviceParams)
                                    }
                            }
                        }, 500)
                    }
                }
            }
        )
        // Stops the parent scroll view from scrolling while a finger is on the seek bar, so
        // vertical movement turns the dial instead of scrolling the page. Scrolling is turned back
        // on at UP or CANCEL.
        requireView().findViewById<ConvectorCECircleSeekBarView>(R.id.seek_bar).setOnTouchListener { v, event ->
            val enabled =
                event.action == MotionEvent.ACTION_CANCEL ||
                        event.action == MotionEvent.ACTION_UP
            requireView().findViewById<LockableScrollView>(R.id.parent_scroll_view).setScrollingEnabled(enabled)
            // Passes the event on to the seek bar's own handling so that dragging still moves it.
            return@setOnTouchListener v?.onTouchEvent(event) ?: true
        }
        requireView().findViewById<NamedCheckedButton>(R.id.lock_mode_button).setOnClickListener {
            // The new value is the opposite of the last synced childLock, not of what the button
            // shows. The button only changes once a later sync calls updateLockModeButton.
            val isChecked = convectorCE.childLock == State.ON
            val convectorCEDeviceParams = ConvectorCEDeviceParams.Builder()
                .setChildLock(if (isChecked) State.OFF else State.ON)
                .build()
            updateParams(convectorCEDeviceParams)
        }
        requireView().findViewById<NamedCheckedButton>(R.id.window_mode_button).setOnClickListener {
            // Same toggle rule as the lock button, applied to windowOpen and
            // updateWindowModeButton.
            val isChecked = convectorCE.windowOpen == State.ON
            val convectorCEDeviceParams = ConvectorCEDeviceParams.Builder()
                .setWindowOpen(if (isChecked) State.OFF else State.ON)
                .build()
            updateParams(convectorCEDeviceParams)
        }
        val pointSize = Point()
        activity!!.windowManager.defaultDisplay.getSize(pointSize)
        // Sets the power scale's height to one seventh of the screen width; for example, 1080 px
        // wide gives 154 px.
        requireView().findViewById<ImageView>(R.id.power_image_view).layoutParams.height = pointSize.x / 7
        requireView().findViewById<ImageView>(R.id.power_image_view).setOnTouchListener { view, motionEvent ->
            if (motionEvent != null) {
                // Acts only on the first touch down; moves and lifts are just passed on.
                if (motionEvent.action == MotionEvent.ACTION_DOWN &&
                    motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                    val touchedPointX = motionEvent.x
                    // Taps are ignored until the device has reported a power value.
                    if (convectorCE.power != null) {
                        // Touch zones of the power scale, as fractions of the image width
                        val auto = requireView().findViewById<ImageView>(R.id.power_image_view).width / 66.4F
                        val autoPlus = requireView().findViewById<ImageView>(R.id.power_image_view).width / 3.69F
                        val state1 = requireView().findViewById<ImageView>(R.id.power_image_view).width / 3.95F
                        val state1Plus = requireView().findViewById<ImageView>(R.id.power_image_view).width / 2.55F
                        val state2 = requireView().findViewById<ImageView>(R.id.power_image_view).width / 2.48F
                        val state2Plus = requireView().findViewById<ImageView>(R.id.power_image_view).width / 1.88F
                        val state3 = requireView().findViewById<ImageView>(R.id.power_image_view).width / 1.82F
                        val state3Plus = requireView().findViewById<ImageView>(R.id.power_image_view).width / 1.48F
                        val state4 = requireView().findViewById<ImageView>(R.id.power_image_view).width / 1.46F
                        val state4Plus = requireView().findViewById<ImageView>(R.id.power_image_view).width / 1.21F
                        val state5 = requireView().findViewById<ImageView>(R.id.power_image_view).width / 1.19F
                        val state5Plus = requireView().findViewById<ImageView>(R.id.power_image_view).width / 1.02F
                        var imageId = 0
                        var power: ConvectorCEPower? = null
                        // The first matching zone wins. Zones can overlap or leave gaps: at a
                        // width of 664 px, AUTO spans 10.0 to 179.9 and STATE_1 spans 168.1 to
                        // 260.4, so a touch at 170 counts as AUTO. STATE_2 starts at 267.7, so a
                        // touch at 263 matches nothing.
                        when {
                            touchedPointX >= auto && touchedPointX <= autoPlus -> {
                                imageId = R.drawable.ic_convector_ce_power_auto
                                power = ConvectorCEPower.AUTO
                            }
                            touchedPointX >= state1 && touchedPointX <= state1Plus -> {
                                imageId = R.drawable.ic_convector_ce_power_1
                                power = ConvectorCEPower.STATE_1
                            }
                            touchedPointX >= state2 && touchedPointX <= state2Plus -> {
                                imageId = R.drawable.ic_convector_ce_power_2
                                power = ConvectorCEPower.STATE_2
                            }
                            touchedPointX >= state3 && touchedPointX <= state3Plus -> {
                                imageId = R.drawable.ic_convector_ce_power_3
                                power = ConvectorCEPower.STATE_3
                            }
                            touchedPointX >= state4 && touchedPointX <= state4Plus -> {
                                imageId = R.drawable.ic_convector_ce_power_4
                                power = ConvectorCEPower.STATE_4
                            }
                            touchedPointX >= state5 && touchedPointX <= state5Plus -> {
                                imageId = R.drawable.ic_convector_ce_power_5
                                power = ConvectorCEPower.STATE_5
                            }
                        }
                        // With no zone hit, imageId stays 0 and power stays null, so the image is
                        // unchanged and nothing is sent.
                        if (imageId != 0)
                            // Shows the chosen level right away; the next syncDevice redraws it
                            // from the device's reported power.
                            requireView().findViewById<ImageView>(R.id.power_image_view).setImageResource(imageId)
                        if (power != null) {
                            ConvectorCEDeviceParams.Builder()
                                .setPower(power)
                                .build()
                                .also { convectorCEDeviceParams ->
                                updateParams(convectorCEDeviceParams)
                            }
                        }
                    }
                }
            }
            // Same hand-off as the seek bar; true is returned only when there is no view to handle
            // the event.
            view?.onTouchEvent(motionEvent) ?: true
        }
        requireView().findViewById<TextView>(R.id.week_day_text_view).setOnClickListener {
            val items = arrayOf(
                getString(WeekDay.MONDAY.nameResId),
                getString(WeekDay.TUESDAY.nameResId),
                getString(WeekDay.WEDNESDAY.nameResId),
                getString(WeekDay.THURSDAY.nameResId),
                getString(WeekDay.FRIDAY.nameResId),
                getString(WeekDay.SATURDAY.nameResId),
                getString(WeekDay.SUNDAY.nameResId)
            )
            // Passes -1 as the preselected item when the device has reported no weekday, so no day
            // is shown as picked.
            AlertDialogSingleChoiceFragment.show(
                childFragmentManager,
                null,
                items,
                convectorCE.weekDay?.ordinal ?: -1,
                false,
                object : AlertDialogSingleChoiceFragment.OnItemSelectListener {
                    override fun onItemSelected(selectedItemPosition: Int) {
                        // The position maps straight to WeekDay.values(), so the item list must
                        // stay in WeekDay's declaration order, Monday to Sunday.
                        // OK with no day picked (the device reported none) sends nothing.
                        val selectedWeekDay = WeekDay.values().getOrNull(selectedItemPosition) ?: return
                        val convectorCEDeviceParams = ConvectorCEDeviceParams.Builder()
                            .setWeekDay(selectedWeekDay)
                            .build()
                        updateParams(convectorCEDeviceParams)
                    }
                }
            )
        }
        // The dialog lists two labels, and the chosen position indexes ConvectorCEMode.values()
        // directly, so these labels must match the first two constants in declaration order.
        requireView().findViewById<TextView>(R.id.mode_text_view).setOnClickListener {
            val items = arrayOf(
                getString(ConvectorCEMode.TEMP_MODE_LABEL.nameResId),
                getString(ConvectorCEMode.TIME_MODE_LABEL.nameResId)
            )
            AlertDialogSingleChoiceFragment.show(
                childFragmentManager,
                null,
                items,
                convectorCE.mode!!.ordinal,
                false,
                object : AlertDialogSingleChoiceFragment.OnItemSelectListener {
                    override fun onItemSelected(selectedItemPosition: Int) {
                        val selectedMode = ConvectorCEMode.values()[selectedItemPosition]
                        val convectorCEDeviceParams = ConvectorCEDeviceParams.Builder()
                            .setMode(selectedMode)
                            .build()
                        updateParams(convectorCEDeviceParams)
                    }
                }
            )
        }
    }

    /**
     * Looks up the device by uid and by ConvectorCE type in AppSession and stores it; the views
     * are redrawn only while the fragment is added.
     */
    fun syncDevice() {
        val convectorCE = AppSession.getInstance().devices
            .firstOrNull { it.uid == this.convectorCE.uid && ConvectorCE::class.java.isAssignableFrom(it.javaClass) }
            ?.let { it as ConvectorCE}
        if (convectorCE != null) {
            this.convectorCE = convectorCE
            if (isAdded) {
                requireView().findViewById<TextView>(R.id.room_text_view).text = this.convectorCE.room
                // When the device is off, all controls are hidden and the off layout is shown.
                // Layouts use GONE, but the count text uses INVISIBLE so that it keeps its space.
                if (this.convectorCE.state == State.OFF) {
                    requireView().findViewById<RelativeLayout>(R.id.off_layout).visibility = VISIBLE
                    requireView().findViewById<TextView>(R.id.devices_count_text_view).visibility = INVISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.main_content_seek_bar_layout).visibility = GONE
                    requireView().findViewById<LinearLayout>(R.id.controls_layout).visibility = GONE
                    requireView().findViewById<ImageView>(R.id.power_image_view).visibility = GONE
                    requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setImageResource(
                        R.drawable.ic_turn_off_red
                    )
                } else {
                    requireView().findViewById<TextView>(R.id.devices_count_text_view).visibility = VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.main_content_seek_bar_layout).visibility = VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.controls_layout).visibility = VISIBLE
                    requireView().findViewById<ImageView>(R.id.power_image_view).visibility = VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.off_layout).visibility = GONE
                    requireView().findViewById<ImageButton>(R.id.turn_off_image_button).setImageResource(
                        R.drawable.ic_turn_off_dark
                    )
                    requireView().findViewById<TextView>(R.id.current_temp_text_view).text =
                        getString(R.string.device_temp_pattern, this.convectorCE.currentTemp)
                    // Clamps the goal into the resource range before turning it into progress. For
                    // example, with min 10 and max 30, a goal of 35 gives 20, 5 gives 0, and 22
                    // gives 12.
                    when {
                        this.convectorCE.tempGoal > goalTempMaxValue ->
                            requireView().findViewById<ConvectorCECircleSeekBarView>(R.id.seek_bar)
                                .setCurProcess(goalTempMaxValue - goalTempMinValue)
                        this.convectorCE.tempGoal < goalTempMinValue ->
                            requireView().findViewById<ConvectorCECircleSeekBarView>(R.id.seek_bar).setCurProcess(0)
                        else ->
                            requireView().findViewById<ConvectorCECircleSeekBarView>(R.id.seek_bar)
                                .setCurProcess(this.convectorCE.tempGoal.toInt() - goalTempMinValue)
                    }
                    updateLockModeButton()
                    updateWindowModeButton()
                    // Weekday and mode labels change only when a value is present; a null value
                    // leaves the previous text.
                    this.convectorCE.weekDay?.let {
                        requireView().findViewById<TextView>(R.id.week_day_text_view).setText(it.nameResId)
                    }
                    this.convectorCE.mode?.let {
                        requireView().findViewById<TextView>(R.id.mode_text_view).setText(it.nameResId)
                    }
                    // ic_convector_ce_power_0 covers both a null power and any value not listed in
                    // the when.
                    if (this.convectorCE.power == null)
                        requireView().findViewById<ImageView>(R.id.power_image_view)
                            .setImageResource(R.drawable.ic_convector_ce_power_0)
                    else {
                        when (this.convectorCE.power) {
                            ConvectorCEPower.AUTO -> requireView().findViewById<ImageView>(R.id.power_image_view)
                                .setImageResource(R.drawable.ic_convector_ce_power_auto)
                            ConvectorCEPower.STATE_1 -> requireView().findViewById<ImageView>(R.id.power_image_view)
                                .setImageResource(R.drawable.ic_convector_ce_power_1)
                            ConvectorCEPower.STATE_2 -> requireView().findViewById<ImageView>(R.id.power_image_view)
                                .setImageResource(R.drawable.ic_convector_ce_power_2)
                            ConvectorCEPower.STATE_3 -> requireView().findViewById<ImageView>(R.id.power_image_view)
                                .setImageResource(R.drawable.ic_convector_ce_power_3)
                            ConvectorCEPower.STATE_4 -> requireView().findViewById<ImageView>(R.id.power_image_view)
                                .setImageResource(R.drawable.ic_convector_ce_power_4)
                            ConvectorCEPower.STATE_5 -> requireView().findViewById<ImageView>(R.id.power_image_view)
                                .setImageResource(R.drawable.ic_convector_ce_power_5)
                            else -> requireView().findViewById<ImageView>(R.id.power_image_view)
                                .setImageResource(R.drawable.ic_convector_ce_power_0)
                        }
                    }
                }
            }
        } else {
            // The device is no longer in the session, for example after DELETE_DEVICE, so the
            // hosting activity is closed.
            activity?.finish()
        }
    }

    fun updateParams(convectorCEDeviceParams: ConvectorCEDeviceParams) {
        // Pairs the uid with the params, so the request targets this device only. Only the fields
        // set on the builder are included.
        val deviceParams = DeviceParams(
            convectorCE.uid,
            convectorCEDeviceParams
        )
        val request = UpdateDeviceTcpRequest(deviceParams)
        // Sends through the hosting activity's TCP connection; the screen updates later, when the
        // resulting command triggers syncDevice.
        baseTcpActivity.sendTcpCommand(request)
    }

    /**
     * Asks before the power is switched; [onPositiveClick] runs on OK, Cancel only closes.
     */
    fun showConfirmationDialog(onPositiveClick: () -> Unit) {
        // The message depends on the last synced state: a device that is ON gets the turn-off
        // text, and any other state gets the turn-on text.
        val messageResId = if (convectorCE.state == State.ON) R.string.convector_ce_turn_off_confirmation_message
            else R.string.convector_ce_turn_on_confirmation_message
        AlertDialogFragment.show(childFragmentManager, null, getString(messageResId), true, onPositiveClick)
    }

    /** Toggles the power, as ConvectorCEControlClickListener's id 0 does. */
    fun onDeviceTurnOff() = ConvectorCEControlClickListener(0, this).onClick(view)

    /** Opens the settings of [convectorCE], as ConvectorCEControlClickListener's id 1 does. */
    fun showConvectorCESettingsDialog(convectorCE: ConvectorCE, roomDevices: List<Device>) =
        ConvectorCEControlClickListener(1, this).onClick(view)

    fun updateLockModeButton() {
        // Shows the button as checked exactly when the synced childLock is ON; syncDevice calls
        // this after each refresh.
        requireView().findViewById<NamedCheckedButton>(R.id.lock_mode_button).update(convectorCE.childLock == State.ON)
    }

    fun updateWindowModeButton() {
        // Same as updateLockModeButton, applied to windowOpen.
        requireView().findViewById<NamedCheckedButton>(R.id.window_mode_button).update(convectorCE.windowOpen == State.ON)
    }
}
