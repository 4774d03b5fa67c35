/*
 * Lets the user edit a floor device's weekly schedule and save it through the REST provider; the
 * schedule is seven day lists of fixed time slots, each slot carrying a FloorMode. On creation the
 * server calendar for the device's room is looked up, and its slots are spread into
 * slotsByWeekMap, with one new slot list per weekday. The adapter shows the list of the selected
 * day. Day buttons switch the shown list, the copy screen clones the current day's modes onto
 * other days, and clear resets a day. Confirm turns all seven days into CalendarSlot objects and
 * creates or updates the calendar, then asks for the slots again over TCP and closes the screen,
 * while a GET_CALENDAR_TIME_SLOTS command rebuilds the whole map from server data and drops
 * unsaved edits.
 */
package com.evrovia.rusklimat.ui.devices.floor

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnCheckedChanged
import butterknife.OnClick

import com.evrovia.rusklimat.App
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.models.FloorLocalCalendarSlot
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.calendar.Calendar
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarSlot
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.devices.floor.FloorCalendarSlot
import com.evrovia.rusklimat.network.models.devices.floor.FloorMode
import com.evrovia.rusklimat.network.models.rest.response.BaseResponse
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.GetCalendarSlotsTcpRequest
import com.evrovia.rusklimat.network.rest.DataListener
import com.evrovia.rusklimat.network.rest.providers.NetworkProvider
import com.evrovia.rusklimat.ui.base.BaseTcpFragment
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysActivity
import com.evrovia.rusklimat.ui.devices.calendar.OnChangeSlotsListener
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.ui.views.recyclerview.GridSpacingItemDecoration
import com.evrovia.rusklimat.utils.CalendarSlotUtils
import com.evrovia.rusklimat.utils.helpers.SharedHelper

import ru.rusklimat.ballu.R

class FloorCalendarSlotsFragment : BaseTcpFragment() {

    @BindView(R.id.calendar_slots_recycler_view)
    lateinit var calendarSlotsRecyclerView: RecyclerView

    @BindView(R.id.calendar_copy_days_text_view)
    lateinit var copyDaysTextView: TextView

    @BindView(R.id.calendar_clear_days_text_view)
    lateinit var clearDayTextView: TextView

    @BindView(R.id.calendar_confirm_button)
    lateinit var confirmButton: Button

    @BindView(R.id.monday_radio_button)
    lateinit var mondayRadioButton: RadioButton
    @BindView(R.id.tuesday_radio_button)
    lateinit var tuesdayRadioButton: RadioButton
    @BindView(R.id.wednesday_radio_button)
    lateinit var wednesdayRadioButton: RadioButton
    @BindView(R.id.thursday_radio_button)
    lateinit var thursdayRadioButton: RadioButton
    @BindView(R.id.friday_radio_button)
    lateinit var fridayRadioButton: RadioButton
    @BindView(R.id.saturday_radio_button)
    lateinit var saturdayRadioButton: RadioButton
    @BindView(R.id.sunday_radio_button)
    lateinit var sundayRadioButton: RadioButton

    private lateinit var dataProvider: NetworkProvider
    private lateinit var sharedHelper: SharedHelper

    /**
     * Start values of the slots, indexed by slot position; fillEmptySlots reads entries 0 to
     * slotsCount - 1, so the array needs at least slotsCount entries.
     */
    private lateinit var slotsValues: Array<String>
    private var slotsCount: Int = 0

    private lateinit var floorCalendarSlotsAdapter: FloorCalendarSlotsAdapter
    /**
     * Radio button of the day being edited; it is set in onViewCreated and on each check, and the
     * adapter listener uses it to mark that day.
     */
    private lateinit var currentCalendarDayButton: RadioButton
    private var currentCalendarWeekday: CalendarWeekday? = null
    /**
     * One slot list per weekday, built in onCreateView and rebuilt on a server refresh; the
     * adapter is handed the list of currentCalendarWeekday, and updateSlotsOnServer sends every
     * list.
     */
    private lateinit var slotsByWeekMap: MutableMap<CalendarWeekday, MutableList<FloorLocalCalendarSlot>>
    /**
     * Filled flag per day button, set true by fillDay and false by clearDay.
     */
    private lateinit var filledWeekDaysMap: MutableMap<RadioButton, Boolean>

