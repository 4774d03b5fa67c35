/*
 * Shows and edits the on and off timers of an AcB unit and the timezone they use. The unit state
 * arrives as the "ac" extra and is kept in the inherited acB field. Each user change becomes an
 * AcDeviceParams that is wrapped in an UpdateDeviceTcpRequest and sent over TCP. Regular edits use
 * command id "888" and carry the current timezone. A reset uses a timestamp id held in
 * resetTimerCommandId, so its reply can close the progress dialog. updateUI redraws the switches,
 * time buttons and reset button from acB, and a receiver registered from onResume to onPause
 * refreshes the clock each minute.
 */
package com.evrovia.rusklimat.ui.devices.ac

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.LocalTimezone
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.ac.AcDeviceParams
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.DevicesUtils
import com.evrovia.rusklimat.utils.TimezoneUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import ru.rusklimat.ballu.R
import unnamed.AcBTimerTimeClickListener

class AcBSettingsTimerActivity : BaseAcBActivity() {
    /**
     * The setter stores a non-null value and shows its name and country in the timezone label. A
     * null value is replaced by a new LocalTimezone and the label is left alone, so after the
     * first assignment the field is never null.
     */
    var currentTimezone: LocalTimezone? = null
        set(value) {
            if (value != null) {
                field = value
                findViewById<TextView>(id.timezone_text_view).text =
                    getString(R.string.timezone, value.name, value.country)
            } else {
                field = LocalTimezone()
            }
        }
    /**
     * Holds the id of a reset request still waiting for its reply, and null otherwise.
     * onTcpCommandReceived matches incoming replies against it.
     */
    var resetTimerCommandId: String? = null
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it must exist
     * before the first resume.
     */
    lateinit var timeBroadcastReceiver: TimeBroadcastReceiver

    /**
     * Reads only the switch flag from acB and ignores the initialized flag; updateUI combines the
     * two.
     */
    fun enabledStartTimer(): Boolean {
        return State.ON == acB.startTimer
    }

    fun enabledStopTimer(): Boolean {
        return State.ON == acB.stopTimer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        title = null
        // Throws if the activity is started without the "ac" extra. It must run before anything
        // below that reads acB, including the timezone setup.
        acB = intent.getParcelableExtra("ac")!!
        timeBroadcastReceiver = TimeBroadcastReceiver()
        // Cancelled is the default result, and nothing in this class changes it.
        setResult(Activity.RESULT_CANCELED)
        findViewById<MaterialButton>(id.change_timezone_button).setOnClickListener {
            val timezones = TimezoneUtils.getTimezones(this)
            val title = getString(R.string.ac_settings_timer_select_timezone_title)
            val items = TimezoneUtils.getFormattedTimezones(this, timezones)
            // Preselects the list entry that matches the offset stored on the device.
            val selectedItemPosition = TimezoneUtils.findTimezonePositionByValue(acB.timezone, timezones)
            AlertDialogSingleChoiceFragment.show(
                supportFragmentManager,
                title,
                items,
                selectedItemPosition,
                true,
                object : AlertDialogSingleChoiceFragment.OnItemSelectListener {
                    override fun onItemSelected(position: Int) {
                        val timezone = timezones[position]
                        // Assigning through the setter updates the label first. updateParams then
                        // copies this timezone's value into the request again.
                        currentTimezone = timezone
                        updateParams(
                            AcDeviceParams.Builder().setTimezone(Objects.orZero(currentTimezone?.value))
                                .build()
                        )
                    }
                })
        }
        val timezone: Float? = acB.timezone
        // Uses the device's own offset when it has one, and otherwise falls back to the phone's
        // current timezone.
        currentTimezone = if (timezone != null) {
            TimezoneUtils.parseTimezoneByOffset(this, timezone)
        } else {
            TimezoneUtils.getCurrentTimezone(this)
        }
        findViewById<MaterialButton>(id.start_time_button).setOnClickListener(AcBTimerTimeClickListener(0, this))
        findViewById<MaterialButton>(id.stop_time_button).setOnClickListener(AcBTimerTimeClickListener(1, this))
        findViewById<SwitchMaterial>(id.start_timer_switch).setOnClickListener {
            // The next state is derived from acB rather than from the switch, which has already
            // flipped visually by the time the click arrives.
            val nextState = if (State.ON == acB.startTimer) State.OFF else State.ON
            if (State.ON == nextState) {
                // A timer that never had a time set opens the picker instead. The picker sends ON
                // together with the chosen time.
                if (!initializedStartTimer()) {
                    selectStartTime()
                } else {
                    val startHours: Int = acB.startTimerHours
                    val startMinutes: Int = acB.startTimerMinutes
                    // A clash counts only if the stop timer is both enabled and initialized at the
                    // same time. For example, start 07:30 against an active stop at 07:30 shows
                    // the error and sends nothing.
                    val isTimesEquals = enabledStopTimer() && initializedStopTimer() &&
                            acB.stopTimerHours == startHours && acB.stopTimerMinutes == startMinutes
                    if (isTimesEquals) {
                        showTimeEqualsError(R.string.ac_settings_timer_start_equal_values_error_message)
                    }
                    if (isTimesEquals) {
                        // The click already checked the switch, so it is unchecked here to undo
                        // that.
                        findViewById<SwitchMaterial>(id.start_timer_switch).isChecked = false
                    } else {
                        updateParams(
                            AcDeviceParams.Builder().setStartTimer(State.ON)
                                .build()
                        )
                    }
                }
            } else {
                // Turning a timer off needs no clash check.
                updateParams(
                    AcDeviceParams.Builder().setStartTimer(State.OFF)
                        .build()
                )
            }
        }
        // Mirrors the start switch with the roles of start and stop swapped.
        findViewById<SwitchMaterial>(id.stop_timer_switch).setOnClickListener {
            val nextState = if (State.ON == acB.stopTimer) State.OFF else State.ON
            if (State.ON == nextState) {
                if (!initializedStopTimer()) {
                    selectStopTime()
                } else {
                    val stopHours: Int = acB.stopTimerHours
                    val stopMinutes: Int = acB.stopTimerMinutes
                    val isTimesEquals = enabledStartTimer() && initializedStartTimer() &&
                            acB.startTimerHours == stopHours && acB.startTimerMinutes == stopMinutes
                    if (isTimesEquals) {
                        showTimeEqualsError(R.string.ac_settings_timer_stop_equal_values_error_message)
                    }
                    if (isTimesEquals) {
                        findViewById<SwitchMaterial>(id.stop_timer_switch).isChecked = false
                    } else {
                        updateParams(
                            AcDeviceParams.Builder().setStopTimer(State.ON)
                                .build()
                        )
                    }
                }
            } else {
                updateParams(
                    AcDeviceParams.Builder().setStopTimer(State.OFF)
                        .build()
                )
            }
        }
        findViewById<MaterialButton>(id.reset_timer_button).setOnClickListener {
            val builder = MaterialAlertDialogBuilder(this)
            builder.setMessage(R.string.ac_settings_reset_timer_confirmation_message)
            builder.setPositiveButton(R.string.ok) { dialog, which ->
                resetTimerCommandId = System.currentTimeMillis().toString()
                // This calls the two-argument overload directly, so no timezone is stamped on it.
                // Clearing both the enable and initialized flags makes updateUI show "00 : 00".
                updateParams(
                    AcDeviceParams.Builder().setStartTimer(State.OFF)
                        .setStartTimerInitialized(State.OFF).setStopTimer(State.OFF).setStopTimerInitialized(
                            State.OFF
                        ).build(),
                    resetTimerCommandId!!
                )
                // The dialog cannot be cancelled and is hidden only when the reply with the
                // matching id arrives.
                ProgressDialogFragment.show(supportFragmentManager, getString(R.string.please_wait), false)
            }
            builder.setNegativeButton(R.string.cancel, null).create().show()
        }
    }

