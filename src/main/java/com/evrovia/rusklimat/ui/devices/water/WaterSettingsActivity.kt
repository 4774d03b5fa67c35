/*
 * Lets the user change settings of a water heater device and turns each result from a child screen
 * into TCP update commands. The device arrives as a parcelable intent extra. baseWater is
 * refreshed from the session's device list on resume and whenever a change, delete or get-device
 * command arrives, and the screen closes once the device is gone. onActivityResult dispatches on
 * request code to the capacity, timezone, timer and economy-mode handlers; each picks a params
 * builder by device type and hands the built params to updateParams. Capacity changes also delete
 * or disable the device's calendar through REST, and the response listener then requests calendar
 * slots over TCP.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.annimon.stream.Objects
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.models.EconomyModeResult
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.models.water.WaterTime
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.BaseWaterDeviceParams
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WaterMode
import com.evrovia.rusklimat.network.models.devices.WaterMode2
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar
import com.evrovia.rusklimat.network.models.devices.centurio.Centurio
import com.evrovia.rusklimat.network.models.devices.centurio.CenturioCapacity
import com.evrovia.rusklimat.network.models.devices.centurio.CenturioDeviceParams
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2Capacity
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2DeviceParams
import com.evrovia.rusklimat.network.models.devices.splendor.Splendor
import com.evrovia.rusklimat.network.models.devices.splendor.SplendorCapacity
import com.evrovia.rusklimat.network.models.devices.splendor.SplendorDeviceParams
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2Capacity
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2DeviceParams
import com.evrovia.rusklimat.network.models.rest.request.DeleteCalendarRequest
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.GetCalendarSlotsTcpRequest
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.network.tcp.OnTcpCommunicationListener
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.CalendarSlotUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import kotlinx.android.synthetic.main.activity_water_settings.*
import ru.rusklimat.ballu.R
import unnamed.WaterSettingsClickListener

/**
 * Implements OnTcpCommunicationListener so incoming TCP commands reach onTcpCommandReceived; every
 * device write in this class goes out through sendTcpCommand.
 */
class WaterSettingsActivity : BaseTcpActivity(), OnTcpCommunicationListener {

    /**
     * Current snapshot of the device. It is lateinit, so onCreate must assign it before any other
     * method reads it, and syncDevice later swaps in the session's newer instance.
     */
    lateinit var baseWater: BaseWater

    /**
     * Set in onCreate from the application instance and used only for the REST calendar calls made
     * on a capacity change.
     */
    private lateinit var dataProvider: NetworkProvider

    override fun getContentResourcesId(): Int = R.layout.activity_water_settings

    /**
     * Name of this device's calendar, built from a string resource pattern and the device uid;
     * CalendarSlotUtils looks the calendar up by this name.
     */
    fun calendarName(): String = getString(R.string.water_calendar_room_name_pattern, baseWater.uid)

    fun enabledEconomyModeTime(): Boolean {
        // True only when both economy times are non-null and positive, e.g. morning 5 and evening
        // 0 gives false. The non-short-circuit and evaluates both sides, and each side guards its
        // own null.
        return (baseWater.economyMorningTime != null && baseWater.economyMorningTime > 0) and
                (baseWater.economyEveningTime != null && baseWater.economyEveningTime > 0)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        setTitle(null)

        // A missing device extra ends creation with a NullPointerException, since every later
        // method depends on baseWater.
        baseWater = intent?.getParcelableExtra("device") ?: throw NullPointerException()

        dataProvider = App.instance.dataProvider

        Objects.setGone(calendar_work_text_view)
        Objects.setGone(calendar_work_divider_view)
        Objects.setGone(energy_statistics_text_view)
        Objects.setGone(energy_statistics_divider_view)
        // Each settings row gets a WaterSettingsClickListener with its own index, 0 to 5, and this
        // activity.
        capacity_text_view.setOnClickListener(WaterSettingsClickListener(0, this))
        timezone_text_view.setOnClickListener(WaterSettingsClickListener(1, this))
        timer_text_view.setOnClickListener(WaterSettingsClickListener(2, this))
        calendar_work_text_view.setOnClickListener(WaterSettingsClickListener(3, this))
        economy_mode_text_view.setOnClickListener(WaterSettingsClickListener(4, this))
        energy_statistics_text_view.setOnClickListener(WaterSettingsClickListener(5, this))
        baseWater.type.name
        baseWater.uid
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up device changes made while a child settings screen
        // was in front.
        syncDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // The refresh can replace baseWater or call finish, so it is posted to the UI thread
        // rather than run on the callback's thread.
        runOnUiThread {
            command.commandType.let {
                // Only change, delete and get-device commands trigger a refresh; all other command
                // types are ignored here.
                if (it == TcpCommandType.CHANGE_DEVICE ||
                        it == TcpCommandType.DELETE_DEVICE ||
                        it == TcpCommandType.GET_DEVICE) {
                    syncDevice()
                }
            }
        }
    }

