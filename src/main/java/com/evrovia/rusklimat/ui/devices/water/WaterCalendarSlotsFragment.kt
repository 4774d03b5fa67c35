/*
 * Lets the user edit a weekly water-heating schedule for one device, with up to three ready-by
 * hours per weekday and a goal temperature. On view creation it finds the device's calendar by
 * room name and reads its hourly slots. parseServerDataByWeekday turns each ON run back into
 * ready-by times in timesByWeekdayMap. selectTime opens a chooser with the allowed hours, and
 * onActivityResult stores the picked hour and clamps it against the neighbouring times.
 * updateSlotsOnServer expands the times into hourly ON/OFF slots, creates or updates the calendar
 * and closes the screen. onCreate must fill the maps before onViewCreated parses into them.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.annimon.stream.Objects
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.models.water.LocalWaterCalendarMode
import com.evrovia.rusklimat.models.water.LocalWaterCalendarSlot
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTime
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeType
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeValue
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.WaterCalendarSlot
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.network.models.devices.calendar.Water2CalendarInfo
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse
import com.evrovia.rusklimat.network.models.tcp.request.GetCalendarSlotsTcpRequest
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.base.BaseTcpFragment
import com.evrovia.rusklimat.ui.devices.water.manager.CalendarTimesPrepareManager
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.utils.CalendarSlotUtils
import com.evrovia.rusklimat.utils.DateUtils
import com.evrovia.rusklimat.utils.helpers.SharedHelper

import kotlinx.android.synthetic.main.fragment_water_calendar_slots.*

import ru.rusklimat.ballu.R

import java.util.EnumMap

import unnamed.WaterCalendarGoalTempTouchListener
import unnamed.WaterCalendarRadioListener
import unnamed.WaterCalendarSlotsClickListener

/**
 * Фрагмент с календарем нагрева воды
 */
class WaterCalendarSlotsFragment : BaseTcpFragment() {

    /**
     * Comes from the "device" argument in onCreate. The non-null assertion there throws if the
     * argument is missing.
     */
    private lateinit var baseWater: BaseWater
    /**
     * The calendar found under this device's room-calendar name. While it is null, saving creates
     * a new calendar instead of updating this one.
     */
    private var calendar: Calendar? = null
    /**
     * Slots of the calendar device whose room matches this device's room, sorted by day. If
     * several devices match, the last match wins.
     */
    private var calendarSlots: List<CalendarSlot>? = null

    /**
     * Read from the "EXTRA_ACTION" argument. It picks the confirm button label and, when a
     * calendar is created, whether its state is ON (INITIALIZE) or OFF.
     */
    lateinit var scheduleAction: ScheduleAction

    /**
     * Текущий день недели
     */
    lateinit var currentCalendarWeekday: CalendarWeekday
    /**
     * Текущая цель для температуры нагрева воды
     */
    var currentTempGoal: LocalWaterCalendarTemp = LocalWaterCalendarTemp.TEMP_1
    /**
     * Kept in step with currentTempGoal. onResume re-checks it, and the cancel button of the
     * temperature alert restores it.
     */
    var currentTempGoalResId = R.id.goal_temp_55_radio_button
    /**
     * Stays 0 only until onCreate maps today's weekday to its radio button.
     */
    var currentWeekdayResId = 0

    private lateinit var dataProvider: NetworkProvider
    private lateinit var currentCapacity: WaterCapacity
    private lateinit var sharedHelper: SharedHelper

    /**
     * Filled by updateSlotsOnServer with ON hours that fall before midnight on the day before a
     * chosen time. They are applied after every day is rebuilt, so they replace that day's own
     * slots with the same start.
     */
    private lateinit var prioritySlotsByWeekdayMap: MutableMap<CalendarWeekday, MutableList<LocalWaterCalendarSlot>> //сохраняем приоритетные слоты по дням
    /**
     * Hourly slots per weekday, first filled from server data and then rebuilt on save.
     * updateSlotsOnServer iterates these keys, so only days present here are sent. EnumMap
     * iterates in enum order.
     */
    val slotsByWeekdayMap = EnumMap<CalendarWeekday, MutableList<LocalWaterCalendarSlot>>(CalendarWeekday::class.java)
    /**
     * Up to three ready-by times per weekday, keyed TIME_1 to TIME_3. A null value means the time
     * is unset. onCreate gives every weekday an entry.
     */
    lateinit var timesByWeekdayMap: MutableMap<CalendarWeekday, MutableMap<LocalWaterCalendarTimeType, LocalWaterCalendarTimeValue?>>
    /**
     * Text shown for a time row that has no value.
     */
    private val noTimeString = "_:_"

    override fun getContentResourcesId(): Int =
        R.layout.fragment_water_calendar_slots