    internal fun selectStartTime() {
        // the picked time is compared with the device state at the moment the picker was opened
        val acB: AcB = acB
        AcTimePickerDialogFragment.show(
            supportFragmentManager,
            R.string.ac_settings_timer_start_time_message,
            object : AcTimePickerDialogFragment.OnSelectTimeListener {
                override fun onTimeSelected(hours: Int, minutes: Int) {
                    // Compares against the snapshot taken above, while enabledStopTimer reads the
                    // live acB.
                    val isTimesEquals =
                        hours == acB.stopTimerHours && minutes == acB.stopTimerMinutes
                    if (enabledStopTimer() && isTimesEquals) {
                        showTimeEqualsError(R.string.ac_settings_timer_start_equal_values_error_message)
                    } else {
                        val button =
                            findViewById<MaterialButton>(id.start_time_button)
                        // Updates the label at once, before any reply. The label still depends on
                        // the current initialized flag.
                        setTimeText(
                            button,
                            hours, minutes,
                            initializedStartTimer()
                        )
                        updateParams(
                            AcDeviceParams.Builder().setStartTimer(State.ON)
                                .setStartTimerHours(hours).setStartTimerMinutes(minutes)
                                .setStartTimerInitialized(State.ON)
                                .build()
                        )
                    }
                    // Runs in both branches, so after an error the switch and buttons are redrawn
                    // from acB.
                    updateUI()
                }
            }
        )
    }

