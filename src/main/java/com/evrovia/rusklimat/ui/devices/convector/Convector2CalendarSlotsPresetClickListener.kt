/*
 * Reacts to a tap in the preset list of the calendar slots screen by pushing the chosen preset
 * into the owning Convector2CalendarSlotsFragment. The item is stored as the fragment's
 * currentPreset. A branch for each preset then sets the mode label text, calls that preset's fill
 * method, sets the slots adapter's changeable flag and calls setVisible or setGone on the clear
 * button. After the branch, the fragment's updateSlots runs and then syncPreset for
 * currentWeekday. All shared state lives in the fragment, and this listener only drives it in that
 * order.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.view.View
import android.widget.TextView
import com.annimon.stream.Objects
import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.R.id.clear_p0_text_view
import com.evrovia.rusklimat.R.id.slots_modes_label_text_view
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2CalendarPreset
import com.evrovia.rusklimat.ui.base.adapters.OnRecycleItemClickListener
import ru.rusklimat.ballu.R

/**
 * When user select one of the presets (modes), provide slots for this mode.
 */
internal class Convector2CalendarSlotsPresetClickListener(private val fragment: Convector2CalendarSlotsFragment) : OnRecycleItemClickListener<Any> {

    /**
     * The item arrives as Any. A null, or any item that is not a Convector2CalendarPreset, makes
     * the cast on the next line throw before any fragment state changes. The view and position
     * arguments are not read.
     */
    override fun onItemClicked(view: View?, calendarPreset: Any?, position: Int) {
        val preset = calendarPreset as Convector2CalendarPreset

        // This is set before the branch, so currentPreset already names the new preset when the
        // fill, updateSlots and syncPreset calls run.
        fragment.currentPreset = preset

        // Only the first preset has changeable slots
        when (preset) {
            // PRESET_0 is the only branch that sets changeable to true and calls setVisible on the
            // clear button. Every other listed preset sets changeable to false and calls setGone
            // on it, so switching from PRESET_0 to, for example, PRESET_3 locks the slots again.
            Convector2CalendarPreset.PRESET_0 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_changeable_modes)

                fragment.fillSlots_P0()

                fragment.convector2CalendarSlotsAdapter.changeable = true

                Objects.setVisible(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
            Convector2CalendarPreset.PRESET_1 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_text_for_mode_p1)

                fragment.fillSlots_P1()

                fragment.convector2CalendarSlotsAdapter.changeable = false

                Objects.setGone(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
            Convector2CalendarPreset.PRESET_2 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_text_for_mode_p2)

                fragment.fillSlots_P2()

                fragment.convector2CalendarSlotsAdapter.changeable = false

                Objects.setGone(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
            Convector2CalendarPreset.PRESET_3 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_text_for_mode_p3)

                fragment.fillSlots_P3()

                fragment.convector2CalendarSlotsAdapter.changeable = false

                Objects.setGone(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
            Convector2CalendarPreset.PRESET_4 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_text_for_mode_p4)

                fragment.fillSlots_P4()

                fragment.convector2CalendarSlotsAdapter.changeable = false

                Objects.setGone(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
            Convector2CalendarPreset.PRESET_5 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_text_for_mode_p5)

                fragment.fillSlots_P5()

                fragment.convector2CalendarSlotsAdapter.changeable = false

                Objects.setGone(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
            Convector2CalendarPreset.PRESET_6 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_text_for_mode_p6)

                fragment.fillSlots_P6()

                fragment.convector2CalendarSlotsAdapter.changeable = false

                Objects.setGone(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
            // The when has no else branch, so a preset outside PRESET_0 to PRESET_7 changes no
            // label, slots or flag here, but updateSlots and syncPreset below still run.
            Convector2CalendarPreset.PRESET_7 -> {
                fragment.requireView().findViewById<TextView>(slots_modes_label_text_view).setText(R.string.convector_2_slots_text_for_mode_p7)

                fragment.fillSlots_P7()

                fragment.convector2CalendarSlotsAdapter.changeable = false

                Objects.setGone(fragment.requireView().findViewById<MaterialButton>(clear_p0_text_view))
            }
        }

        // Update current slots in the parent fragment
        fragment.updateSlots()

        // Sync preset for the current weekday
        fragment.syncPreset(fragment.currentWeekday)
    }

    override fun onItemLongClicked(view: View?, calendarPreset: Any?, position: Int) {
        // DO NOTHING
    }
}
