/*
 * Shows a settings screen for one floor-heating device and turns each user choice into a device
 * update sent over the TCP channel. The device is passed in as a parcelable extra and is replaced
 * by the session's copy whenever a device-related TCP command arrives; the screen closes if the
 * device is gone. The picker screens return their choice through onActivityResult, which wraps it
 * in FloorDeviceParams for updateParams. A settings reset is tracked by the command id it was sent
 * with: only a TCP reply carrying that id closes the progress dialog, reloads calendar slots and
 * marks the result as OK.
 */
package com.evrovia.rusklimat.ui.devices.floor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import butterknife.BindView
import butterknife.OnClick

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.models.LocalTimezone
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.devices.floor.FloorCoverType
import com.evrovia.rusklimat.network.models.devices.floor.FloorDeviceParams
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode
import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorMode
import com.evrovia.rusklimat.network.models.devices.floor.FloorSensorType
import com.evrovia.rusklimat.network.models.devices.floor.FloorTempModesMatrix
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.GetCalendarSlotsTcpRequest
import com.evrovia.rusklimat.network.models.tcp.request.ResetDeviceTcpRequest
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.dialogs.AlertDialogSingleChoiceFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.utils.CalendarSlotUtils
import com.evrovia.rusklimat.utils.DevicesUtils
import com.evrovia.rusklimat.utils.TimezoneUtils
import com.evrovia.rusklimat.utils.helpers.SharedHelper
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import ru.rusklimat.ballu.R

class FloorSettingsActivity : BaseTcpActivity() {
    /**
     * Replaced by syncFloor with the matching device from AppSession.Loader.devices, so later
     * requests use the latest known state.
     */
    lateinit var floor: Floor
    @BindView(R.id.open_window_mode_switch) lateinit var openWindowModeSwitch: SwitchMaterial
    @BindView(R.id.manual_mode_blocking_switch) lateinit var manualModeBlockingSwitch: SwitchMaterial
    @BindView(R.id.vacation_switch) lateinit var vacationSwitch: SwitchMaterial
    @BindView(R.id.antifreeze_switch) lateinit var antifreezeSwitch: SwitchMaterial

    lateinit var dataProvider: NetworkProvider
    lateinit var sharedHelper: SharedHelper
    /**
     * Id of the pending reset request, or null when no reset is waiting; a non-null value makes
     * checkForSettingsReset match incoming commands against it.
     */
    var resetSettingsCommandId: String? = null

    companion object {
        @JvmStatic
        fun getIntent(context: Context, floor: Floor): Intent {
            // The extra key "floor" must match the one read in onCreate and by the statistic
            // screen.
            val intent = Intent(context, FloorSettingsActivity::class.java)
            intent.putExtra("floor", floor)
            return intent
        }
    }

    override fun getContentResourcesId(): Int {
        return R.layout.activity_floor_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        setTitle(null)

        floor = intent.getParcelableExtra("floor")
        dataProvider = App.instance.dataProvider
        sharedHelper = App.instance.sharedHelper

        // Stays CANCELED unless a reset completes, where checkForSettingsReset switches it to OK.
        setResult(Activity.RESULT_CANCELED)
        if (floor != null) {
            val deviceType = floor.type?.name
            val deviceSerial = floor.uid
        }
    }

    /**
     * Redraws the switches on every return to the screen, including after a picker activity
     * closes.
     */
    public override fun onResume() {
        super.onResume()
        updateUI()
    }

    override fun onTcpCommandReceived(tcpCommand: TcpCommand) {
        runOnUiThread {
            // Any change, delete or fetch of a device may affect this floor, so it is reloaded; a
            // deleted floor makes syncFloor finish the screen.
            if (TcpCommandType.CHANGE_DEVICE == tcpCommand.commandType || TcpCommandType.DELETE_DEVICE == tcpCommand.commandType || TcpCommandType.GET_DEVICE == tcpCommand.commandType) {
                syncFloor()
            }
            // Runs for every command type, since the reset reply is recognised only by its id.
            checkForSettingsReset(tcpCommand.commandId)
            if (TcpCommandType.GET_CALENDAR_TIME_SLOTS == tcpCommand.commandType) {
                updateUI()
            }
        }
    }

    @OnClick
    fun openStatistic() {
        val statisticIntent = Intent(this, FloorStatisticActivity::class.java)
        statisticIntent.putExtra("floor", floor)
        startActivity(statisticIntent)
    }