    override fun onCreate(saveInstanceState: Bundle?) {

        super.onCreate(saveInstanceState)

        // Both arguments are mandatory. A missing key makes the non-null assertion throw before
        // any state is set.
        baseWater = arguments?.getParcelable<BaseWater>("device")!!
        scheduleAction = arguments?.getParcelable<ScheduleAction>("EXTRA_ACTION")!!

        resources.getInteger(R.integer.calendar_slots_count)

        prioritySlotsByWeekdayMap = HashMap()

        timesByWeekdayMap = HashMap()


        dataProvider = App.instance.dataProvider

        sharedHelper = App.instance.sharedHelper

        // java.util.Calendar numbers days from SUNDAY through SATURDAY. Each value is mapped to
        // the enum and its radio button so the screen opens on today.
        val calendarWeekday = DateUtils.getCalendar().get(java.util.Calendar.DAY_OF_WEEK)

        when (calendarWeekday) {
            java.util.Calendar.MONDAY -> {
                currentCalendarWeekday = CalendarWeekday.MONDAY
                currentWeekdayResId = R.id.monday_radio_button
            }
            java.util.Calendar.TUESDAY -> {
                currentCalendarWeekday = CalendarWeekday.TUESDAY
                currentWeekdayResId = R.id.tuesday_radio_button
            }
            java.util.Calendar.WEDNESDAY -> {
                currentCalendarWeekday = CalendarWeekday.WEDNESDAY
                currentWeekdayResId = R.id.wednesday_radio_button
            }
            java.util.Calendar.THURSDAY -> {
                currentCalendarWeekday = CalendarWeekday.THURSDAY
                currentWeekdayResId = R.id.thursday_radio_button
            }
            java.util.Calendar.FRIDAY -> {
                currentCalendarWeekday = CalendarWeekday.FRIDAY
                currentWeekdayResId = R.id.friday_radio_button
            }
            java.util.Calendar.SATURDAY -> {
                currentCalendarWeekday = CalendarWeekday.SATURDAY
                currentWeekdayResId = R.id.saturday_radio_button
            }
            java.util.Calendar.SUNDAY -> {
                currentCalendarWeekday = CalendarWeekday.SUNDAY
                currentWeekdayResId = R.id.sunday_radio_button
            }
            else -> {
                // Only reached for values outside the seven standard day constants, and falls back
                // to Monday.
                currentCalendarWeekday = CalendarWeekday.MONDAY
                currentWeekdayResId = R.id.monday_radio_button
            }
        }

        // Every weekday must start with all three times unset. Later puts go through ?. and would
        // be silently dropped for a missing day.
        timesByWeekdayMap[CalendarWeekday.MONDAY] = emptyTime()
        timesByWeekdayMap[CalendarWeekday.TUESDAY] = emptyTime()
        timesByWeekdayMap[CalendarWeekday.WEDNESDAY] = emptyTime()
        timesByWeekdayMap[CalendarWeekday.THURSDAY] = emptyTime()
        timesByWeekdayMap[CalendarWeekday.FRIDAY] = emptyTime()
        timesByWeekdayMap[CalendarWeekday.SATURDAY] = emptyTime()
        timesByWeekdayMap[CalendarWeekday.SUNDAY] = emptyTime()

        baseWater.type.name
        baseWater.uid
    }

    override fun onResume() {
        super.onResume()

        // Checking the weekday radio fires its change listener, which redraws the stored times of
        // that day.
        temp_goals_radio_group.check(currentTempGoalResId)
        week_days_radio_group.check(currentWeekdayResId)
    }

    /**
     * Returns a new map on each call, so no two weekdays share one instance and editing one day
     * leaves the others alone.
     */
    fun emptyTime(): HashMap<LocalWaterCalendarTimeType, LocalWaterCalendarTimeValue?> {
        return hashMapOf(
            LocalWaterCalendarTimeType.TIME_1 to null,
            LocalWaterCalendarTimeType.TIME_2 to null,
            LocalWaterCalendarTimeType.TIME_3 to null)
    }

    /**
     * True when the day has no entry or the time has no value. A value whose calendar is null
     * still counts as present.
     */
    private fun missingTime(weekday: CalendarWeekday, timeType: LocalWaterCalendarTimeType)
            : Boolean {
        return timesByWeekdayMap[weekday]?.get(timeType) == null
    }

    /**
     * Returns the first unset time in order. When all three are set it returns TIME_3, so a fourth
     * parsed time overwrites the third.
     */
    private fun getFreeTimeType(weekday: CalendarWeekday): LocalWaterCalendarTimeType {
        val timeType = when {
            missingTime(weekday, LocalWaterCalendarTimeType.TIME_1) ->
                LocalWaterCalendarTimeType.TIME_1
            missingTime(weekday, LocalWaterCalendarTimeType.TIME_2) ->
                LocalWaterCalendarTimeType.TIME_2
            else -> LocalWaterCalendarTimeType.TIME_3
        }
        return timeType
    }

