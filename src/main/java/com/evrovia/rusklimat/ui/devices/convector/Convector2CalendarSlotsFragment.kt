/*
 * Shows and edits a convector's weekly heating calendar, in which each weekday gets one of eight
 * presets and each preset expands into 24 hourly slots of ECO, COMFORT or NO_FROST modes. onCreate
 * reads the device from the arguments, builds the user preset P0 from the device's 24 stored
 * hourly modes, and picks the starting weekday and preset from the device's own weekday. Each
 * resume, and each device-changing TCP command while resumed, runs syncDevice: it reloads the
 * device from AppSession, checks the weekday radio button, highlights the preset and refills the
 * slot grid through updateSlots. slotsByWeekMap caches one preset-to-hours entry per weekday and
 * is filled lazily, while deviceParamsBuilder collects the preset chosen for each day. Taps are
 * handled by separate listener classes that read and change this fragment's public fields and call
 * its public methods, so those members form a shared state.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.models.Convector2CalendarLocalMode
import com.evrovia.rusklimat.models.Convector2CalendarSlot
import com.evrovia.rusklimat.models.Convector2Interval
import com.evrovia.rusklimat.models.Convector2Intervals
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2CalendarPreset
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2DeviceParams
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Mode
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.ui.base.BaseDeviceTcpFragment
import com.evrovia.rusklimat.ui.dialogs.ProgressDialogFragment
import com.evrovia.rusklimat.ui.views.recyclerview.GridSpacingItemDecoration
import com.evrovia.rusklimat.ui.base.adapters.OnRecycleItemClickListener
import ru.rusklimat.ballu.R
import unnamed.Convector2CalendarSlotsClickListener

class Convector2CalendarSlotsFragment : BaseDeviceTcpFragment() {
    /**
     * Replaced in syncDevice by the instance in the session list with the same uid, so it reflects
     * the latest device state after every sync.
     */
    lateinit var convector2: Convector2

    override fun deviceType(): DeviceType {
        return convector2.type
    }

    var slotsCount: Int = 0
    /**
     * Hour labels indexed by hour; every fill method reads indices 0 through 23, so the array must
     * hold at least 24 entries.
     */
    lateinit var slotsValues: Array<String>

    /**
     * Holds the per-day preset choices recorded by syncPreset; this class writes to it but never
     * reads it back.
     */
    lateinit var deviceParamsBuilder: Convector2DeviceParams.Builder
    private lateinit var presetsAdapter: Convector2PresetsAdapter
    lateinit var convector2CalendarSlotsAdapter: Convector2CalendarSlotsAdapter
    /**
     * For each weekday, a one-entry map from that day's chosen preset to its 24 hourly slots;
     * putToMap and fillSlots_P0 replace the whole inner map, so a day only ever keeps its latest
     * preset.
     */
    lateinit var slotsByWeekMap: MutableMap<CalendarWeekday, MutableMap<Convector2CalendarPreset, MutableList<Convector2CalendarSlot>>>

    private lateinit var interval1: Convector2Interval
    private lateinit var interval2: Convector2Interval
    private lateinit var interval3: Convector2Interval

    // Hourly modes stored on the device, shown for the user preset P0
    var p0Slots = arrayListOf<Convector2CalendarSlot>()

    /**
     * These three describe the selection on screen and are read and written by the listener
     * classes as well as by this fragment.
     */
    lateinit var currentWeekday: CalendarWeekday
    lateinit var currentPreset: Convector2CalendarPreset
    var currentWeekdayResId:Int = 0

    override fun getContentResourcesId(): Int {
        return R.layout.fragment_convector_2_calendar_slots
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen cannot work without its device, so a missing "device" argument fails at
        // creation instead of later.
        convector2 = arguments?.getParcelable("device") ?: throw NullPointerException()

        slotsCount = resources.getInteger(R.integer.calendar_slots_count)
        slotsValues = resources.getStringArray(R.array.calendar_slots_values)

        slotsByWeekMap = HashMap()
        // Each slot holds that hour's mode as stored on the device, the hour as a string id, and
        // its label; hour 0 uses presetDay1 and hour 23 uses presetDay24.
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay1, "0", slotsValues[0]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay2, "1", slotsValues[1]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay3, "2", slotsValues[2]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay4, "3", slotsValues[3]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay5, "4", slotsValues[4]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay6, "5", slotsValues[5]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay7, "6", slotsValues[6]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay8, "7", slotsValues[7]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay9, "8", slotsValues[8]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay10, "9", slotsValues[9]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay11, "10", slotsValues[10]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay12, "11", slotsValues[11]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay13, "12", slotsValues[12]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay14, "13", slotsValues[13]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay15, "14", slotsValues[14]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay16, "15", slotsValues[15]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay17, "16", slotsValues[16]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay18, "17", slotsValues[17]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay19, "18", slotsValues[18]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay20, "19", slotsValues[19]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay21, "20", slotsValues[20]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay22, "21", slotsValues[21]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay23, "22", slotsValues[22]))
        p0Slots.add(Convector2CalendarSlot(convector2.presetDay24, "23", slotsValues[23]))

        // The device reports weekdays as 1 to 7, starting with Monday; for example 3 selects
        // Wednesday and the device's presetWednesday. Any other value falls back to Monday with
        // PRESET_4 rather than the device's Monday preset.
        when (convector2.deviceWeekday) {
            1 -> {
                currentWeekday = CalendarWeekday.MONDAY
                currentWeekdayResId = R.id.monday_radio_button
                currentPreset = convector2.presetMonday
            }
            2 -> {
                currentWeekday = CalendarWeekday.TUESDAY
                currentWeekdayResId = R.id.tuesday_radio_button
                currentPreset = convector2.presetTuesday
            }
            3 -> {
                currentWeekday = CalendarWeekday.WEDNESDAY
                currentWeekdayResId = R.id.wednesday_radio_button
                currentPreset = convector2.presetWednesday
            }
            4 -> {
                currentWeekday = CalendarWeekday.THURSDAY
                currentWeekdayResId = R.id.thursday_radio_button
                currentPreset = convector2.presetThursday
            }
            5 -> {
                currentWeekday = CalendarWeekday.FRIDAY
                currentWeekdayResId = R.id.friday_radio_button
                currentPreset = convector2.presetFriday
            }
            6 -> {
                currentWeekday = CalendarWeekday.SATURDAY
                currentWeekdayResId = R.id.saturday_radio_button
                currentPreset = convector2.presetSaturday
            }
            7 -> {
                currentWeekday = CalendarWeekday.SUNDAY
                currentWeekdayResId = R.id.sunday_radio_button
                currentPreset = convector2.presetSunday
            }
            else -> {
                currentWeekday = CalendarWeekday.MONDAY
                currentWeekdayResId = R.id.monday_radio_button
                currentPreset = Convector2CalendarPreset.PRESET_4
            }
        }
        interval1 = Convector2Interval()
        interval2 = Convector2Interval()
        interval3 = Convector2Interval()
        Convector2Intervals(interval1, interval2, interval3)

        // Starts empty; only syncPreset adds day presets to it.
        deviceParamsBuilder = Convector2DeviceParams.Builder()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Resyncing on every resume means a return from another screen shows the device as the
        // session currently holds it.
        syncDevice()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Only commands that can change or remove the device trigger a resync, and only while
        // resumed, because syncDevice uses requireView and may finish the activity.
        if (TcpCommandType.CHANGE_DEVICE == command.commandType
            || TcpCommandType.DELETE_DEVICE == command.commandType
            || TcpCommandType.GET_DEVICE == command.commandType
        ) {
            if (isResumed) {
                syncDevice()
            }
        }

        // This check runs for every received command and uses convector2 as it was at the last
        // sync.
        if (State.ON == convector2.windowOpened) {
            val message = getString(R.string.convector_2_data_synchronization)
            // The tag lookup stops a second progress dialog from stacking when commands arrive
            // close together.
            if (childFragmentManager.findFragmentByTag("ProgressDialogFragment") == null) {
                val progressDialog = ProgressDialogFragment()
                val args = Bundle()
                args.putString("message", message)
                args.putBoolean("cancelable", true)
                progressDialog.arguments = args
                progressDialog.showNow(childFragmentManager, "ProgressDialogFragment")
            }
            // The dialog closes 3000 ms after each such command whether or not syncing has
            // finished; the isAdded check keeps childFragmentManager from being used once the
            // fragment is detached.
            Handler().postDelayed({
                if (isAdded) {
                    (childFragmentManager.findFragmentByTag("ProgressDialogFragment") as? ProgressDialogFragment)
                        ?.dismissAllowingStateLoss()
                }
            }, 3000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        // The order of this list sets the grid positions and the adapter indices, so P0 is last at
        // index 7, which the clear button relies on through indexOf.
        val allAppPresets = ArrayList<Convector2CalendarPreset>()
        allAppPresets.add(Convector2CalendarPreset.PRESET_1)
        allAppPresets.add(Convector2CalendarPreset.PRESET_2)
        allAppPresets.add(Convector2CalendarPreset.PRESET_3)
        allAppPresets.add(Convector2CalendarPreset.PRESET_4)
        allAppPresets.add(Convector2CalendarPreset.PRESET_5)
        allAppPresets.add(Convector2CalendarPreset.PRESET_6)
        allAppPresets.add(Convector2CalendarPreset.PRESET_7)
        allAppPresets.add(Convector2CalendarPreset.PRESET_0)

        val columnCount = resources.getInteger(R.integer.convector_2_calendar_presets_columns_count)
        val dimenPadding = resources.getDimensionPixelSize(R.dimen.padding_xlarge)
        val presetsRecyclerView = requireView().findViewById<RecyclerView>(R.id.presets_recycler_view)
        presetsRecyclerView.setHasFixedSize(true)
        presetsRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                columnCount,
                dimenPadding,
                false
            )
        )
        val mLayoutManager = GridLayoutManager(presetsRecyclerView.context, columnCount)
        presetsRecyclerView.layoutManager = mLayoutManager
        presetsAdapter = Convector2PresetsAdapter(requireActivity(), allAppPresets)
        @Suppress("UNCHECKED_CAST")
        presetsAdapter.onRecycleItemClickListener = Convector2CalendarSlotsPresetClickListener(this) as OnRecycleItemClickListener<Convector2CalendarPreset>
        presetsRecyclerView.adapter = presetsAdapter

        // Created empty here; it gets its slot list on the first updateSlots, which runs from
        // syncDevice in onResume, after this method.
        convector2CalendarSlotsAdapter = Convector2CalendarSlotsAdapter(activity!!, emptyList())
        val slotColumnCount = resources.getInteger(R.integer.calendar_slot_columns_count)
        val slotsRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.slots_recycler_view)
        slotsRecyclerView.setHasFixedSize(true)


        val linearLayoutManager = GridLayoutManager(activity, slotColumnCount)
        slotsRecyclerView.layoutManager = linearLayoutManager
        slotsRecyclerView.adapter = convector2CalendarSlotsAdapter

        val weekDaysRadioGroup = requireView().findViewById<RadioGroup>(R.id.week_days_radio_group)
        weekDaysRadioGroup.setOnCheckedChangeListener(Convector2CalendarSlotsWeekdayListener(this))

        val copyDaysTextView = requireView().findViewById<MaterialButton>(R.id.copy_days_text_view)
        // The dialog reports its result to onActivityResult under request code 9918, so that
        // number must match the check there.
        copyDaysTextView.setOnClickListener { v ->
            val selectDaysDialog =
                SelectCalendarDaysDialogFragment.newInstance(
                    currentWeekday
                )
            selectDaysDialog.setTargetFragment(
                this,
                9918
            )
            selectDaysDialog.showNow(
                parentFragmentManager,
                SelectCalendarDaysDialogFragment.TAG
            )
        }

        val clearP0TextView = requireView().findViewById<MaterialButton>(R.id.clear_p0_text_view)
        clearP0TextView.setOnClickListener { v ->
            presetsAdapter.selectedItem = allAppPresets.indexOf(Convector2CalendarPreset.PRESET_0)
            // Empties P0 (every hour ECO), then makes it the day's preset as a tap on P0 does.
            Convector2CalendarSlotsClickListener(1, this).onClick(v)
            Convector2CalendarSlotsPresetClickListener(this).onItemClicked(v, Convector2CalendarPreset.PRESET_0, presetsAdapter.selectedItem)
            // Highlights the preset again from currentPreset, which overrides the index set above
            // if the two differ.
            updateCurrentPreset()
        }

        val confirmButton = requireView().findViewById<MaterialButton>(R.id.confirm_button)
        confirmButton.setOnClickListener(Convector2CalendarSlotsClickListener(2, this))

    }

    /**
     * Reloads the device and refreshes every part of the view; it needs the view to exist, so it
     * is only called from onResume or while resumed.
     */
    private fun syncDevice() {
        val devices = AppSession.getInstance().devices
        val uid = convector2.uid

        // The match needs both the same uid and a Convector2 type; if the device is gone from the
        // session, for example after a delete, the activity finishes and no view is touched.
        convector2 = devices.firstOrNull { it.uid == uid && Convector2::class.java.isAssignableFrom(it.javaClass) } as Convector2?
            ?: run {
                activity?.finish()
                return
            }

        // RadioGroup.check calls the weekday listener when the checked id changes, so this can
        // also run the listener's day-switch logic.
        requireView().findViewById<RadioGroup>(R.id.week_days_radio_group)
            .check(currentWeekdayResId)
        updateCurrentPreset()

        // Only the user preset P0 lets the user edit single hours; every built-in preset is
        // read-only in the grid.
        convector2CalendarSlotsAdapter.changeable = currentPreset == Convector2CalendarPreset.PRESET_0

        updateSlots()
    }

    fun fillSlots_P0() {
        // Stores the p0Slots list object itself and not a copy, so changes to that list show up
        // under every day that maps to it.
        slotsByWeekMap[currentWeekday] = hashMapOf(currentPreset to p0Slots)
    }

    /**
     * ECO for hours 0–4, COMFORT 5–8, ECO 9–16, COMFORT 17–22 and ECO at 23; that is 5+4+8+6+1 =
     * 24 slots.
     */
    fun fillSlots_P1() {
        val p1Slots = arrayListOf<Convector2CalendarSlot>()

        for (i in 0..4) {
            p1Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 5..8) {
            p1Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 9..16) {
            p1Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 17..22) {
            p1Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        p1Slots.add(Convector2CalendarSlot(Convector2CalendarLocalMode.ECO, "23", slotsValues[23]))

        putToMap(p1Slots)
    }

    /**
     * Like P1, but with the daytime split: ECO 0–4, COMFORT 5–8, ECO 9–11, COMFORT 12–14, ECO
     * 15–16, COMFORT 17–22, ECO 23; that is 5+4+3+3+2+6+1 = 24.
     */
    fun fillSlots_P2() {
        val p2Slots = arrayListOf<Convector2CalendarSlot>()

        for (i in 0..4) {
            p2Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 5..8) {
            p2Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 9..11) {
            p2Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 12..14) {
            p2Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 15..16) {
            p2Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 17..22) {
            p2Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        p2Slots.add(Convector2CalendarSlot(Convector2CalendarLocalMode.ECO, "23", slotsValues[23]))

        putToMap(p2Slots)
    }

    /**
     * COMFORT from 5 through 22 with ECO at the edges: 5 ECO, then 18 COMFORT, then 1 ECO, for 24
     * in all.
     */
    fun fillSlots_P3() {
        val p3Slots = arrayListOf<Convector2CalendarSlot>()

        for (i in 0..4) {
            p3Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 5..22) {
            p3Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        p3Slots.add(Convector2CalendarSlot(Convector2CalendarLocalMode.ECO, "23", slotsValues[23]))

        putToMap(p3Slots)
    }

    /**
     * The reverse shape of the others: COMFORT 0–8, ECO 9–19, COMFORT 20–23; that is 9+11+4 = 24.
     * This is also the fallback preset when the device weekday is out of range.
     */
    fun fillSlots_P4() {
        val p4Slots = arrayListOf<Convector2CalendarSlot>()

        for (i in 0..8) {
            p4Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 9..19) {
            p4Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 20..23) {
            p4Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        putToMap(p4Slots)
    }

    /**
     * ECO 0–4, COMFORT 5–8, ECO 9–11, then COMFORT 12–22 and ECO at 23; that is 5+4+3+11+1 = 24.
     */
    fun fillSlots_P5() {
        val p5Slots = arrayListOf<Convector2CalendarSlot>()

        for (i in 0..4) {
            p5Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 5..8) {
            p5Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 9..11) {
            p5Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 12..22) {
            p5Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        p5Slots.add(Convector2CalendarSlot(Convector2CalendarLocalMode.ECO, "23", slotsValues[23]))

        putToMap(p5Slots)
    }

    /**
     * ECO 0–6, COMFORT 7–20, ECO 21–23; that is 7+14+3 = 24.
     */
    fun fillSlots_P6() {
        val p6Slots = arrayListOf<Convector2CalendarSlot>()

        for (i in 0..6) {
            p6Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 7..20) {
            p6Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.COMFORT,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        for (i in 21..23) {
            p6Slots.add(
                Convector2CalendarSlot(
                    Convector2CalendarLocalMode.ECO,
                    i.toString(),
                    slotsValues[i]
                )
            )
        }

        putToMap(p6Slots)
    }

    /**
     * Every hour in NO_FROST mode, 24 identical slots.
     */
    fun fillSlots_P7() {
        val p7Slots = arrayListOf<Convector2CalendarSlot>()

        for (i in 0..23) {
            p7Slots.add(Convector2CalendarSlot(Convector2CalendarLocalMode.NO_FROST, i.toString(), slotsValues[i]))
        }

        putToMap(p7Slots)
    }

    /**
     * Replaces whatever the current day held, so an entry for an earlier preset on that day is
     * dropped.
     */
    fun putToMap(list: ArrayList<Convector2CalendarSlot>) {
        slotsByWeekMap[currentWeekday] = hashMapOf(currentPreset to list)
    }

    /**
     * Turns currentPreset into an index in the adapter's list; a preset that is not in the list
     * gives -1. A full redraw is needed because both the old and the new highlighted cells change.
     */
    fun updateCurrentPreset() {
        presetsAdapter.selectedItem = presetsAdapter.items.indexOf(currentPreset)
        presetsAdapter.notifyDataSetChanged()
    }

    /**
     * A day is filled only when it has no entry yet. If the day already holds a list for another
     * preset, no fill runs and setList gets null, because the lookup uses currentPreset. Any
     * preset value outside the eight branches leaves the day empty.
     */
    fun updateSlots() {
        if (slotsByWeekMap[currentWeekday] == null) {
            when (currentPreset) {
                Convector2CalendarPreset.PRESET_0 -> fillSlots_P0()
                Convector2CalendarPreset.PRESET_1 -> fillSlots_P1()
                Convector2CalendarPreset.PRESET_2 -> fillSlots_P2()
                Convector2CalendarPreset.PRESET_3 -> fillSlots_P3()
                Convector2CalendarPreset.PRESET_4 -> fillSlots_P4()
                Convector2CalendarPreset.PRESET_5 -> fillSlots_P5()
                Convector2CalendarPreset.PRESET_6 -> fillSlots_P6()
                Convector2CalendarPreset.PRESET_7 -> fillSlots_P7()
                else -> {
                }
            }
        }
        convector2CalendarSlotsAdapter.setList(slotsByWeekMap[currentWeekday]?.get(currentPreset))
    }

    /**
     * Records currentPreset, not the preset stored for the given day, so the caller must set
     * currentPreset to the wanted value first. For example, copying Monday's schedule to Friday
     * calls setPresetFriday with Monday's preset.
     */
    fun syncPreset(day: CalendarWeekday) {
        when (day) {
            CalendarWeekday.MONDAY -> deviceParamsBuilder.setPresetMonday(currentPreset)
            CalendarWeekday.TUESDAY -> deviceParamsBuilder.setPresetTuesday(currentPreset)
            CalendarWeekday.WEDNESDAY -> deviceParamsBuilder.setPresetWednesday(currentPreset)
            CalendarWeekday.THURSDAY -> deviceParamsBuilder.setPresetThursday(currentPreset)
            CalendarWeekday.FRIDAY -> deviceParamsBuilder.setPresetFriday(currentPreset)
            CalendarWeekday.SATURDAY -> deviceParamsBuilder.setPresetSaturday(currentPreset)
            CalendarWeekday.SUNDAY -> deviceParamsBuilder.setPresetSunday(currentPreset)
            else -> {}
        }
    }

    /**
     * Turns the local slot mode into the device-side mode by passing it to
     * Convector2CalendarLocalMode.parse.
     */
    fun toServerMode(localMode: Convector2CalendarLocalMode): Convector2Mode {
        return Convector2CalendarLocalMode.parse(localMode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a confirmed result from the copy-days dialog, sent under request code 9918, is
        // handled here.
        if (Activity.RESULT_OK == resultCode && 9918 == requestCode) {
            data?.let {
                // The non-null assertion throws if the dialog returns no "selected_calendar_days"
                // extra.
                val selectedDays = it.getParcelableArrayListExtra<CalendarWeekday>("selected_calendar_days")!!

                // Copy the current day's schedule to every selected day
                for (day in selectedDays) {
                    // Each selected day gets the current day's inner map object, and the assertion
                    // throws if the current day has no entry yet. syncPreset then records
                    // currentPreset for that day in the builder.
                    slotsByWeekMap[day] = slotsByWeekMap[currentWeekday]!!
                    syncPreset(day)
                }
            }
        }
    }
}
