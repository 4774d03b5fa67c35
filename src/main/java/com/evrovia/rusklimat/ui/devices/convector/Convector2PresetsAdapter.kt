/*
 * Lists calendar presets as toggle buttons with at most one checked, tracked by adapter position
 * in selectedItem, where -1 means none is selected. Toggle changes update selectedItem and call
 * notifyItemChanged, and each rebind sets the button's checked state from selectedItem.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import com.evrovia.rusklimat.R.id.preset_toggle_button
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2CalendarPreset
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder
import ru.rusklimat.ballu.R

internal class Convector2PresetsAdapter(activity: Activity, val items: List<Convector2CalendarPreset>) :
        BaseRecyclerViewAdapter<Convector2CalendarPreset, Convector2PresetsAdapter.ViewHolder>(activity, items) {

    var selectedItem = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        holder.apply {
            presetToggleButton.apply {
                setText(item.nameResId)

                // The listener is cleared before isChecked is set, so setting the state of a
                // recycled view does not run the listener left over from an earlier bind.
                setOnCheckedChangeListener(null)
                isChecked = position == selectedItem
                setOnCheckedChangeListener { _, checked ->
                    if (selectedItem == holder.adapterPosition) {
                        selectedItem = holder.adapterPosition
                        notifyItemChanged(selectedItem)
                    } else {
                        val prevSelectedItem = selectedItem
                        selectedItem = -1
                        notifyItemChanged(prevSelectedItem)

                        if (checked) {
                            selectedItem = holder.adapterPosition
                            notifyItemChanged(selectedItem)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_convector_2_calendar_preset, parent, false)
        return ViewHolder(this, view)
    }

    inner class ViewHolder(adapter: Convector2PresetsAdapter, itemView: View) :
            BaseViewHolder<Convector2CalendarPreset>(adapter, itemView) {

        var presetToggleButton: ToggleButton = itemView.findViewById(preset_toggle_button)
    }
}
