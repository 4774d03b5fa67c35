/*
 * Shows and edits a convector's weekly heating calendar, where each weekday holds a list of hourly
 * slots marked either no-frost or comfort, kept in slotsByWeekMap and shown in a grid by the slots
 * adapter. The device passed in the arguments supplies the starting mode, the weekday and up to
 * three periods per day. fillSlotsAccordingToIntervals turns a day's periods into comfort slots,
 * and syncIntervals writes the three interval fields back into the params builder for a chosen
 * day. The radio groups, the copy, clear and confirm views and the adapter report back through
 * listener objects that hold this fragment, and checkForFilledDays restyles the weekday buttons
 * for the current mode.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.models.ConvectorCEInterval
import com.evrovia.rusklimat.models.ConvectorCEIntervals
import com.evrovia.rusklimat.models.ConvectorCELocalCalendarSlot
import com.evrovia.rusklimat.models.ConvectorCELocalMode
import com.evrovia.rusklimat.network.models.devices.WeekDay
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCE
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEDeviceParams
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCEMode
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.ui.base.BaseTcpFragment
import ru.rusklimat.ballu.R
import unnamed.ConvectorCECalendarClickHandler

/**
 * The lifecycle order matters here: onCreate sets the device, mode, intervals, builder and button
 * ids, onViewCreated builds the slot map and the adapter, and onResume uses both. Touching a
 * lateinit field before its step has run throws UninitializedPropertyAccessException.
 */
class ConvectorCECalendarSlotsFragment : BaseTcpFragment() {
    //Ид режима
    var currentModeResId = 0

    //Ид дня недели
    var currentWeekdayResId = 0

    //Количество слотов
    var slotsCount = 0

    //Значения слотов (часы)
    lateinit var slotsValues: Array<String>

    //Лист слотов в соответствии с текущим днем недели
    lateinit var slotsByWeekMap: MutableMap<CalendarWeekday, MutableList<ConvectorCELocalCalendarSlot>>

    //Адаптер листа слотов
    lateinit var convectorCECalendarSlotsAdapter: ConvectorCECalendarSlotsAdapter

    //Текущий день недели (для которого отображаются слоты)
    var currentCalendarWeekday: CalendarWeekday? = null

    //Текущий режим (Р)
    lateinit var currentMode: ConvectorCEMode

    //Интервалы (периоды)
    lateinit var interval1: ConvectorCEInterval
    /**
     * The three interval fields are the working periods that syncIntervals reads.
     * fillSlotsAccordingToIntervals and clearSlotsForCurrentDay replace them with new objects, so
     * after either call they describe the day that call handled.
     */
    lateinit var interval2: ConvectorCEInterval
    lateinit var interval3: ConvectorCEInterval
    lateinit var intervals: ConvectorCEIntervals

    /**
     * Read from the "device" argument in onCreate; it is the source of the starting mode, the
     * weekday and the per-day period starts and stops that fillSlotsAccordingToIntervals reads.
     */
    lateinit var convectorCE: ConvectorCE

    /**
     * Collects the per-day period start and stop values that syncIntervals sets, three pairs for
     * each weekday.
     */
    lateinit var deviceParamsBuilder: ConvectorCEDeviceParams.Builder

    //Map для хранения инфы об уже обработанных днях
    lateinit var filledWeekDaysMap: MutableMap<CalendarWeekday, Boolean>

    override fun getContentResourcesId() = R.layout.fragment_convector_ce_calendar_slots

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the fragment has no arguments or no parcelable under "device", so the
        // fragment cannot be created without a device.
        convectorCE = arguments?.getParcelable("device")!!

        // clearSlotsForCurrentDay and fillSlots_P2 read slotsValues[i] for every i below
        // slotsCount, so the string array must have at least slotsCount entries or those loops
        // throw.
        slotsCount = resources.getInteger(R.integer.calendar_slots_count)
        slotsValues = resources.getStringArray(R.array.calendar_slots_values)

        // The visible day always starts as Monday, whatever weekday button currentWeekdayResId
        // selects, so the adapter built in onViewCreated first shows Monday's list.
        currentCalendarWeekday = CalendarWeekday.MONDAY
        // checkForFilledDays decides how to style the weekday buttons by this value.
        currentMode = convectorCE.mode
        // Starts empty, so fillSlotsAccordingToIntervals paints each day from the device's periods
        // once, and skips the painting for any day already recorded here.
        filledWeekDaysMap = HashMap()
        interval1 = ConvectorCEInterval()
        interval2 = ConvectorCEInterval()
        interval3 = ConvectorCEInterval()
        intervals = ConvectorCEIntervals(interval1, interval2, interval3)
        deviceParamsBuilder = ConvectorCEDeviceParams.Builder()