    fun syncDevice() {
        val devices = AppSession.getInstance().devices
        val uid: String = baseWater.uid
        // isAssignableFrom accepts BaseWater and any subclass, so a session entry with the same
        // uid that is not a water device is skipped.
        val device = devices.firstOrNull { it.uid == uid && BaseWater::class.java.isAssignableFrom(it.javaClass) }
        if (null != device) {
            baseWater = device as BaseWater
        } else {
            // When no water device with this uid remains, for example after a delete command, the
            // screen closes.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code picks the handler below. These codes must match the ones used when the
        // child screens were started, and unmatched codes or non-OK results send nothing.
        super.onActivityResult(requestCode, resultCode, data)
        // economy mode
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_OK) {
                val economyModeResult = data?.getParcelableExtra<EconomyModeResult>("result")
                if (null != economyModeResult) {
                    // Only the two times come from the economy screen; updateEconomyMode works out
                    // the paused state from the current device.
                    updateEconomyMode(economyModeResult.morningTime, economyModeResult.eveningTime)
                }
            }
        // capacity
        } else if (requestCode == 16819) {
            if (resultCode == Activity.RESULT_OK) {
                val capacity: WaterCapacity? = data?.extras?.getSerializable("capacity") as WaterCapacity
                // A capacity change first removes this device's existing calendar through REST, if
                // one is found, using the stored token.
                val calendar: Calendar? = CalendarSlotUtils.getCurrentCalendar(calendarName())
                if (calendar != null) {
                    val request = DeleteCalendarRequest(calendar)
                    request.token = App.instance.sharedHelper.token
                    dataProvider.deviceProvider.deleteCalendar(CalendarResponseListener(), request)
                }
                // Economy times are reset to 0 and 0. The paused flag sent with them is still
                // derived from baseWater's current times, because baseWater has not been refreshed
                // yet.
                updateEconomyMode(0,0)
                // Each type parses its own capacity value from the WaterCapacity name; the !!
                // throws if no capacity came back.
                when (baseWater.type) {
                    DeviceType.CENTURIO -> {
                        val c = CenturioCapacity.parseCapacity(capacity!!.name);
                        val params = CenturioDeviceParams.Builder()
                            .setMode(WaterMode.HALF)
                            .setTempGoal(71)
                            .build()
                        // Centurio gets the mode and target temperature 71 in one command, then
                        // the capacity in a second command sent after it.
                        updateParams(params)
                        val params2 = CenturioDeviceParams.Builder()
                            .setCapacity(c)
                            .build()
                        updateParams(params2)
                    }
                    DeviceType.CENTURIO2 -> {
                        val c = Centurio2Capacity.parseCapacity(capacity!!.name);
                        val builder = Centurio2DeviceParams.Builder()
                        // An enabled calendar is disabled through REST. Only when no calendar is
                        // enabled and both economy times are set is the paused flag flipped from
                        // the device's current value.
                        if(CalendarSlotUtils.enabledCalendarByDevice(calendarName())) {
                            val request = CalendarSlotUtils.createUpdateCalendarRequestForDisabling(baseWater, calendarName())
                            request.token = App.instance.sharedHelper.token
                            dataProvider.deviceProvider.updateCalendarSlots(CalendarResponseListener(), request)
                        } else if(enabledEconomyModeTime()) {
                                builder.setEconomyPaused(if(baseWater.pausedEconomy == State.ON) State.OFF else State.ON)
                        }
                        val params = builder
                            .setMode(WaterMode2.HEAT_1)
                            .setTempGoal(71)
                            .build()
                        updateParams(params)
                        // The same builder is built a second time, so this build starts from
                        // whatever the first build had set and then adds the capacity.
                        val params2 = builder
                            .setCapacity(c)
                            .build()
                        updateParams(params2)
                    }
                    // Both Splendor types send only the capacity, in a single command.
                    DeviceType.SPLENDOR -> {
                        val c = SplendorCapacity.parseCapacity(capacity!!.name);
                        val params = SplendorDeviceParams.Builder()
                            .setCapacity(c)
                            .build()
                        updateParams(params)
                    }
                    DeviceType.SPLENDOR2 -> {
                        val c = Splendor2Capacity.parseCapacity(capacity!!.name);
                        val params = Splendor2DeviceParams.Builder()
                            .setCapacity(c)
                            .build()
                        updateParams(params)
                    }
                    else -> {}
                }
            } 
        // timezone
        } else if (requestCode == 19819) {
            if(resultCode == Activity.RESULT_OK) {
                // Bundle.getFloat returns 0 when the key is absent, so this null check only
                // catches a missing intent or extras bundle.
                val floatTimezone: Float? = data?.extras?.getFloat("result_timezone")
                if (floatTimezone != null) {
                    val timezone = floatTimezone.toFloat()
                    Objects.debug("updateTimezone: deviceType: ${baseWater.type}")
                    // CENTURIO and any other type fall to else and send nothing. The current
                    // target temperature and economy times go out with the new timezone; CENTURIO2
                    // uses setTimezone, while both Splendor types use setEconomyTimezone.
                    when (baseWater.type) {
                        DeviceType.CENTURIO2 -> {
                            val params = Centurio2DeviceParams.Builder()
                                .setTempGoal(baseWater!!.tempGoal)
                                .setTimezone(timezone)
                                .setEconomyMorningTime(baseWater.economyMorningTime)
                                .setEconomyEveningTime(baseWater.economyEveningTime)
                                .build()
                            updateParams(params)
                        }
                        DeviceType.SPLENDOR -> {
                            val params = SplendorDeviceParams.Builder()
                                .setTempGoal(baseWater!!.tempGoal)
                                .setEconomyTimezone(timezone)
                                .setEconomyMorningTime(baseWater.economyMorningTime)
                                .setEconomyEveningTime(baseWater.economyEveningTime)
                                .build()
                            updateParams(params)
                        }
                        DeviceType.SPLENDOR2 -> {
                            val params = Splendor2DeviceParams.Builder()
                                .setTempGoal(baseWater!!.tempGoal)
                                .setEconomyTimezone(timezone)
                                .setEconomyMorningTime(baseWater.economyMorningTime)
                                .setEconomyEveningTime(baseWater.economyEveningTime)
                                .build()
                            updateParams(params)
                        }
                        else -> {}
                    }
                }
            }
        // timer
        } else if (requestCode == 16821) {
            // A missing or wrongly typed water_timer extra is dropped by the safe cast, so nothing
            // is sent.
            if(resultCode == Activity.RESULT_OK) {
                (data?.extras?.getParcelable("water_timer") as? WaterTime)?.let { updateTimer(it) }
            }
        // edited timer
        } else if (requestCode == 16822) {
            // Handled the same way as the timer result above.
            if(resultCode == Activity.RESULT_OK) {
                (data?.extras?.getParcelable("water_timer") as? WaterTime)?.let{
                    updateTimer(it)
                }
            }
        }
    }

    fun updateEconomyMode(morningTime: Int, eveningTime: Int) {
        // Defaults to ON. The device's own paused state is kept only when both of its current
        // economy times are positive, e.g. times 0 and 300 send ON.
        var pausedEconomy: State = State.ON
        if(enabledEconomyModeTime()) {
            pausedEconomy = baseWater.pausedEconomy
        }
        when (baseWater.type) {
            DeviceType.CENTURIO -> {
                val params = CenturioDeviceParams.Builder()
                    .setEconomyPaused(pausedEconomy)
                    .setEconomyMorningTime(morningTime)
                    .setEconomyEveningTime(eveningTime)
                    .build()
                updateParams(params)
            }
            DeviceType.CENTURIO2 -> {
                val params = Centurio2DeviceParams.Builder()
                    .setEconomyPaused(pausedEconomy)
                    .setEconomyMorningTime(morningTime)
                    .setEconomyEveningTime(eveningTime)
                    .build()
                updateParams(params)
            }
            DeviceType.SPLENDOR -> {
                // Splendor alone re-sends its stored economy timezone with the new times. The cast
                // throws if the type field and the object's class disagree.
                val splendor: Splendor = baseWater as Splendor
                val params = SplendorDeviceParams.Builder()
                    .setEconomyTimezone(splendor.economyTimezone)
                    .setEconomyPaused(pausedEconomy)
                    .setEconomyMorningTime(morningTime)
                    .setEconomyEveningTime(eveningTime)
                    .build()
                updateParams(params)
            }
            DeviceType.SPLENDOR2 -> {
                val params = Splendor2DeviceParams.Builder()
                    .setEconomyPaused(pausedEconomy)
                    .setEconomyMorningTime(morningTime)
                    .setEconomyEveningTime(eveningTime)
                    .build()
                updateParams(params)
            }
            else -> {}
        }
    }

    /**
     * Builds one timer update from the device's current timer state and target temperature plus
     * the chosen WaterTime. Centurio writes hours and minutes straight into the live timer fields;
     * the other types always write the store fields and add the live fields only when the timer is
     * not OFF.
     */
    fun updateTimer(waterTime: WaterTime) {
        when (baseWater.type) {
            DeviceType.CENTURIO -> {
                val centurioWater: Centurio = baseWater as Centurio
                val builder = CenturioDeviceParams.Builder().apply {
                    setTimer(centurioWater.timer)
                    setTimerHours(waterTime.hours)
                    setTimerMinutes(waterTime.minutes)
                    setTempGoal(centurioWater.tempGoal)
                    // The current self-clean setting is sent again with the timer values.
                    setSelfClean(centurioWater.selfClean)
                }
                // With the timer OFF, the mode is set to FULL in the same command.
                if (State.OFF == centurioWater.timer) {
                    builder.setMode(WaterMode.FULL)
                }
                val params = builder.build()
                updateParams(params)
            }
            DeviceType.CENTURIO2 -> {
                val centurioWater: Centurio2 = baseWater as Centurio2
                val builder = Centurio2DeviceParams.Builder().apply {
                    setTimer(centurioWater.timer)
                    setTempGoal(centurioWater.tempGoal)
                    setTimerHoursStore(waterTime.hours)
                    setTimerMinutesStore(waterTime.minutes)
                }
                // When the timer is OFF, only the stored hours and minutes change and the mode is
                // set to HEAT_1; otherwise the running timer gets the new values too.
                if (State.OFF == centurioWater.timer) {
                    builder.setMode(WaterMode2.HEAT_1)
                } else {
                    builder.apply {
                        setTimerHours(waterTime.hours)
                        setTimerMinutes(waterTime.minutes)
                    }
                }
                val params = builder.build()
                updateParams(params)
            }
            DeviceType.SPLENDOR -> {
                val splendorWater: Splendor = baseWater as Splendor
                val builder = SplendorDeviceParams.Builder().apply {
                    setTimer(splendorWater.timer)
                    setTempGoal(splendorWater.tempGoal)
                    setTimerHoursStore(waterTime.hours)
                    // Splendor timers are set in hours and days; no minutes are sent.
                    setTimerDaysStore(waterTime.days)
                }
                if (State.OFF == splendorWater.timer) {
                    builder.setMode(WaterMode.FULL)
                } else {
                    builder.apply {
                        setTimerHours(waterTime.hours)
                        setTimerDays(waterTime.days)
                    }
                }
                val params = builder.build()
                updateParams(params)
            }
            DeviceType.SPLENDOR2 -> {
                val splendorWater: Splendor2 = baseWater as Splendor2
                val builder = Splendor2DeviceParams.Builder().apply {
                    setTimer(splendorWater.timer)
                    setTempGoal(splendorWater.tempGoal)
                    setTimerHoursStore(waterTime.hours)
                    setTimerDaysStore(waterTime.days)
                }
                // Same rule as Splendor, with HEAT_1 as the mode used when the timer is OFF.
                if (State.OFF == splendorWater.timer) {
                    builder.setMode(WaterMode2.HEAT_1)
                } else {
                    builder.apply {
                        setTimerHours(waterTime.hours)
                        setTimerDays(waterTime.days)
                    }
                }
                val params = builder.build()
                updateParams(params)
            }
            else -> {}
        }
    }

    /**
     * Each update goes out as its own UpdateDeviceTcpRequest addressed by baseWater's uid, so a
     * caller that calls this twice sends two commands in that order.
     */
    fun updateParams(params: BaseWaterDeviceParams) {
        val deviceParams = DeviceParams(baseWater.uid, params)
        val request = UpdateDeviceTcpRequest(deviceParams)
        sendTcpCommand(request)
    }

    /**
     * Shared by the calendar delete and calendar disable calls made during a capacity change.
     */
    inner class CalendarResponseListener: DataListener<BaseResponse> {
        override fun onError(t: Throwable) {
        }

        override fun onResponse(obj: BaseResponse?) {
            val response = obj as BaseResponse?
            val request = GetCalendarSlotsTcpRequest(getString(App.instance.appLanguage.appKeyResId));
            sendTcpCommand(request)
        }
    }
}