    internal fun selectStopTime() {
        // the picked time is compared with the device state at the moment the picker was opened
        val acB: AcB = acB
        AcTimePickerDialogFragment.show(
            supportFragmentManager,
            R.string.ac_settings_timer_stop_time_message,
            object : AcTimePickerDialogFragment.OnSelectTimeListener {
                override fun onTimeSelected(hours: Int, minutes: Int) {
                    val isTimesEquals =
                        hours == acB.startTimerHours && minutes == acB.startTimerMinutes
                    if (enabledStartTimer() && isTimesEquals) {
                        showTimeEqualsError(R.string.ac_settings_timer_stop_equal_values_error_message)
                    } else {
                        val button = findViewById<MaterialButton>(id.stop_time_button)
                        setTimeText(
                            button,
                            hours, minutes,
                            initializedStopTimer()
                        )
                        updateParams(
                            AcDeviceParams.Builder().setStopTimer(State.ON)
                                .setStopTimerHours(hours).setStopTimerMinutes(minutes)
                                .setStopTimerInitialized(State.ON)
                                .build()
                        )
                    }
                    updateUI()
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume so the receiver is never left registered while
        // paused.
        unregisterReceiver(timeBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()
        updateUI()
        // Android sends ACTION_TIME_TICK once a minute, and only to receivers registered in code.
        val intentFilter = IntentFilter(Intent.ACTION_TIME_TICK)
        registerReceiver(timeBroadcastReceiver, intentFilter)
    }

    override fun onTcpCommandReceived(tcpCommand: TcpCommand) {
        // The callback may come from another thread, so all handling, including the base class's,
        // runs on the UI thread.
        runOnUiThread {
            super.onTcpCommandReceived(tcpCommand)
            val commandId = tcpCommand.commandId
            // Replies to regular updates only trigger DateUtils.make. A reply matching the pending
            // reset also clears the id, hides the progress dialog and redraws the screen.
            if ("888" == commandId) {
                DateUtils.make(this@AcBSettingsTimerActivity)
            } else if (resetTimerCommandId != null && resetTimerCommandId == commandId) {
                resetTimerCommandId = null
                ProgressDialogFragment.hide(supportFragmentManager)
                updateUI()
                DateUtils.make(this@AcBSettingsTimerActivity)
            }
        }
    }

    fun updateTime() {
        val timeView: TextView = findViewById(id.current_time_text_view)
        // Formats the current time in the selected timezone rather than the phone's own.
        timeView.text = TimezoneUtils.getShortTimeByLocalTimezone(this, currentTimezone)
    }

    override fun getContentResourcesId(): Int {
        return R.layout.activity_ac_b_settings_timer
    }

    override fun updateUI() {
        updateTime()
        // A timer counts as active only when it is both initialized and ON. This drives the
        // switch, whether its time button is enabled, and the reset button.
        val isEnabledStartTime: Boolean = initializedStartTimer() && enabledStartTimer()
        val startTimerSwitch = findViewById<SwitchMaterial>(id.start_timer_switch)
        startTimerSwitch.isChecked = isEnabledStartTime
        val startTimerButton = findViewById<MaterialButton>(id.start_time_button)
        setTimeText(
            startTimerButton,
            acB.startTimerHours,
            acB.startTimerMinutes,
            initializedStartTimer()
        )
        startTimerButton.isEnabled = isEnabledStartTime
        val isEnabledStopTime: Boolean = initializedStopTimer() && enabledStopTimer()
        val stopTimerSwitch = findViewById<SwitchMaterial>(id.stop_timer_switch)
        stopTimerSwitch.isChecked = isEnabledStopTime
        val stopTimerButton = findViewById<MaterialButton>(id.stop_time_button)
        setTimeText(stopTimerButton, acB.stopTimerHours, acB.stopTimerMinutes, initializedStopTimer())
        stopTimerButton.isEnabled = isEnabledStopTime
        // Reset is available only while at least one timer is active.
        Objects.setEnable(
            findViewById<MaterialButton>(id.reset_timer_button),
            isEnabledStartTime || isEnabledStopTime
        )
    }

    /**
     * Path for regular updates. It stamps the timezone, using 0 when none is chosen or its value
     * is null, and sends with id "888".
     */
    private fun updateParams(params: AcDeviceParams) {
        val timezone = currentTimezone
        params.timezone = if (timezone == null) 0f else Objects.orZero(timezone.value)
        updateParams(params, "888")
    }

    fun updateParams(params: AcDeviceParams, commandId: String) {
        // Ties the parameters to this unit's uid. The command id travels with the request so the
        // reply can be matched.
        val tcpRequest = UpdateDeviceTcpRequest(DeviceParams(acB.uid, params))
        tcpRequest.commandId = commandId
        sendTcpCommand(tcpRequest)
    }

    fun initializedStartTimer(): Boolean {
        // Initialized means the device reports that a time has been set for this timer.
        return State.ON == acB.startTimerInitialized
    }

    fun initializedStopTimer(): Boolean {
        return State.ON == acB.stopTimerInitialized
    }

    @SuppressLint("SetTextI18n")
    fun setTimeText(view: TextView, hours: Int, minutes: Int, enabled: Boolean) {
        // For 7 and 5 with enabled true, each part goes through formatTimeValue and is joined with
        // " : ". When enabled is false the text is "00 : 00" whatever values are stored.
        view.text = if (enabled) "${DevicesUtils.formatTimeValue(hours)} : ${DevicesUtils.formatTimeValue(minutes)}" else "00 : 00"
    }

    /**
     * Takes a string resource id and shows it in a dialog with a single OK button.
     */
    fun showTimeEqualsError(message: Int) {
        MaterialAlertDialogBuilder(this).setMessage(message)
            .setPositiveButton(R.string.ok, null).create().show()
    }

    /**
     * Declared inner so it can call updateTime on the activity. The action check ignores any other
     * broadcast.
     */
    inner class TimeBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_TIME_TICK) {
                updateTime()
            }
        }
    }
}
