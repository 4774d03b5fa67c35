/*
 * Shows a dialog where the user picks an air flow mode from a snapping vertical list and confirms
 * with the positive button. onCreateDialog builds the list with an empty row at each end, sizes it
 * to three rows and scrolls so the current mode sits in the middle. On confirm, the row the snap
 * helper has centred is mapped back to a mode and passed to onClickListener. If no listener is
 * set, the choice is dropped.
 */
package com.evrovia.rusklimat.ui.devices.air

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.network.models.devices.air.AirFlowMode
import ru.rusklimat.ballu.R

class AirFlowPickerDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateDialog; the positive button handler later uses it to find the centred
     * row.
     */
    lateinit var layoutManager: LinearLayoutManager
    val linearSnapHelper = LinearSnapHelper()

    lateinit var selectedFlowMode: AirFlowMode

    var onClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onPositiveClicked(mode: AirFlowMode)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The caller must supply the mode under this key; if it is missing, the cast of null fails
        // and no dialog is built.
        selectedFlowMode = arguments?.get("air_flow_mode") as AirFlowMode

        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity?.layoutInflater
        val view = inflater?.inflate(R.layout.fragment_air_flow_mode_picker, null)
        builder.setView(view)
        builder.setTitle(R.string.air_flow_mode_picker_title)
        builder
                .setPositiveButton(R.string.choose) { _, _ ->
                    val snapView = linearSnapHelper.findSnapView(layoutManager) ?: throw NullPointerException()
                    val i = layoutManager.getPosition(snapView)
                    // The list is padded with an empty item at each end, so position 1 is the inflow item
                    onClickListener?.onPositiveClicked(when (i) {
                        1 -> AirFlowMode.INFLOW
                        else -> AirFlowMode.CIRCULATION
                    })
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    dismiss()
                }
        val dialog = builder.create()

        val set: List<AirFlowMode?> = arrayListOf(null, AirFlowMode.INFLOW, AirFlowMode.CIRCULATION, null)

        val typedValue = TypedValue()
        // Three preferred item heights show the centred row with one neighbour above and one
        // below. If the theme cannot resolve the attribute, the list gets zero height.
        val height = if (activity?.theme?.resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true) ?: throw NullPointerException()) {
            TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics) * 3
        } else {
            0
        }

        val recyclerView = view?.findViewById<RecyclerView>(R.id.air_flow_modes_recycler_view)
        val layoutParams = recyclerView?.layoutParams
        layoutParams?.height = height
        recyclerView?.layoutParams = layoutParams

        layoutManager = LinearLayoutManager(activity)
        linearSnapHelper.attachToRecyclerView(recyclerView)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.onFlingListener = linearSnapHelper

        val adapter = AirFlowPickerAdapter(activity, set)
        recyclerView?.adapter = adapter

        val position = when (selectedFlowMode) {
            AirFlowMode.INFLOW -> 1
            else -> 2
        }
        // Scrolling down to the row after the target makes it the bottom of the three visible
        // rows, which puts the target in the middle. For example, CIRCULATION gives 2, so the list
        // scrolls to the trailing empty row 3. INFLOW gives 1, and its next row 2 is already
        // visible.
        recyclerView?.smoothScrollToPosition(position + 1)

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