        //Инициализация соответствующего состояния по данным конвектора
        //(номер режима соответствует номеру радиокнопки)
        if (currentModeResId == 0) {
            // UNDEFINED or a missing mode selects button 1.
            currentModeResId = when(convectorCE.mode) {
                ConvectorCEMode.SLOT_MODE_1 -> R.id.mode_1_radio_button
                ConvectorCEMode.SLOT_MODE_2 -> R.id.mode_2_radio_button
                ConvectorCEMode.SLOT_MODE_3 -> R.id.mode_3_radio_button
                ConvectorCEMode.SLOT_MODE_4 -> R.id.mode_4_radio_button
                ConvectorCEMode.SLOT_MODE_5 -> R.id.mode_5_radio_button
                ConvectorCEMode.SLOT_MODE_6 -> R.id.mode_6_radio_button

                else -> R.id.mode_1_radio_button
            }
        }

        // Zero means no weekday button has been chosen yet, so the button is derived from the
        // device; a nonzero value set earlier is kept.
        if (currentWeekdayResId == 0) {
            // A missing weekday selects Monday.
            currentWeekdayResId = when(convectorCE.weekDay) {
                WeekDay.MONDAY -> R.id.monday_radio_button
                WeekDay.TUESDAY -> R.id.tuesday_radio_button
                WeekDay.WEDNESDAY -> R.id.wednesday_radio_button
                WeekDay.THURSDAY -> R.id.thursday_radio_button
                WeekDay.FRIDAY -> R.id.friday_radio_button
                WeekDay.SATURDAY -> R.id.saturday_radio_button
                WeekDay.SUNDAY -> R.id.sunday_radio_button

                else -> R.id.monday_radio_button
            }
        }