    @OnClick
    fun resetSettings() {
        // Asks for confirmation first; nothing is sent if the user cancels.
        MaterialAlertDialogBuilder(this)
                .setMessage(R.string.floor_reset_settings_confirmation_message)
                .setPositiveButton(R.string.select) { _, _ ->
                    resetSettingsCommandId = System.currentTimeMillis().toString()

                    // The reset request carries the current cover type and timezone together with
                    // the device uid.
                    sendTcpCommand(ResetDeviceTcpRequest(DeviceParams(floor.uid, FloorDeviceParams.Builder()
                            .setFloorCoverType(floor.floorCoverType)
                            .setTimezone(floor.timezone)
                            .build())).apply {
                        setCommandId(resetSettingsCommandId)
                    })

                    // The progress dialog stays up until checkForSettingsReset sees the reply with
                    // the matching id.
                    ProgressDialogFragment.show(supportFragmentManager, getString(R.string.please_wait), false)
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
    }

    @OnClick
    fun selectTimezone() {
        // The dialog preselects the entry matching floor.timezone, and the chosen index is mapped
        // back into the same list to get the value sent.
        val timezones = TimezoneUtils.getTimezones(this)
        AlertDialogSingleChoiceFragment.show(
                supportFragmentManager,
                getString(R.string.floor_settings_time),
                TimezoneUtils.getFormattedTimezones(this, timezones),
                TimezoneUtils.findTimezonePositionByValue(floor.timezone, timezones),
                true
        ) { which ->
            val timezone = timezones[which] as LocalTimezone
            updateParams(FloorDeviceParams.Builder()
                    .setTimezone(timezone.value)
                    .build())
        }
    }

    @OnClick
    fun selectCoverType() {
        // Each picker uses its own request code; onActivityResult uses that code to decide which
        // extra to read.
        startActivityForResult(FloorSelectCoverTypeActivity.getIntent(this, floor), 20318)
    }

    @OnClick
    fun selectSensorType() {
        startActivityForResult(FloorSelectSensorTypeActivity.getIntent(this, floor), 50318)
    }

    @OnClick
    fun selectSensorMode() {
        startActivityForResult(FloorSelectSensorModeActivity.getIntent(this, floor), 40318)
    }

    @OnClick
    fun selectLedBrightness() {
        startActivityForResult(FloorSelectLedBrightnessActivity.getIntent(this, floor), 30318)
    }

    @OnClick
    fun selectTemperatureModes() {
        startActivityForResult(FloorSelectTempModesActivity.getIntent(this, floor), 60318)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled pickers, or results with no extras, send nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
            when (requestCode) {
                20318 -> data.extras!!.getParcelable<FloorCoverType>("coverType")?.apply {
                    updateParams(FloorDeviceParams.Builder()
                            .setFloorCoverType(this)
                            .build())
                }
                50318 -> data.extras!!.getParcelable<FloorSensorType>("sensorType")?.apply {
                    updateParams(FloorDeviceParams.Builder()
                            .setFloorSensorType(this)
                            .build())
                }
                40318 -> data.extras!!.getParcelable<FloorSensorMode>("sensorMode")?.apply {
                    updateParams(FloorDeviceParams.Builder()
                            .setFloorSensorMode(this)
                            .build())
                }
                // getInt yields 0 when the "ledBrightness" extra is absent, so 0 would then be
                // sent as the brightness.
                30318 -> data.extras!!.getInt("ledBrightness").apply {
                    updateParams(FloorDeviceParams.Builder()
                            .setLedLight(this)
                            .build())
                }
                60318 -> {
                    data.extras!!.getParcelable<FloorTempModesMatrix>("floorTempModesMatrix")?.apply {
                        updateParams(FloorDeviceParams.Builder()
                                .setFloorTempModesMatrix(this)
                                .build())
                    }
                    // The temperature-modes picker may also return an antifreeze temperature,
                    // which is sent as a second, separate update.
                    if (data.hasExtra("antifreezeTemp")) {
                        updateAntifreezeMode(data.extras!!.getFloat("antifreezeTemp"))
                    }
                }
            }
        }
    }