    /**
     * True when prevTime plus shift hours is strictly later than timeToCheck. Example: prev 06:00
     * and shift 2 give 08:00. A check at 07:00 returns true, and a check at 08:00 returns false.
     * Full instants are compared, so the dates count too.
     */
    private fun isImpossibleTimeValue(prevTime: java.util.Calendar, timeToCheck: java.util.Calendar, shift: Int): Boolean {
        val prevTimeShifted = prevTime.clone() as java.util.Calendar
        prevTimeShifted.add(java.util.Calendar.HOUR_OF_DAY, shift)
        return prevTimeShifted.time > timeToCheck.time
    }

    /**
     * Reveals the second row first and then the third. The add button is hidden once the third row
     * shows, which caps the rows at three.
     */
    fun addNewTime() {
        if (time_2_layout.visibility != View.VISIBLE) {
            Objects.setVisible(time_2_layout)
            Objects.setVisible(time_2_text_view)
            time_2_text_view.text = noTimeString
        } else if (time_3_layout.visibility != View.VISIBLE) {
            Objects.setVisible(time_3_layout)
            Objects.setVisible(time_3_text_view)
            time_3_text_view.text = noTimeString
            Objects.setGone(add_time_button)
        }
    }

    /**
     * Resets only the displayed rows. timesByWeekdayMap is left unchanged.
     */
    fun clearTimesText() {
        setTime(time_1_text_view, LocalWaterCalendarTime(LocalWaterCalendarTimeType.TIME_1, null))
        Objects.setGone(time_2_layout)
        Objects.setGone(time_3_layout)
        Objects.setVisible(add_time_button)
    }

    /**
     * Looks up the dialog that updateSlotsOnServer shows under the same tag.
     * dismissAllowingStateLoss still works after the state has been saved.
     */
    private fun hideProgress() {
        val progressDialogFragment = childFragmentManager.findFragmentByTag("ProgressDialogFragment") as DialogFragment?
        progressDialogFragment?.dismissAllowingStateLoss()
    }

    /**
     * CalendarTimesPrepareManager builds the selectable hours for the current day, capacity and
     * goal. If the list has entries, WaterSelectTimeActivity is opened for a result. If it is
     * empty, WaterNoTimeActivity is shown instead.
     */
    fun selectTime(calendarTimeType: LocalWaterCalendarTimeType, titleResId: Int) {
        timesByWeekdayMap[currentCalendarWeekday]?.let { times ->
            val prevTimeType = when (calendarTimeType) {
                LocalWaterCalendarTimeType.TIME_1 -> null
                LocalWaterCalendarTimeType.TIME_2 -> LocalWaterCalendarTimeType.TIME_1
                LocalWaterCalendarTimeType.TIME_3 -> LocalWaterCalendarTimeType.TIME_2
            }
            prevTimeType?.let { times[it] }?.calendar?.let {
                val newCalendarWithShift = it.clone() as java.util.Calendar
                newCalendarWithShift.add(java.util.Calendar.HOUR_OF_DAY,
                    Objects.shiftByTemp(currentCapacity, currentTempGoal))
                newCalendarWithShift.time.hours
                it.time.minutes
            }
        }

        // The manager receives the live map, so it reads the times the user has already picked for
        // this day.
        val manager = CalendarTimesPrepareManager(requireContext(), timesByWeekdayMap,
            currentCapacity, currentTempGoal, currentCalendarWeekday)

        when (calendarTimeType) {
            LocalWaterCalendarTimeType.TIME_1 -> manager.prepareTime1()
            LocalWaterCalendarTimeType.TIME_2 -> manager.prepareTime2()
            // When the second time is set, lastIndex is taken from where its formatted hour sits
            // in the list, offset by manager.shift and manager.startIndex, before subListAndClear.
            // When it is unset, the list is built as for the second time.
            LocalWaterCalendarTimeType.TIME_3 -> {
                val time2Value = manager.timesByWeekdayMap[manager.currentCalendarWeekday]
                    ?.get(LocalWaterCalendarTimeType.TIME_2)

                if (time2Value?.calendar != null) {
                    //третье время не раньше второго со сдвигом
                    manager.formattedTimeValues.forEachIndexed { index, formattedTime ->
                        if (formattedTime == Objects.formatTimeWithoutShift(time2Value)) {
                            manager.lastIndex = index + manager.shift + manager.startIndex
                        }
                    }
                    manager.subListAndClear()
                } else {
                    manager.prepareTime2()
                }
            }
        }

        // Passed as the "times" extra. When it is empty, the no-time screen opens instead of the
        // chooser.
        val times = manager.formattedTimeValues.toTypedArray()

        if (times.isNotEmpty()) {
            val intent = Intent(requireActivity(), WaterSelectTimeActivity::class.java)
            intent.putExtra("title_res_id", titleResId)
            intent.putExtra("times", times)
            intent.putExtra("calendarTimeType", calendarTimeType)
            // onActivityResult handles only this request code.
            startActivityForResult(intent, 12321)
        } else {
            val intent = Intent(requireActivity(), WaterNoTimeActivity::class.java)
            intent.putExtra("title_res_id", titleResId)
            startActivity(intent)
        }
    }