        convectorCE.type.name
        convectorCE.uid
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // RadioGroup.check calls the listener set in onViewCreated when the checked button
        // changes, so restoring the saved mode and weekday buttons here can also run
        // ModeCheckedChangeListener and ConvectorCEWeekdayCheckedListener. onViewCreated runs
        // before onResume, so the listeners and the adapter already exist at this point.
        requireView().findViewById<RadioGroup>(R.id.modes_radio_group).check(currentModeResId)
        requireView().findViewById<RadioGroup>(R.id.week_days_radio_group).check(currentWeekdayResId)
        // The adapter is refreshed first and the weekday buttons are restyled after it, both for
        // the mode and day in effect once the two checks above are done.
        updateSlots()
        checkForFilledDays()
    }

    /**
     * Wires the listeners first and then builds the slot map and the adapter, so the map and the
     * adapter exist before onResume checks the radio buttons and calls updateSlots.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        view.findViewById<RadioGroup>(R.id.modes_radio_group)
            .setOnCheckedChangeListener(ModeCheckedChangeListener(this))
        view.findViewById<RadioGroup>(R.id.week_days_radio_group)
            .setOnCheckedChangeListener(ConvectorCEWeekdayCheckedListener(this))
        // The three views share one handler class, and only the integer argument tells the
        // handlers apart; each one also gets this fragment.
        view.findViewById<TextView>(R.id.copy_days_text_view)
            .setOnClickListener(ConvectorCECalendarClickHandler(0, this))
        view.findViewById<TextView>(R.id.clear_days_text_view)
            .setOnClickListener(ConvectorCECalendarClickHandler(1, this))
        view.findViewById<MaterialButton>(R.id.confirm_button)
            .setOnClickListener(ConvectorCECalendarClickHandler(2, this))

        //Инициализация мап
        slotsByWeekMap = HashMap()
        //Заполнение слотов
        fillSlots_P2()

        // The grid's column count comes from resources, separately from calendar_slots_count, so
        // the slots wrap into rows of that width.
        val columnsCount = resources.getInteger(R.integer.calendar_slot_columns_count)
        view.findViewById<RecyclerView>(R.id.slots_recycler_view).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.slots_recycler_view).layoutManager =
            GridLayoutManager(activity, columnsCount)

        // The adapter starts with the list stored for currentCalendarWeekday. fillSlots_P2 has
        // just filled all seven days, so the !! holds for any day the fragment can be on here. The
        // !! on activity throws if the fragment is detached.
        convectorCECalendarSlotsAdapter = ConvectorCECalendarSlotsAdapter(activity!!, slotsByWeekMap[currentCalendarWeekday]!!)
            .apply {
                // The slot listener gets this fragment, so slot changes in the grid can reach the
                // fragment's map, intervals and builder.
                onChangeCalendarCESlotsListener = ConvectorCECalendarSlotsListener(this@ConvectorCECalendarSlotsFragment)
            }

        view.findViewById<RecyclerView>(R.id.slots_recycler_view)
            .adapter = convectorCECalendarSlotsAdapter
    }


    /**
     * Only RESULT_OK combined with request code 9918 and a non-null Intent does anything here; any
     * other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == 9918) {
                    data?.let { intent ->
                        //Копирование слотов текущего дня в выбранные дни
                        intent.getParcelableArrayListExtra<CalendarWeekday>("selected_calendar_days")!!
                            .forEach {
                                // Each selected day gets its own copy of the current day's slots,
                                // so a later slot edit on one day does not change the others. The
                                // !! throws if the current day has no list.
                                slotsByWeekMap[it] = copySlots(slotsByWeekMap[currentCalendarWeekday]!!)
                                // The builder values for the target day come from the current
                                // interval fields, not from the copied slots, so they match
                                // whatever day was last loaded or cleared.
                                syncIntervals(it)
                            }
                        // Refreshes the adapter once, after every selected day has been replaced,
                        // with the current day's list, which is itself a new copy when the current
                        // day was among those selected.
                        updateSlots()
                    }
                }
            }
        }
    }

    //Сброс всех слотов текущего дня в режим безморозки
    fun clearSlotsForCurrentDay() {
        // Builds one no-frost slot for each index from 0 to slotsCount minus 1, using the same
        // index-string and label scheme as fillSlots_P2.
        val slots = arrayListOf<ConvectorCELocalCalendarSlot>()
        for (i in 0 until slotsCount) {
            slots.add(ConvectorCELocalCalendarSlot(ConvectorCELocalMode.NO_FROST, i.toString(), slotsValues[i]))
        }

        // The day gets a new list object instead of having its old slots changed. This method does
        // not call updateSlots, so the caller has to refresh the adapter.
        slotsByWeekMap[currentCalendarWeekday!!] = slots
        // The intervals are replaced before syncing, so the builder gets, for the current day,
        // whatever three newly constructed intervals report.
        interval1 = ConvectorCEInterval()
        interval2 = ConvectorCEInterval()
        interval3 = ConvectorCEInterval()
        syncIntervals(currentCalendarWeekday!!)
    }


    /**
     * Copies interval1, interval2 and interval3 into period slots 1, 2 and 3 of the given weekday
     * in the builder; the seven branches differ only in which setters they call. For example, if
     * interval1 has start 6 and stop 17 and the day is Monday, setMondayPeriodStart1(6) and
     * setMondayPeriodStop1(17) are called.
     */
    fun syncIntervals(calendarWeekday: CalendarWeekday) {
        when(calendarWeekday) {
            CalendarWeekday.MONDAY -> {
                // An interval for which hasInterval is false writes 0 to both its start and its
                // stop, so every call sets all six values for the day and overwrites what the
                // builder held before.
                if (interval1.hasInterval()) {
                    deviceParamsBuilder.setMondayPeriodStart1(interval1.start)
                    deviceParamsBuilder.setMondayPeriodStop1(interval1.stop)
                } else {
                    deviceParamsBuilder.setMondayPeriodStart1(0)
                    deviceParamsBuilder.setMondayPeriodStop1(0)
                }

                if (interval2.hasInterval()) {
                    deviceParamsBuilder.setMondayPeriodStart2(interval2.start)
                    deviceParamsBuilder.setMondayPeriodStop2(interval2.stop)
                } else {
                    deviceParamsBuilder.setMondayPeriodStart2(0)
                    deviceParamsBuilder.setMondayPeriodStop2(0)
                }

                if (interval3.hasInterval()) {
                    deviceParamsBuilder.setMondayPeriodStart3(interval3.start)
                    deviceParamsBuilder.setMondayPeriodStop3(interval3.stop)
                } else {
                    deviceParamsBuilder.setMondayPeriodStart3(0)
                    deviceParamsBuilder.setMondayPeriodStop3(0)
                }
            }

            CalendarWeekday.TUESDAY -> {
                if (interval1.hasInterval()) {
                    deviceParamsBuilder.setTuesdayPeriodStart1(interval1.start)
                    deviceParamsBuilder.setTuesdayPeriodStop1(interval1.stop)
                } else {
                    deviceParamsBuilder.setTuesdayPeriodStart1(0)
                    deviceParamsBuilder.setTuesdayPeriodStop1(0)
                }

                if (interval2.hasInterval()) {
                    deviceParamsBuilder.setTuesdayPeriodStart2(interval2.start)
                    deviceParamsBuilder.setTuesdayPeriodStop2(interval2.stop)
                } else {
                    deviceParamsBuilder.setTuesdayPeriodStart2(0)
                    deviceParamsBuilder.setTuesdayPeriodStop2(0)
                }

                if (interval3.hasInterval()) {
                    deviceParamsBuilder.setTuesdayPeriodStart3(interval3.start)
                    deviceParamsBuilder.setTuesdayPeriodStop3(interval3.stop)
                } else {
                    deviceParamsBuilder.setTuesdayPeriodStart3(0)
                    deviceParamsBuilder.setTuesdayPeriodStop3(0)
                }
            }

            CalendarWeekday.WEDNESDAY -> {
                if (interval1.hasInterval()) {
                    deviceParamsBuilder.setWednesdayPeriodStart1(interval1.start)
                    deviceParamsBuilder.setWednesdayPeriodStop1(interval1.stop)
                } else {
                    deviceParamsBuilder.setWednesdayPeriodStart1(0)
                    deviceParamsBuilder.setWednesdayPeriodStop1(0)
                }

                if (interval2.hasInterval()) {
                    deviceParamsBuilder.setWednesdayPeriodStart2(interval2.start)
                    deviceParamsBuilder.setWednesdayPeriodStop2(interval2.stop)
                } else {
                    deviceParamsBuilder.setWednesdayPeriodStart2(0)
                    deviceParamsBuilder.setWednesdayPeriodStop2(0)
                }

                if (interval3.hasInterval()) {
                    deviceParamsBuilder.setWednesdayPeriodStart3(interval3.start)
                    deviceParamsBuilder.setWednesdayPeriodStop3(interval3.stop)
                } else {
                    deviceParamsBuilder.setWednesdayPeriodStart3(0)
                    deviceParamsBuilder.setWednesdayPeriodStop3(0)
                }
            }

            CalendarWeekday.THURSDAY -> {
                if (interval1.hasInterval()) {
                    deviceParamsBuilder.setThursdayPeriodStart1(interval1.start)
                    deviceParamsBuilder.setThursdayPeriodStop1(interval1.stop)
                } else {
                    deviceParamsBuilder.setThursdayPeriodStart1(0)
                    deviceParamsBuilder.setThursdayPeriodStop1(0)
                }

                if (interval2.hasInterval()) {
                    deviceParamsBuilder.setThursdayPeriodStart2(interval2.start)
                    deviceParamsBuilder.setThursdayPeriodStop2(interval2.stop)
                } else {
                    deviceParamsBuilder.setThursdayPeriodStart2(0)
                    deviceParamsBuilder.setThursdayPeriodStop2(0)
                }

                if (interval3.hasInterval()) {
                    deviceParamsBuilder.setThursdayPeriodStart3(interval3.start)
                    deviceParamsBuilder.setThursdayPeriodStop3(interval3.stop)
                } else {
                    deviceParamsBuilder.setThursdayPeriodStart3(0)
                    deviceParamsBuilder.setThursdayPeriodStop3(0)
                }
            }

            CalendarWeekday.FRIDAY -> {
                if (interval1.hasInterval()) {
                    deviceParamsBuilder.setFridayPeriodStart1(interval1.start)
                    deviceParamsBuilder.setFridayPeriodStop1(interval1.stop)
                } else {
                    deviceParamsBuilder.setFridayPeriodStart1(0)
                    deviceParamsBuilder.setFridayPeriodStop1(0)
                }

                if (interval2.hasInterval()) {
                    deviceParamsBuilder.setFridayPeriodStart2(interval2.start)
                    deviceParamsBuilder.setFridayPeriodStop2(interval2.stop)
                } else {
                    deviceParamsBuilder.setFridayPeriodStart2(0)
                    deviceParamsBuilder.setFridayPeriodStop2(0)
                }

                if (interval3.hasInterval()) {
                    deviceParamsBuilder.setFridayPeriodStart3(interval3.start)
                    deviceParamsBuilder.setFridayPeriodStop3(interval3.stop)
                } else {
                    deviceParamsBuilder.setFridayPeriodStart3(0)
                    deviceParamsBuilder.setFridayPeriodStop3(0)
                }
            }

            CalendarWeekday.SATURDAY -> {
                if (interval1.hasInterval()) {
                    deviceParamsBuilder.setSaturdayPeriodStart1(interval1.start)
                    deviceParamsBuilder.setSaturdayPeriodStop1(interval1.stop)
                } else {
                    deviceParamsBuilder.setSaturdayPeriodStart1(0)
                    deviceParamsBuilder.setSaturdayPeriodStop1(0)
                }

                if (interval2.hasInterval()) {
                    deviceParamsBuilder.setSaturdayPeriodStart2(interval2.start)
                    deviceParamsBuilder.setSaturdayPeriodStop2(interval2.stop)
                } else {
                    deviceParamsBuilder.setSaturdayPeriodStart2(0)
                    deviceParamsBuilder.setSaturdayPeriodStop2(0)
                }

                if (interval3.hasInterval()) {
                    deviceParamsBuilder.setSaturdayPeriodStart3(interval3.start)
                    deviceParamsBuilder.setSaturdayPeriodStop3(interval3.stop)
                } else {
                    deviceParamsBuilder.setSaturdayPeriodStart3(0)
                    deviceParamsBuilder.setSaturdayPeriodStop3(0)
                }
            }

            // Sunday follows the same rule as the other days: three start and stop pairs, zeroed
            // wherever an interval is not set.
            CalendarWeekday.SUNDAY -> {
                if (interval1.hasInterval()) {
                    deviceParamsBuilder.setSundayPeriodStart1(interval1.start)
                    deviceParamsBuilder.setSundayPeriodStop1(interval1.stop)
                } else {
                    deviceParamsBuilder.setSundayPeriodStart1(0)
                    deviceParamsBuilder.setSundayPeriodStop1(0)
                }

                if (interval2.hasInterval()) {
                    deviceParamsBuilder.setSundayPeriodStart2(interval2.start)
                    deviceParamsBuilder.setSundayPeriodStop2(interval2.stop)
                } else {
                    deviceParamsBuilder.setSundayPeriodStart2(0)
                    deviceParamsBuilder.setSundayPeriodStop2(0)
                }

                if (interval3.hasInterval()) {
                    deviceParamsBuilder.setSundayPeriodStart3(interval3.start)
                    deviceParamsBuilder.setSundayPeriodStop3(interval3.stop)
                } else {
                    deviceParamsBuilder.setSundayPeriodStart3(0)
                    deviceParamsBuilder.setSundayPeriodStop3(0)
                }
            }
            else -> {}
        }
    }



    //Заполнение слотов для режима 2
    fun fillSlots_P2() {
        //Выходной и праздничные дни
        val saturdaySlots = arrayListOf<ConvectorCELocalCalendarSlot>()
        // Both weekend days are all no-frost and have slotsCount entries each.
        for (i in 0 until slotsCount) {
            saturdaySlots.add(ConvectorCELocalCalendarSlot(ConvectorCELocalMode.NO_FROST, i.toString(), slotsValues[i]))
        }

        //Праздничные и выходные
        slotsByWeekMap[CalendarWeekday.SATURDAY] = saturdaySlots
        // Sunday gets its own copy of the weekend list, so each weekend day keeps its own slots.
        slotsByWeekMap[CalendarWeekday.SUNDAY] = copySlots(saturdaySlots)

        //Рабочие дни
        val workingDaysSlots = arrayListOf<ConvectorCELocalCalendarSlot>()
        //Интервал безморозки (0-5 часов)
        for (i in 0..5) {
            // Indices 0 to 5 give six no-frost slots at the start of the working day.
            workingDaysSlots.add(ConvectorCELocalCalendarSlot(ConvectorCELocalMode.NO_FROST, i.toString(), slotsValues[i]))
        }
        //Интервал комфортного режима (6-16 часов)
        for (i in 6..16) {
            // Indices 6 to 16 give eleven comfort slots. fillSlotsAccordingToIntervals marks the
            // same eleven slots when a period has start 6 and stop 17.
            workingDaysSlots.add(ConvectorCELocalCalendarSlot(ConvectorCELocalMode.COMFORT, i.toString(), slotsValues[i]))
        }
        //Интервал безморозки (17-23 часов)
        for (i in 17..23) {
            // Indices 17 to 23 give seven no-frost slots, which brings the list to 6 + 11 + 7 = 24
            // entries.
            workingDaysSlots.add(ConvectorCELocalCalendarSlot(ConvectorCELocalMode.NO_FROST, i.toString(), slotsValues[i]))
        }

        // Each working day gets its own copy of the list, just like the weekend pair. The working
        // list always has 24 entries (0-5, 6-16, 17-23), whatever slotsCount is, so slotsValues
        // needs at least 24 entries.
        slotsByWeekMap[CalendarWeekday.MONDAY] = workingDaysSlots
        slotsByWeekMap[CalendarWeekday.TUESDAY] = copySlots(workingDaysSlots)
        slotsByWeekMap[CalendarWeekday.WEDNESDAY] = copySlots(workingDaysSlots)
        slotsByWeekMap[CalendarWeekday.THURSDAY] = copySlots(workingDaysSlots)
        slotsByWeekMap[CalendarWeekday.FRIDAY] = copySlots(workingDaysSlots)
    }

    /**
     * Copies each slot with copy() into a new mutable list, so setting mode on a slot in the
     * result leaves the source list's slots unchanged.
     */
    private fun copySlots(slots: List<ConvectorCELocalCalendarSlot>): MutableList<ConvectorCELocalCalendarSlot> =
        slots.map { slot -> slot.copy() }.toMutableList()

    /**
     * Used for mode 6: the button looks filled when its day has at least one slot that is not
     * no-frost. The !! throws if the map has no list for that day, and an empty list counts as not
     * filled.
     */
    fun fillOrClearDay_P6(button: RadioButton, calendarWeekday: CalendarWeekday) {
        if (slotsByWeekMap[calendarWeekday]!!.any { it.mode != ConvectorCELocalMode.NO_FROST }) {
            // Monday and Sunday sit at the two ends of the weekday row and get the left and right
            // variants of the drawable; every other day gets the middle one.
            when(button.id) {
                R.id.monday_radio_button -> {
                    button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_left_filled)
                }

                R.id.sunday_radio_button -> {
                    button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_right_filled)
                }

                else -> {
                    button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_filled)
                }
            }

            // The text color switches together with the background, so a filled day and an empty
            // day differ in both.
            button.setTextColor(resources.getColorStateList(R.color.selector_convector_ce_calendar_week_day_filled))
        } else {
            when(button.id) {
                R.id.monday_radio_button -> {
                    button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_left)
                }

                R.id.sunday_radio_button -> {
                    button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_right)
                }

                else -> {
                    button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day)
                }
            }
            button.setTextColor(resources.getColorStateList(R.color.selector_convector_ce_calendar_week_day))
        }
    }

    /**
     * Marks a day as filled with the P12345 drawables, choosing the left, right or middle shape by
     * button id as fillOrClearDay_P6 does; the slot contents are not read.
     */
    fun fillDay_P12345(button: RadioButton) {
        when(button.id) {
            R.id.monday_radio_button -> {
                button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_p12345_left_filled)
            }

            R.id.sunday_radio_button -> {
                button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_p12345_right_filled)
            }

            else -> {
                button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_p12345_filled)
            }
        }

        button.setTextColor(resources.getColorStateList(R.color.selector_convector_ce_calendar_week_day_p12345_filled))
    }

    /**
     * The counterpart of fillDay_P12345: it puts back the plain P12345 background and text color,
     * with the same left, right and middle choice.
     */
    fun clearFilledDay_P12345(button: RadioButton) {
        when(button.id) {
            R.id.monday_radio_button -> {
                button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_p12345_left)
            }

            R.id.sunday_radio_button -> {
                button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_p12345_right)
            }

            else -> {
                button.setBackgroundResource(R.drawable.selector_convector_ce_calendar_week_day_p12345)
            }
        }

        button.setTextColor(resources.getColorStateList(R.color.selector_convector_ce_calendar_week_day_p12345))
    }

    /**
     * Restyles all seven weekday buttons for the current mode. For a mode not listed here, the
     * buttons keep whatever style they last had. It reads views through requireView, so it must
     * run only while the view exists.
     */
    fun checkForFilledDays() {
        //Номер режима соответствует номеру P1-P6
        when(currentMode) {
            // Modes 1 and 2 highlight whichever group, working days or weekend, the current day is
            // not in.
            ConvectorCEMode.SLOT_MODE_1, ConvectorCEMode.SLOT_MODE_2 -> {
                checkForFilledDay_P12()
            }

            // Modes 3 to 5 clear the highlight on every day.
            ConvectorCEMode.SLOT_MODE_3, ConvectorCEMode.SLOT_MODE_4, ConvectorCEMode.SLOT_MODE_5 -> {
                checkForFilledDay_P345()
            }

            // Mode 6 decides each day on its own, by whether that day's slots contain anything
            // other than no-frost.
            ConvectorCEMode.SLOT_MODE_6 -> {
                checkForFilledDay_P6(CalendarWeekday.MONDAY)
                checkForFilledDay_P6(CalendarWeekday.TUESDAY)
                checkForFilledDay_P6(CalendarWeekday.WEDNESDAY)
                checkForFilledDay_P6(CalendarWeekday.THURSDAY)
                checkForFilledDay_P6(CalendarWeekday.FRIDAY)
                checkForFilledDay_P6(CalendarWeekday.SATURDAY)
                checkForFilledDay_P6(CalendarWeekday.SUNDAY)
            }

            else -> {
            }
        }
    }

    //Заполняются дни другой группы (будни или выходные) относительно текущего дня
    fun checkForFilledDay_P12() {
        // A null currentCalendarWeekday is neither Saturday nor Sunday, so it takes this branch.
        // For example, with Wednesday current, Monday to Friday are cleared and Saturday and
        // Sunday are filled; with Sunday current, it is the reverse.
        if (CalendarWeekday.SATURDAY != currentCalendarWeekday && CalendarWeekday.SUNDAY != currentCalendarWeekday) {
            clearFilledDay_P12345(requireView().findViewById(R.id.monday_radio_button))
            clearFilledDay_P12345(requireView().findViewById(R.id.tuesday_radio_button))
            clearFilledDay_P12345(requireView().findViewById(R.id.wednesday_radio_button))
            clearFilledDay_P12345(requireView().findViewById(R.id.thursday_radio_button))
            clearFilledDay_P12345(requireView().findViewById(R.id.friday_radio_button))
            fillDay_P12345(requireView().findViewById(R.id.saturday_radio_button))
            fillDay_P12345(requireView().findViewById(R.id.sunday_radio_button))
        } else {
            fillDay_P12345(requireView().findViewById(R.id.monday_radio_button))
            fillDay_P12345(requireView().findViewById(R.id.tuesday_radio_button))
            fillDay_P12345(requireView().findViewById(R.id.wednesday_radio_button))
            fillDay_P12345(requireView().findViewById(R.id.thursday_radio_button))
            fillDay_P12345(requireView().findViewById(R.id.friday_radio_button))
            clearFilledDay_P12345(requireView().findViewById(R.id.saturday_radio_button))
            clearFilledDay_P12345(requireView().findViewById(R.id.sunday_radio_button))
        }
    }

    /**
     * Clears all seven weekday buttons, whatever day is current.
     */
    fun checkForFilledDay_P345() {
        clearFilledDay_P12345(requireView().findViewById(R.id.saturday_radio_button))
        clearFilledDay_P12345(requireView().findViewById(R.id.sunday_radio_button))
        clearFilledDay_P12345(requireView().findViewById(R.id.monday_radio_button))
        clearFilledDay_P12345(requireView().findViewById(R.id.tuesday_radio_button))
        clearFilledDay_P12345(requireView().findViewById(R.id.wednesday_radio_button))
        clearFilledDay_P12345(requireView().findViewById(R.id.thursday_radio_button))
        clearFilledDay_P12345(requireView().findViewById(R.id.friday_radio_button))
    }

    /**
     * Finds the radio button that matches the weekday and hands both to fillOrClearDay_P6.
     */
    fun checkForFilledDay_P6(calendarWeekday: CalendarWeekday) {
        when(calendarWeekday) {
            CalendarWeekday.MONDAY -> {
                fillOrClearDay_P6(requireView().findViewById(R.id.monday_radio_button), CalendarWeekday.MONDAY)
            }

            CalendarWeekday.TUESDAY -> {
                fillOrClearDay_P6(requireView().findViewById(R.id.tuesday_radio_button), CalendarWeekday.TUESDAY)
            }

            CalendarWeekday.WEDNESDAY -> {
                fillOrClearDay_P6(requireView().findViewById(R.id.wednesday_radio_button), CalendarWeekday.WEDNESDAY)
            }

            CalendarWeekday.THURSDAY -> {
                fillOrClearDay_P6(requireView().findViewById(R.id.thursday_radio_button), CalendarWeekday.THURSDAY)
            }

            CalendarWeekday.FRIDAY -> {
                fillOrClearDay_P6(requireView().findViewById(R.id.friday_radio_button), CalendarWeekday.FRIDAY)
            }

            CalendarWeekday.SATURDAY -> {
                fillOrClearDay_P6(requireView().findViewById(R.id.saturday_radio_button), CalendarWeekday.SATURDAY)
            }

            CalendarWeekday.SUNDAY -> {
                fillOrClearDay_P6(requireView().findViewById(R.id.sunday_radio_button), CalendarWeekday.SUNDAY)
            }
            else -> {}
        }
    }


    /**
     * Loads the given day's three periods from the device into new interval objects. The first
     * time a day is handled with at least one period, it also sets the slots from each start up
     * to, but not including, each stop to comfort.
     */
    fun fillSlotsAccordingToIntervals(calendarWeekday: CalendarWeekday) {
        // New intervals are created first, so a period that the device does not set stays as a
        // freshly constructed interval, and no values carry over from the previously loaded day.
        interval1 = ConvectorCEInterval()
        interval2 = ConvectorCEInterval()
        interval3 = ConvectorCEInterval()

        when(calendarWeekday) {
            CalendarWeekday.MONDAY -> {
                // A period is taken only when its stop is above 0, so a stop of 0 means the period
                // is not set, and its start is then ignored.
                if (convectorCE.mondayPeriodStop1 > 0) {
                    interval1.start = convectorCE.mondayPeriodStart1
                    interval1.stop = convectorCE.mondayPeriodStop1
                }

                if (convectorCE.mondayPeriodStop2 > 0) {
                    interval2.start = convectorCE.mondayPeriodStart2
                    interval2.stop = convectorCE.mondayPeriodStop2
                }

                if (convectorCE.mondayPeriodStop3 > 0) {
                    interval3.start = convectorCE.mondayPeriodStart3
                    interval3.stop = convectorCE.mondayPeriodStop3
                }
            }

            CalendarWeekday.TUESDAY -> {
                if (convectorCE.tuesdayPeriodStop1 > 0) {
                    interval1.start = convectorCE.tuesdayPeriodStart1
                    interval1.stop = convectorCE.tuesdayPeriodStop1
                }

                if (convectorCE.tuesdayPeriodStop2 > 0) {
                    interval2.start = convectorCE.tuesdayPeriodStart2
                    interval2.stop = convectorCE.tuesdayPeriodStop2
                }

                if (convectorCE.tuesdayPeriodStop3 > 0) {
                    interval3.start = convectorCE.tuesdayPeriodStart3
                    interval3.stop = convectorCE.tuesdayPeriodStop3
                }
            }

            CalendarWeekday.WEDNESDAY -> {
                if (convectorCE.wednesdayPeriodStop1 > 0) {
                    interval1.start = convectorCE.wednesdayPeriodStart1
                    interval1.stop = convectorCE.wednesdayPeriodStop1
                }

                if (convectorCE.wednesdayPeriodStop2 > 0) {
                    interval2.start = convectorCE.wednesdayPeriodStart2
                    interval2.stop = convectorCE.wednesdayPeriodStop2
                }

                if (convectorCE.wednesdayPeriodStop3 > 0) {
                    interval3.start = convectorCE.wednesdayPeriodStart3
                    interval3.stop = convectorCE.wednesdayPeriodStop3
                }
            }

            CalendarWeekday.THURSDAY -> {
                if (convectorCE.thursdayPeriodStop1 > 0) {
                    interval1.start = convectorCE.thursdayPeriodStart1
                    interval1.stop = convectorCE.thursdayPeriodStop1
                }

                if (convectorCE.thursdayPeriodStop2 > 0) {
                    interval2.start = convectorCE.thursdayPeriodStart2
                    interval2.stop = convectorCE.thursdayPeriodStop2
                }

                if (convectorCE.thursdayPeriodStop3 > 0) {
                    interval3.start = convectorCE.thursdayPeriodStart3
                    interval3.stop = convectorCE.thursdayPeriodStop3
                }
            }

            CalendarWeekday.FRIDAY -> {
                if (convectorCE.fridayPeriodStop1 > 0) {
                    interval1.start = convectorCE.fridayPeriodStart1
                    interval1.stop = convectorCE.fridayPeriodStop1
                }

                if (convectorCE.fridayPeriodStop2 > 0) {
                    interval2.start = convectorCE.fridayPeriodStart2
                    interval2.stop = convectorCE.fridayPeriodStop2
                }

                if (convectorCE.fridayPeriodStop3 > 0) {
                    interval3.start = convectorCE.fridayPeriodStart3
                    interval3.stop = convectorCE.fridayPeriodStop3
                }
            }

            CalendarWeekday.SATURDAY -> {
                if (convectorCE.saturdayPeriodStop1 > 0) {
                    interval1.start = convectorCE.saturdayPeriodStart1
                    interval1.stop = convectorCE.saturdayPeriodStop1
                }

                if (convectorCE.saturdayPeriodStop2 > 0) {
                    interval2.start = convectorCE.saturdayPeriodStart2
                    interval2.stop = convectorCE.saturdayPeriodStop2
                }

                if (convectorCE.saturdayPeriodStop3 > 0) {
                    interval3.start = convectorCE.saturdayPeriodStart3
                    interval3.stop = convectorCE.saturdayPeriodStop3
                }
            }

            CalendarWeekday.SUNDAY -> {
                if (convectorCE.sundayPeriodStop1 > 0) {
                    interval1.start = convectorCE.sundayPeriodStart1
                    interval1.stop = convectorCE.sundayPeriodStop1
                }

                if (convectorCE.sundayPeriodStop2 > 0) {
                    interval2.start = convectorCE.sundayPeriodStart2
                    interval2.stop = convectorCE.sundayPeriodStop2
                }

                if (convectorCE.sundayPeriodStop3 > 0) {
                    interval3.start = convectorCE.sundayPeriodStart3
                    interval3.stop = convectorCE.sundayPeriodStop3
                }
            }
            else -> {}
        }

        //Если день уже обработан
        if (filledWeekDaysMap[calendarWeekday] != null) {
            // When the day is already recorded, the intervals are still loaded but the slots stay
            // as they are, so edits made later to that day's slots are not painted over by the
            // device's periods.
            return
        }

        // The !! throws if the map has no list for this day; fillSlots_P2 fills all seven days, so
        // after onViewCreated every day has a list.
        val slotsByDay = slotsByWeekMap[calendarWeekday]!!

        // Each period marks the indices from start to stop minus 1. For example, start 6 and stop
        // 17 turn slots 6 to 16 into comfort. A stop greater than the list size throws
        // IndexOutOfBoundsException, and a start at or above the stop marks nothing. Slots are
        // only switched to comfort here, never back to no-frost.
        if (interval1.hasInterval()) {
            (interval1.start until interval1.stop).forEach { index ->
                slotsByDay[index].mode = ConvectorCELocalMode.COMFORT
            }
        }

        if (interval2.hasInterval()) {
            (interval2.start until interval2.stop).forEach { index ->
                slotsByDay[index].mode = ConvectorCELocalMode.COMFORT
            }
        }

        if (interval3.hasInterval()) {
            (interval3.start until interval3.stop).forEach { index ->
                slotsByDay[index].mode = ConvectorCELocalMode.COMFORT
            }
        }

        // A day is recorded only when at least one period was set, so a day with no periods is
        // handled again on every call, and each time no slots change.
        if (interval1.hasInterval() || interval2.hasInterval() || interval3.hasInterval()) {
            filledWeekDaysMap[calendarWeekday] = true
        }
    }

    fun updateSlots() {
        // Passes the list stored for the current day, or null when currentCalendarWeekday is null
        // or has no entry in the map.
        convectorCECalendarSlotsAdapter.setList(slotsByWeekMap[currentCalendarWeekday])
    }
}