    /**
     * Server calendar for this room, or null when none was found; null makes the save create a new
     * calendar instead of updating this one.
     */
    private var calendar: Calendar? = null
    private var floor: Floor? = null
    /**
     * Server slots of this device's room, copied into a separate list; when saving they are
     * replaced by the outgoing slots.
     */
    private var calendarSlots: MutableList<CalendarSlot>? = null

    override fun getContentResourcesId(): Int =
        R.layout.fragment_floor_calendar_slots

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate reads the argument back as a Floor; parseServerData dereferences it with !!, so
        // the fragment needs the device argument that newInstance sets.
        floor = arguments?.getParcelable("device")

        slotsCount = resources.getInteger(R.integer.calendar_slots_count)
        slotsValues = resources.getStringArray(R.array.calendar_slots_values)

        currentCalendarWeekday = CalendarWeekday.MONDAY

        filledWeekDaysMap = HashMap()

        dataProvider = App.instance.dataProvider
        sharedHelper = App.instance.sharedHelper

        // Must run before onCreateView, because populateSlotsWithServer there reads calendarSlots
        // filled by this call.
        parseServerData()

        if (floor != null) {
            floor!!.type?.name
            floor!!.uid
        }
    }

    private fun parseServerData() {
        // Finds the calendar by the room-based name from the pattern. If several of its devices
        // have this floor's room (compared ignoring case), the last one's slots win. With no
        // calendar or no match, calendarSlots keeps whatever value it had before.
        calendar = CalendarSlotUtils.getCurrentCalendar(getString(R.string.floor_calendar_room_name_pattern, floor!!.room))
        if (calendar != null) {
            for (device in calendar!!.devices) {
                if (device.room.equals(floor!!.room, true)) {
                    calendarSlots = device.slots?.let { ArrayList(it) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        copyDaysTextView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity!!, R.drawable.ic_calendar_copy_days_dark), null, null, null)
        clearDayTextView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(activity!!, R.drawable.ic_calendar_clear_days_dark), null, null, null)

        // onCreateView has already run, so slotsByWeekMap holds server data here; the clear action
        // is shown if Monday has any slot not in ECO mode.
        if (filledDay(currentCalendarWeekday!!)) {
            clearDayTextView.visibility = View.VISIBLE
        }

        // Matches the weekday chosen in onCreate; the adapter listener uses this lateinit, so it
        // must be set before any slot change is reported.
        currentCalendarDayButton = mondayRadioButton
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater?.inflate(R.menu.device, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(contentResourcesId, container, false)
        ButterKnife.bind(this, view!!)

        // Builds the map before the adapter, which is given Monday's list, the weekday chosen in
        // onCreate; the !! below relies on all seven days being present.
        populateSlotsWithServer()

        // The same count sets both the grid's column number and the spacing decoration, so the two
        // stay in step.
        val calendarWeekdaysCount = resources.getInteger(R.integer.calendar_weekdays_columns_count)
        val gridBaseSpace = resources.getDimensionPixelSize(R.dimen.padding_large)

        calendarSlotsRecyclerView.setHasFixedSize(true)
        calendarSlotsRecyclerView.addItemDecoration(GridSpacingItemDecoration(calendarWeekdaysCount,
                gridBaseSpace, false))
        calendarSlotsRecyclerView.layoutManager = GridLayoutManager(activity!!, calendarWeekdaysCount)

        floorCalendarSlotsAdapter = FloorCalendarSlotsAdapter(activity!!,
                slotsByWeekMap[currentCalendarWeekday]!!)
        floorCalendarSlotsAdapter.onChangeSlotsListener = object : OnChangeSlotsListener {
            // A day with a slot other than ECO counts as filled: its button is marked and the
            // actions shown.
            override fun onChangeSlots(slot: FloorLocalCalendarSlot) {
                if (filledDay(currentCalendarWeekday!!)) {
                    fillDay(currentCalendarDayButton)
                    setButtonsEnabling(true)
                }
            }
        }
        calendarSlotsRecyclerView.adapter = floorCalendarSlotsAdapter

        // With an existing server calendar, every day button is marked filled and confirm is
        // enabled at once, whatever each day holds; without one, days are marked only as the user
        // fills them.
        if (calendar != null) {
            fillDay(mondayRadioButton)
            fillDay(tuesdayRadioButton)
            fillDay(wednesdayRadioButton)
            fillDay(thursdayRadioButton)
            fillDay(fridayRadioButton)
            fillDay(saturdayRadioButton)
            fillDay(sundayRadioButton)

            setButtonsEnabling(true)
        }

        return view
    }

    /**
     * Also shows or hides the clear action; every caller in this file passes true.
     */
    private fun setButtonsEnabling(enabled: Boolean) {
        confirmButton.isEnabled = enabled
        clearDayTextView.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9918 is the request code copyDays starts the picker with; other results are ignored.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 9918) {
            if (data != null) {
                val weekdaysArray = data.getParcelableArrayListExtra<CalendarWeekday>("selected_calendar_days")
                for (calendarWeekday in weekdaysArray!!) {
                    // Every copied day gets its own slots carrying the current day's modes, so a
                    // later change to one day does not show on the others.
                    val sourceSlots = slotsByWeekMap[currentCalendarWeekday]!!
                    val copiedSlots = fillEmptySlots()
                    // Index i is the same time slot in both lists, since every day list comes from
                    // fillEmptySlots with slotsCount entries in slotsValues order.
                    for (i in copiedSlots.indices) {
                        copiedSlots[i].floorMode = sourceSlots[i].floorMode
                    }
                    slotsByWeekMap.put(calendarWeekday, copiedSlots)
                }
            }

            // Refreshes the shown day, which is the copy source, and rechecks its filled state.
            updateCurrentDayList()
        }
    }

    @OnCheckedChanged(R.id.monday_radio_button, R.id.tuesday_radio_button, R.id.wednesday_radio_button,
            R.id.thursday_radio_button, R.id.friday_radio_button, R.id.saturday_radio_button,
            R.id.sunday_radio_button)
    fun onWeekDayChecked(button: CompoundButton, checked: Boolean) {
        // Radio buttons also report being unchecked when another day is picked; only the newly
        // checked one is handled, so each switch updates the list once.
        if (checked) {
            currentCalendarDayButton = button as RadioButton
            when (button.id) {
                R.id.monday_radio_button -> {
                    currentCalendarWeekday = CalendarWeekday.MONDAY
                }
                R.id.tuesday_radio_button -> {
                    currentCalendarWeekday = CalendarWeekday.TUESDAY
                }
                R.id.wednesday_radio_button -> {
                    currentCalendarWeekday = CalendarWeekday.WEDNESDAY
                }
                R.id.thursday_radio_button -> {
                    currentCalendarWeekday = CalendarWeekday.THURSDAY
                }
                R.id.friday_radio_button -> {
                    currentCalendarWeekday = CalendarWeekday.FRIDAY
                }
                R.id.saturday_radio_button -> {
                    currentCalendarWeekday = CalendarWeekday.SATURDAY
                }
                R.id.sunday_radio_button -> {
                    currentCalendarWeekday = CalendarWeekday.SUNDAY
                }
                else -> {
                }
            }

            updateCurrentDayList()
        }
    }

    private fun updateCurrentDayList() {
        // Gives the adapter the list object held in the map. Buttons are only ever enabled here;
        // for an unfilled day the previous state stays.
        floorCalendarSlotsAdapter.setList(slotsByWeekMap[currentCalendarWeekday]!!)

        if (filledDay(currentCalendarWeekday!!)) {
            setButtonsEnabling(true)
        }
    }

    private fun filledDay(day: CalendarWeekday): Boolean {
        var isFilled = false
        // Scans all days but counts only the slots of day. A day is filled when any slot's
        // floorMode is not FloorMode.ECO, so a day with all slots in ECO returns false, and
        // changing one of them to another mode makes it return true.
        for ((calendarWeekday, slots) in slotsByWeekMap) {
            for (slot in slots) {
                if (day == calendarWeekday) {
                    if (FloorMode.ECO != slot.floorMode) {
                        isFilled = true
                    }
                }
            }
        }
        return isFilled
    }

    private fun fillEmptySlots(): MutableList<FloorLocalCalendarSlot> {
        // Creates slotsCount new slots: slot i gets i as text for its id and slotsValues[i] as its
        // value, so with three slots the ids are 0, 1, 2 and the values are the first three
        // entries. Each call returns new objects, which keeps the day lists independent.
        val slots = ArrayList<FloorLocalCalendarSlot>()
        for (i in 0 until slotsCount) {
            slots.add(FloorLocalCalendarSlot(i.toString(), slotsValues[i]))
        }
        return slots
    }

    private fun createSlotsWithServer(weekday: CalendarWeekday) {
        val slots = fillEmptySlots()

        if (calendarSlots != null) {
            for (calendarSlot in calendarSlots!!) {
                // A server slot applies when its day matches and its start equals a slot's value.
                // Server slots whose start is not in slotsValues are dropped, and a later match
                // for the same start overwrites an earlier one. The cast expects each matching
                // slot to be a FloorCalendarSlot.
                if (weekday == calendarSlot.day) {
                    for (slot in slots) {
                        if (calendarSlot.start == slot.value) {
                            slot.floorMode = (calendarSlot as FloorCalendarSlot).params.mode
                        }
                    }
                }
            }
        }

        // Replaces any list the day had before.
        slotsByWeekMap.put(weekday, slots)
    }

    private fun fillDay(button: RadioButton) {
        filledWeekDaysMap.put(button, true)
        button.setBackgroundResource(R.drawable.selector_calendar_week_day_filled)
    }

    private fun populateSlotsWithServer() {
        // A new map, so a server refresh drops all local edits; the adapter keeps showing the old
        // list until updateCurrentDayList hands it the new one.
        slotsByWeekMap = HashMap<CalendarWeekday, MutableList<FloorLocalCalendarSlot>>()

        createSlotsWithServer(CalendarWeekday.MONDAY)
        createSlotsWithServer(CalendarWeekday.TUESDAY)
        createSlotsWithServer(CalendarWeekday.WEDNESDAY)
        createSlotsWithServer(CalendarWeekday.THURSDAY)
        createSlotsWithServer(CalendarWeekday.FRIDAY)
        createSlotsWithServer(CalendarWeekday.SATURDAY)
        createSlotsWithServer(CalendarWeekday.SUNDAY)
    }

    @OnClick(R.id.calendar_copy_days_text_view)
    fun copyDays() {
        // Opens the day picker with the current day as the source; the result comes back to
        // onActivityResult under the same code, 9918.
        val intent = CalendarCopyWeekDaysActivity.getIntent(activity!!,
                CalendarLaunchMode.FLOOR_CALENDAR_SLOTS, currentCalendarWeekday!!)
        startActivityForResult(intent, 9918)
    }

    @OnClick(R.id.calendar_clear_days_text_view)
    fun clearDay() {
        // A new list replaces the day's slots, so the adapter must be given it again below.
        slotsByWeekMap[currentCalendarWeekday!!] = fillEmptySlots()

        // currentCalendarWeekday is nullable, so the else branch is required; it falls back to
        // Monday's button.
        val dayButton: RadioButton = when (currentCalendarWeekday) {
            CalendarWeekday.MONDAY -> mondayRadioButton
            CalendarWeekday.TUESDAY -> tuesdayRadioButton
            CalendarWeekday.WEDNESDAY -> wednesdayRadioButton
            CalendarWeekday.THURSDAY -> thursdayRadioButton
            CalendarWeekday.FRIDAY -> fridayRadioButton
            CalendarWeekday.SATURDAY -> saturdayRadioButton
            CalendarWeekday.SUNDAY -> sundayRadioButton
            else -> mondayRadioButton
        }

        filledWeekDaysMap[dayButton] = false
        dayButton.setBackgroundResource(R.drawable.selector_calendar_week_day)

        updateCurrentDayList()
        // Confirm is enabled even though the cleared day now counts as unfilled, and the clear
        // action stays visible.
        confirmButton.isEnabled = true
    }

    @OnClick(R.id.calendar_confirm_button)
    fun confirm() {
        // Days are checked with filledDay, not with the button marks, so a day that was marked
        // filled because a server calendar exists but holds only ECO slots still counts as
        // unfilled.
        val filledWeekMap = HashMap<CalendarWeekday, Boolean>()
        filledWeekMap.put(CalendarWeekday.MONDAY, filledDay(CalendarWeekday.MONDAY))
        filledWeekMap.put(CalendarWeekday.TUESDAY, filledDay(CalendarWeekday.TUESDAY))
        filledWeekMap.put(CalendarWeekday.WEDNESDAY, filledDay(CalendarWeekday.WEDNESDAY))
        filledWeekMap.put(CalendarWeekday.THURSDAY, filledDay(CalendarWeekday.THURSDAY))
        filledWeekMap.put(CalendarWeekday.FRIDAY, filledDay(CalendarWeekday.FRIDAY))
        filledWeekMap.put(CalendarWeekday.SATURDAY, filledDay(CalendarWeekday.SATURDAY))
        filledWeekMap.put(CalendarWeekday.SUNDAY, filledDay(CalendarWeekday.SUNDAY))

        var hasToFill = false
        for ((key, value) in filledWeekMap) {
            if (!value) {
                hasToFill = true
                break
            }
        }

        if (hasToFill) {
            val message = getString(R.string.floor_calendar_message_no_filled_week)
            // Warn about days left unfilled, then save on confirmation
            AlertDialogFragment.show(childFragmentManager, null, message, false) { updateSlotsOnServer() }

        } else {
            updateSlotsOnServer()
        }
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Rebuilds in the same order as on creation: find the calendar, build the map, then give
        // the adapter the current day's new list.
        if (TcpCommandType.GET_CALENDAR_TIME_SLOTS == command.commandType) {
            parseServerData()
            populateSlotsWithServer()
            updateCurrentDayList()
        }
    }

    private fun updateSlotsOnServer() {
        // CalendarResponseListener hides this dialog on either outcome while the fragment is still
        // added.
        ProgressDialogFragment.show(childFragmentManager, getString(R.string.please_wait))

        // Every slot of every day is sent, ECO ones included, each with the floor's current state;
        // the day order follows HashMap iteration.
        calendarSlots = ArrayList<CalendarSlot>()
        for ((key, value) in slotsByWeekMap) {
            for (slot in value) {
                val newSlot = FloorCalendarSlot(key,
                        slot.value, slot.floorMode, floor!!.state)
                calendarSlots!!.add(newSlot)
            }
        }

        // Without a server calendar, a new one is created under the room-based name with its state
        // set to OFF; otherwise the existing calendar's slots are updated. Both requests carry the
        // token stored in SharedHelper.
        if (calendar == null) {
            val request = CalendarSlotUtils.createNewCalendarRequest(
                    getString(R.string.floor_calendar_room_name_pattern, floor!!.room), floor!!,
                    calendarSlots!!)
            request.token = sharedHelper.token
            request.setCalendarState(State.OFF)
            dataProvider.deviceProvider.createCalendar(CalendarResponseListener(), request)

        } else {
            val request = CalendarSlotUtils.createUpdateCalendarRequest(calendar!!, floor!!,
                    calendarSlots!!)
            request.token = sharedHelper.token
            dataProvider.deviceProvider.updateCalendarSlots(CalendarResponseListener(), request)
        }
    }

    /**
     * Inner class, so the callbacks can reach the fragment's isAdded, child fragment manager and
     * activity.
     */
    private inner class CalendarResponseListener internal constructor() : DataListener<BaseResponse> {

        override fun onResponse(obj: BaseResponse?) {
            // Work happens only while the fragment is still added, since the child fragment
            // manager and the activity are used below.
            val response = obj as BaseResponse?

            if (isAdded) {
                ProgressDialogFragment.hide(childFragmentManager)

                // Asks over TCP for the calendar slots again, keyed by the string resource of the
                // app language. Any error message in the response is shown as a toast, and the
                // activity is finished either way.
                val request = GetCalendarSlotsTcpRequest(getString(App.instance.appLanguage.appKeyResId))
                baseTcpActivity.sendTcpCommand(request)

                if (response != null && !TextUtils.isEmpty(response.errorMessage)) {
                    Toast.makeText(activity, response.errorMessage, Toast.LENGTH_LONG).show()
                }
                activity!!.finish()
            }
        }

        /**
         * On failure the screen stays open with the edits and says why, so that the user can save again.
         */
        override fun onError(throwable: Throwable) {
            if (isAdded) {
                ProgressDialogFragment.hide(childFragmentManager)

                Toast.makeText(activity, throwable.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    companion object {

        /**
         * onCreate reads the device back under the same "device" key as a Floor.
         */
        @JvmStatic
        fun newInstance(device: Device): FloorCalendarSlotsFragment {
            val arguments = Bundle()
            arguments.putParcelable("device", device)

            val fragment = FloorCalendarSlotsFragment()
            fragment.arguments = arguments

            return fragment
        }
    }
}