    /**
     * OK wipes every weekday's times and the rows before checking the new goal radio, since
     * existing times were built with the old shift. Cancel restores the radio that was checked
     * before.
     */
    fun showTempChangingAlert(tempGoalResId: Int) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.boilers_schedule_change_volume))
            .setPositiveButton(R.string.ok) { _, _ ->
                for (entry in timesByWeekdayMap.entries) {
                    entry.setValue(emptyTime())
                }
                clearTimesText()
                temp_goals_radio_group.check(tempGoalResId)
            }
            .setNegativeButton(R.string.cancel, CheckedRadioRestoreListener(this, currentTempGoalResId))
            .create()
            .show()
    }

    /**
     * Shows a cancelable progress dialog, and the tag check keeps repeated taps from stacking
     * dialogs. It then turns the stored times into slots and sends a create or update request,
     * with CalendarResponseListener handling the reply.
     */
    fun updateSlotsOnServer() {
        val message = getString(R.string.please_wait)

        if (childFragmentManager.findFragmentByTag("ProgressDialogFragment") == null) {
            val progressDialogFragment = ProgressDialogFragment()
            val args = Bundle()
            args.putString("message", message)
            args.putBoolean("cancelable", true)
            progressDialogFragment.arguments = args
            progressDialogFragment.showNow(childFragmentManager, "ProgressDialogFragment")
        }

        val slots = ArrayList<WaterCalendarSlot>()

        // Each day's slot list is replaced, not merged, so slots parsed from the server are
        // discarded here.
        for ((weekday, _) in slotsByWeekdayMap) {
            //по умолчанию все часы дня выключены
            val daySlots = ArrayList<LocalWaterCalendarSlot>()
            // Builds 24 hourly slots, each with duration "60" and mode OFF, named "0:00" through
            // "23:00".
            for (hour in 0..23) {
                daySlots.add(LocalWaterCalendarSlot("$hour:00", "60", LocalWaterCalendarMode.OFF))
            }

            val times = timesByWeekdayMap[weekday]
            if (times != null) {
                for ((_, timeValue) in times) {
                    if (timeValue != null && timeValue.calendar != null) {
                        val timeCalendar = timeValue.calendar?.clone() as java.util.Calendar

                        //включаем нагрев на shift часов до выбранного времени
                        for (i in 1..timeValue.shift) {
                            val slotCalendar = timeValue.calendar?.clone() as java.util.Calendar
                            slotCalendar.add(java.util.Calendar.HOUR_OF_DAY, -i)

                            val slot = LocalWaterCalendarSlot(Objects.toTime(slotCalendar), "60",
                                LocalWaterCalendarMode.ON)

                            // Compares each heating hour with the chosen time itself. Example:
                            // 01:00 with shift 2 puts 00:00 on the same day, but 23:00 falls on
                            // the previous day.
                            if (Objects.isEqualsDayOfYear(timeCalendar, slotCalendar)) {
                                // Removes a slot with the same start text if one exists, then
                                // appends the ON slot at the end of the list.
                                daySlots.remove(daySlots.find { it.start == slot.start })
                                daySlots.add(slot)
                            } else {
                                //час попадает на предыдущий день
                                val beforeWeekDay = CalendarWeekday.beforeThisWeekday(weekday)
                                // Copies the list before adding, so the earlier list stored for
                                // that day is not modified in place.
                                val prioritySlots = prioritySlotsByWeekdayMap[beforeWeekDay] ?: ArrayList()
                                val newPrioritySlots = prioritySlots.toMutableList()
                                newPrioritySlots.add(slot)
                                prioritySlotsByWeekdayMap[beforeWeekDay] = newPrioritySlots
                            }
                        }
                    }
                }
            }

            slotsByWeekdayMap[weekday] = daySlots
        }

        // Runs after all days are rebuilt. Otherwise the previous day's own rebuild would replace
        // these ON hours. The !! relies on every weekday already having a list.
        for ((weekday, prioritySlots) in prioritySlotsByWeekdayMap) {
            val daySlots = slotsByWeekdayMap[weekday]!!.toMutableList()
            for (slot in prioritySlots) {
                daySlots.remove(daySlots.find { it.start == slot.start })
                daySlots.add(slot)
            }
            slotsByWeekdayMap[weekday] = daySlots
        }

        // Each day's slots are tagged with their weekday. Replacements were appended out of order,
        // which is why the result is sorted by day and start next.
        for ((weekday, daySlots) in slotsByWeekdayMap) {
            slots.addAll(daySlots.map { WaterCalendarSlot(weekday, it) })
        }

        val sortedSlots = slots.sortedWith(compareBy({ it.day }, { it.start }))

        // Extra heating data is sent only when the device is a Centurio2, using its capacity and
        // the current goal. Otherwise it is null.
        val water2Info = if (baseWater is Centurio2) {
            Water2CalendarInfo((baseWater as Centurio2).capacity, currentTempGoal)
        } else {
            null
        }

        val currentCalendar = calendar

        // With no calendar found, a new one is named from the room pattern and the device uid, and
        // sent as a create request.
        if (currentCalendar == null) {
            val roomCalendarName = getString(R.string.water_calendar_room_name_pattern, baseWater.uid)

            val request = CalendarSlotUtils.createNewCalendarRequest(roomCalendarName, baseWater,
                sortedSlots, water2Info)

            if (scheduleAction == ScheduleAction.INITIALIZE) {
                request.setCalendarState(State.ON)
            } else {
                request.setCalendarState(State.OFF)
            }

            request.token = sharedHelper.token

            dataProvider.deviceProvider.createCalendar(CalendarResponseListener(), request)
        } else {
            // For an existing calendar, water2Info is set on it first so that the update request
            // built from it carries the current goal.
            currentCalendar.setWater2Info(water2Info)

            val request = CalendarSlotUtils.createUpdateCalendarRequest(currentCalendar, baseWater,
                sortedSlots)

            request.setToken(sharedHelper.token)

            dataProvider.deviceProvider.updateCalendarSlots(CalendarResponseListener(), request)
        }
    }

    /**
     * Stores an hour returned by the time chooser for the current weekday. It pushes the new time
     * later if it overlaps the previous one, and clears the next time if that one no longer fits.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 12321 && resultCode == Activity.RESULT_OK && data != null) {
            // A result without a time or a time type is ignored.
            val time = data.getStringExtra("time") ?: return

            val calendarTimeType = data.getSerializableExtra("calendarTimeType")
                    as LocalWaterCalendarTimeType? ?: return

            // Hours are taken from the text before the first colon, so "07:00" gives 7. The text
            // must contain a colon with an integer before it.
            val index = time.indexOf(":")

            val hours = time.substring(0, index).toInt()

            val calendarTime = LocalWaterCalendarTime(calendarTimeType,
                timesByWeekdayMap[currentCalendarWeekday]?.get(calendarTimeType))

            timesByWeekdayMap[currentCalendarWeekday]?.put(calendarTimeType, calendarTime.calendarTimeValue)

            val shift = Objects.shiftByTemp(currentCapacity, currentTempGoal)

            // Today's date at the chosen hour and minute 0, stored together with the shift that
            // applies to the current capacity and goal.
            val timeValue = java.util.Calendar.getInstance()
            Objects.resetTimeOfDay(timeValue)
            timeValue[java.util.Calendar.HOUR_OF_DAY] = hours
            timeValue[java.util.Calendar.MINUTE] = 0

            calendarTime.calendarTimeValue = LocalWaterCalendarTimeValue(timeValue, shift) //выставляем значение в текущий день

            // TIME_1 has no earlier time to respect. The other two are checked against the time
            // just before them.
            val prevCalendarTimeValue = when (calendarTime.calendarTimeType) {
                LocalWaterCalendarTimeType.TIME_1 -> null //до первого времени не ставим
                LocalWaterCalendarTimeType.TIME_2 -> timesByWeekdayMap[currentCalendarWeekday]?.get(LocalWaterCalendarTimeType.TIME_1)
                LocalWaterCalendarTimeType.TIME_3 -> timesByWeekdayMap[currentCalendarWeekday]?.get(LocalWaterCalendarTimeType.TIME_2)
            }

            val prevTimeValue = prevCalendarTimeValue?.calendar
            val timeToCheck = calendarTime.calendarTimeValue?.calendar
            val currentShift = calendarTime.calendarTimeValue?.shift ?: return


            // If the new time is earlier than the previous time plus the shift, it is moved to
            // exactly that point. Example: TIME_1 is 06:00 with shift 2, so choosing 07:00 for
            // TIME_2 stores 08:00.
            if (timeToCheck != null && prevTimeValue != null) {
                val isImpossibleTimeValue = isImpossibleTimeValue(prevTimeValue, timeToCheck, currentShift)

                if (isImpossibleTimeValue) {
                    calendarTime.calendarTimeValue?.calendar = prevTimeValue.clone() as java.util.Calendar //предыдущее время со сдвигом ограничивает текущее
                    calendarTime.calendarTimeValue?.calendar?.add(java.util.Calendar.HOUR_OF_DAY, currentShift)
                }
            }

            val nextCalendarTime = when (calendarTime.calendarTimeType) {
                LocalWaterCalendarTimeType.TIME_1 -> LocalWaterCalendarTime(LocalWaterCalendarTimeType.TIME_2,
                    timesByWeekdayMap[currentCalendarWeekday]?.get(LocalWaterCalendarTimeType.TIME_2))
                LocalWaterCalendarTimeType.TIME_2 -> LocalWaterCalendarTime(LocalWaterCalendarTimeType.TIME_3,
                    timesByWeekdayMap[currentCalendarWeekday]?.get(LocalWaterCalendarTimeType.TIME_3))
                LocalWaterCalendarTimeType.TIME_3 -> null //после третьего не ставим
            }

            val afterTimeToCheck = nextCalendarTime?.calendarTimeValue?.calendar
            val adjustedTimeToCheck = calendarTime.calendarTimeValue?.calendar

            //если выставляем далеко
            if (nextCalendarTime != null && adjustedTimeToCheck != null && afterTimeToCheck != null) {
                val isImpossibleTimeValue = isImpossibleTimeValue(adjustedTimeToCheck, afterTimeToCheck, currentShift)

                if (isImpossibleTimeValue) {
                    timesByWeekdayMap[currentCalendarWeekday]?.get(nextCalendarTime.calendarTimeType)?.calendar = null
                    updateTimeText(nextCalendarTime)
                }
            }

            // Stored only after both checks, so the map and the row show the adjusted hour.
            timesByWeekdayMap[currentCalendarWeekday]?.put(calendarTimeType, calendarTime.calendarTimeValue)
            updateTimeText(calendarTime)
        }
    }


    /**
     * Wires the controls, reads the device's calendar and fills both weekday maps from it.
     * Capacity and goal are set before any day is parsed, because the shift depends on both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        goal_temp_55_radio_button.setOnTouchListener(WaterCalendarGoalTempTouchListener(0, this))
        goal_temp_75_radio_button.setOnTouchListener(WaterCalendarGoalTempTouchListener(1, this))

        temp_goals_radio_group.setOnCheckedChangeListener(WaterCalendarRadioListener(0, this))
        // Switching days first hides rows two and three, then redraws only the times stored for
        // the new day. updateTimeText brings back the rows that have values.
        week_days_radio_group.setOnCheckedChangeListener { _, checkedId ->
            currentWeekdayResId = checkedId
            currentCalendarWeekday = when (checkedId) {
                R.id.monday_radio_button -> CalendarWeekday.MONDAY
                R.id.tuesday_radio_button -> CalendarWeekday.TUESDAY
                R.id.wednesday_radio_button -> CalendarWeekday.WEDNESDAY
                R.id.thursday_radio_button -> CalendarWeekday.THURSDAY
                R.id.friday_radio_button -> CalendarWeekday.FRIDAY
                R.id.saturday_radio_button -> CalendarWeekday.SATURDAY
                else -> CalendarWeekday.SUNDAY
            }

            //показываем времена выбранного дня
            clearTimesText()
            for (timeType in LocalWaterCalendarTimeType.values()) {
                val timeValue = timesByWeekdayMap[currentCalendarWeekday]?.get(timeType)
                if (timeValue != null) {
                    updateTimeText(LocalWaterCalendarTime(timeType, timeValue))
                }
            }
        }

        time_1_text_view.setOnClickListener(WaterCalendarSlotsClickListener(0, this))
        time_2_text_view.setOnClickListener(WaterCalendarSlotsClickListener(1, this))
        time_3_text_view.setOnClickListener(WaterCalendarSlotsClickListener(2, this))

        add_time_button.setOnClickListener(WaterCalendarSlotsClickListener(3, this))

        clear_text_view.setOnClickListener(ClearTimesClickListener(this))

        confirm_button.setOnClickListener(ScheduleActionClickListener(this))

        // The confirm label is water_calendar_confirm only for INITIALIZE with no existing
        // calendar. Every other case uses water_calendar_save.
        when (scheduleAction) {
            ScheduleAction.INITIALIZE -> {
                val roomCalendarName = getString(R.string.water_calendar_room_name_pattern, baseWater.uid)
                val currentCalendar = CalendarSlotUtils.getCurrentCalendar(roomCalendarName)

                if (currentCalendar == null)
                    confirm_button.setText(R.string.water_calendar_confirm)
                else
                    confirm_button.setText(R.string.water_calendar_save)
            }
            else -> confirm_button.setText(R.string.water_calendar_save)
        }

        // Must be set before parsing and before any time is picked, because every shift is
        // computed from it.
        currentCapacity = WaterCapacity.parseCapacity(baseWater)

        val roomCalendarName = getString(R.string.water_calendar_room_name_pattern, baseWater.uid)

        calendar = CalendarSlotUtils.getCurrentCalendar(roomCalendarName)

        if (calendar != null) { //если нашли календарь
            // The room is matched case-insensitively.
            for (calendarDevice in calendar!!.devices) {
                val calendarLocation = calendarDevice.room

                if (calendarLocation.equals(baseWater.room, ignoreCase = true)) { //если комната устройства совпадает

                    val tmpSlots = calendarDevice.slots

                    calendarSlots = tmpSlots?.sortedBy { it.day }
                }
            }

            // The stored goal wins over the default. If the calendar has none, TEMP_1 is used.
            currentTempGoal = calendar!!.water2Info.tempGoal ?: LocalWaterCalendarTemp.TEMP_1

            val tempGoalRadioButtonId = when (currentTempGoal) {
                LocalWaterCalendarTemp.TEMP_1 -> R.id.goal_temp_55_radio_button
                LocalWaterCalendarTemp.TEMP_2 -> R.id.goal_temp_75_radio_button
            }

            currentTempGoalResId = tempGoalRadioButtonId

            temp_goals_radio_group.check(currentTempGoalResId)
        }

        // Each call fills slotsByWeekdayMap and timesByWeekdayMap for one day. All seven are
        // needed so that updateSlotsOnServer sends every day.
        parseServerDataByWeekday(CalendarWeekday.MONDAY)
        parseServerDataByWeekday(CalendarWeekday.TUESDAY)
        parseServerDataByWeekday(CalendarWeekday.WEDNESDAY)
        parseServerDataByWeekday(CalendarWeekday.THURSDAY)
        parseServerDataByWeekday(CalendarWeekday.FRIDAY)
        parseServerDataByWeekday(CalendarWeekday.SATURDAY)
        parseServerDataByWeekday(CalendarWeekday.SUNDAY)
    }

    /**
     * Rebuilds one day's ready-by times from the server slots sorted by start. An ON slot marks
     * the following shift indices as its heating run and skips them. If the run fits and starts at
     * index shift or later, the time is the ON start plus shift hours. Example: shift 2 and ON at
     * 05:00 give 07:00 in the next free time.
     */
    private fun parseServerDataByWeekday(weekday: CalendarWeekday) {

        val slots = mutableListOf<LocalWaterCalendarSlot>()

        val shift = Objects.shiftByTemp(currentCapacity, currentTempGoal)


        // Without a calendar this is null, so the loop does not run and the day gets an empty slot
        // list.
        val selectedByWeekSlots = calendarSlots?.filter {
            it.day == weekday
        }?.sortedBy { Objects.toTime(it.start) }


        //слоты до этого индекса пропускаются
        var skipUntilIndex = -1

        // Only slots that are not skipped are added to the day's list.
        selectedByWeekSlots?.forEachIndexed { index, slot ->
            if (index <= skipUntilIndex) return@forEachIndexed

            // Any slot that is not a WaterCalendarSlot adds nothing and ends the skipping.
            if (slot is WaterCalendarSlot) {
                val localSlot = LocalWaterCalendarSlot(slot.start,
                    slot.stop, slot.params.calendarMode)

                slots.add(localSlot)

                if (slot.params.calendarMode == LocalWaterCalendarMode.ON) {
                    skipUntilIndex = index + shift

                    // If the run would pass the end of the day's list, no time is recorded.
                    if (skipUntilIndex < selectedByWeekSlots.size) {
                        var isTime = false

                        if (index >= shift) {
                            isTime = true

                            val currentTimeType = getFreeTimeType(weekday)

                            val sourceCalendar = Objects.toTime(slot.start) //ставим начало импульса
                            val currentShift = Objects.shiftByTemp(currentCapacity, currentTempGoal)
                            // Sets DAY_OF_WEEK to the parsed weekday so the stored time carries
                            // its day before the shift is added.
                            sourceCalendar[java.util.Calendar.DAY_OF_WEEK] =  CalendarWeekday.parseCalendarDay(weekday)
                            sourceCalendar.add(java.util.Calendar.HOUR_OF_DAY, currentShift)


                            var calendarTime = LocalWaterCalendarTime(
                                currentTimeType,
                                LocalWaterCalendarTimeValue(sourceCalendar, currentShift))

                            timesByWeekdayMap[weekday]?.put(calendarTime.calendarTimeType,
                                calendarTime.calendarTimeValue)
                        }

                        if (!isTime) {
                            // Takes the first OFF slot of the whole day, not the first one after
                            // this ON slot. Its start is used as the time without adding the
                            // shift.
                            val offSlotIndex = selectedByWeekSlots.indexOfFirst {
                                it as WaterCalendarSlot //ищем слот выключения
                                it.params.calendarMode == LocalWaterCalendarMode.OFF
                            }

                            if (offSlotIndex != -1) {
                                val slotOff = selectedByWeekSlots[offSlotIndex] as WaterCalendarSlot
                                val currentTimeType = getFreeTimeType(weekday)

                                val sourceCalendar = Objects.toTime(slotOff.start) //ставим начало импульса
                                val currentShift = Objects.shiftByTemp(currentCapacity, currentTempGoal)
                                sourceCalendar[java.util.Calendar.DAY_OF_WEEK] =  CalendarWeekday.parseCalendarDay(weekday)

                                var calendarTime = LocalWaterCalendarTime(
                                    currentTimeType,
                                    LocalWaterCalendarTimeValue(sourceCalendar, currentShift))

                                timesByWeekdayMap[weekday]?.put(calendarTime.calendarTimeType,
                                    calendarTime.calendarTimeValue)

                                // Skipping then continues up to shift indices past that OFF slot.
                                skipUntilIndex = offSlotIndex + shift
                            } else {
                                skipUntilIndex = -1
                            }
                        }
                    } else {
                        // Ends the skipping when the run is cut off by the end of the list, so the
                        // next slot is read normally.
                        skipUntilIndex = -1
                    }
                } else {
                    skipUntilIndex = -1
                }
            } else {
                skipUntilIndex = -1
            }
        }

        slotsByWeekdayMap[weekday] = slots
    }

    /**
     * Makes the row visible. The placeholder is shown when there is no value or the value has no
     * calendar.
     */
    private fun setTime(timeTextView: TextView, calendarTime: LocalWaterCalendarTime) {
        Objects.setVisible(timeTextView)
        val calendarTimeValue = calendarTime.calendarTimeValue
        timeTextView.text = if (calendarTimeValue == null || calendarTimeValue.calendar == null)
            noTimeString
        else
            Objects.formatTimeWithoutShift(calendarTimeValue)
    }

    /**
     * Shows the row for the given time type. The add button is hidden only on TIME_3, because no
     * fourth row exists.
     */
    fun updateTimeText(localCalendarTime: LocalWaterCalendarTime) {
        when (localCalendarTime.calendarTimeType) {
            LocalWaterCalendarTimeType.TIME_1 -> {
                Objects.setVisible(time_1_layout)

                setTime(time_1_text_view, localCalendarTime)

                Objects.setVisible(add_time_button)
            }
            LocalWaterCalendarTimeType.TIME_2 -> {
                Objects.setVisible(time_2_layout)

                setTime(time_2_text_view, localCalendarTime)

                Objects.setVisible(add_time_button)
            }
            LocalWaterCalendarTimeType.TIME_3 -> {
                Objects.setVisible(time_3_layout)

                setTime(time_3_text_view, localCalendarTime)

                Objects.setGone(add_time_button)
            }
        }
    }

    /**
     * Handles the reply to a create or update request. It dismisses the progress dialog and
     * requests the calendar slots over TCP with the app language key. A non-empty server error
     * message is shown as a toast, and the activity is then finished either way.
     */
    inner class CalendarResponseListener : DataListener<BaseResponse> {
        override fun onResponse(data: BaseResponse?) {
            val baseResponse = data as BaseResponse?

            hideProgress()

            baseTcpActivity.sendTcpCommand(GetCalendarSlotsTcpRequest(
                getString(App.instance.appLanguage.appKeyResId)))

            if (baseResponse != null) {
                val errorMessage = baseResponse.errorMessage

                if (errorMessage.isNotEmpty()) {
                    Toast.makeText(activity,
                        baseResponse.errorMessage, Toast.LENGTH_LONG).show()
                }
            }

            // Runs even when the response carried an error message, so the edits on this screen
            // are discarded.
            activity?.finish()
        }

        /**
         * On failure the screen stays open with the edits and says why, so that the user can save again.
         */
        override fun onError(t: Throwable) {
            hideProgress()

            Toast.makeText(activity, t.message, Toast.LENGTH_LONG).show()
        }
    }
}