    /**
     * Matches an incoming command id against the pending reset id; a null pending id, or any other
     * id, leaves everything unchanged.
     */
    fun checkForSettingsReset(commandId: String?) {
        resetSettingsCommandId?.apply {
            if (this == commandId) {
                // Cleared first, so a repeated reply with the same id does not show the toast
                // again.
                resetSettingsCommandId = null
                ProgressDialogFragment.hide(supportFragmentManager)
                Toast.makeText(this@FloorSettingsActivity, R.string.floor_reset_settings_success_message, Toast.LENGTH_LONG).show()
                // Asks for calendar slots in the app's language; the GET_CALENDAR_TIME_SLOTS reply
                // then triggers updateUI.
                sendTcpCommand(GetCalendarSlotsTcpRequest(getString(App.instance.appLanguage.appKeyResId)))
                setResult(Activity.RESULT_OK)
            }
        }
    }

    fun syncFloor() {
        // Looks the floor up by uid in the session device list; no match finishes the activity.
        val fl = DevicesUtils.getDeviceByIdOrNull(AppSession.Loader.devices, floor.uid) as Floor?
        fl?.apply {
            floor = this
            updateUI()
        } ?: finish()
    }

    /**
     * A null openWindow, buttonLock or mode leaves its switch in its previous position.
     */
    fun updateUI() {
        // mode
        floor.openWindow?.apply {
            openWindowModeSwitch.isChecked = State.ON == this
        }

        floor.buttonLock?.apply {
            // The blocking switch is inverted: it is checked when buttonLock is OFF.
            manualModeBlockingSwitch.isChecked = State.OFF == this
        }

        // antifreeze temp
        antifreezeSwitch.isChecked = floor.enabledAntifreezeMode()

        floor.mode?.apply {
            // Vacation counts as on only when the mode is VACATION and an enabled vacation
            // calendar exists for this floor's room.
            vacationSwitch.isChecked = hasVacationCalendar() && FloorMode.VACATION == this
        }
    }

    fun updateAntifreezeMode(antifreezeTemp: Float?) {
        updateParams(FloorDeviceParams.Builder().setAntifreezeTemp(antifreezeTemp).build())
    }

    /**
     * The calendar is found by a room name built from a string resource pattern with floor.room.
     */
    fun hasVacationCalendar() = CalendarSlotUtils.enabledCalendarByDevice(getString(R.string.floor_calendar_vacation_room_name_pattern, floor.room))

    /**
     * The command id is set to null, so replies to plain updates never match a pending reset id.
     */
    fun updateParams(params: FloorDeviceParams) {
        sendTcpCommand(UpdateDeviceTcpRequest(DeviceParams(floor.uid, params)).apply {
            commandId = null
        })
    }

    /**
     * Sends the calendar over REST with this floor's existing slots; the listener then refreshes
     * the slots over TCP.
     */
    fun createUpdateCalendarRequest(calendar: Calendar) {
        var currentSlotsByDevice: List<CalendarSlot> = arrayListOf()
        calendar.devices.forEach {
            // Room names are compared ignoring case; if several devices match, the last one's
            // slots are used, and with no match the list stays empty.
            if (it.room.equals(floor.room, true)) currentSlotsByDevice = it.slots
        }

        val reqData = CalendarSlotUtils.createUpdateCalendarRequest(calendar, floor, currentSlotsByDevice).apply {
            token = sharedHelper.token
        }

        dataProvider.deviceProvider.updateCalendarSlots(CalendarResponseListener(), reqData)
    }

    @Suppress("SameParameterValue")
    fun disableCalendarIfExists(roomNameResId: Int) {
        val roomName = getString(roomNameResId, floor.room)
        // Builds the request that disables the calendar named after this room; a null request
        // means nothing is sent.
        val reqData = CalendarSlotUtils.createUpdateCalendarRequestForDisabling(floor, roomName)

        reqData?.apply {
            token = sharedHelper.token

            dataProvider.deviceProvider.updateCalendarSlots(CalendarResponseListener(), reqData)
        }
    }

    /**
     * Calendar updates go over REST; a successful response is followed by a TCP request so the new
     * slots reach the screen.
     */
    inner class CalendarResponseListener : DataListener<BaseResponse> {
        override fun onResponse(data: BaseResponse?) {
            // Skipped once the activity is finishing or destroyed, so no dialog or TCP work runs
            // on a dead screen.
            if (!isFinishing && !isDestroyed) {
                hideProgress()
                sendTcpCommand(GetCalendarSlotsTcpRequest(getString(App.instance.appLanguage.appKeyResId)))
            }
        }

        /**
         * Only hides progress; no reload is requested after a failed update.
         */
        override fun onError(throwable: Throwable) {
            hideProgress()
        }
    }
}
