/*
 * Binds calendar slots to cells, each with four background views colored by the slot's mode.
 * Corner-shaped drawables go to positions 0, 5, 18 and 23, and flat comfort or no-frost colors go
 * everywhere else. Drawables and colors are loaded once when the adapter is built and reused on
 * every bind. When changeable is true, tapping a cell switches its slot between COMFORT and
 * NO_FROST, repaints it through setColors and reports the position and mode to
 * onChangeCalendarCESlotsListener. When changeable is false, cells get no tap handler.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.ConvectorCELocalCalendarSlot
import com.evrovia.rusklimat.models.ConvectorCELocalMode
import com.evrovia.rusklimat.ui.base.adapters.BaseClickListenerViewHolder
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder

import ru.rusklimat.ballu.R

class ConvectorCECalendarSlotsAdapter(activity: Activity, list: MutableList<ConvectorCELocalCalendarSlot>)
    : BaseRecyclerViewAdapter<ConvectorCELocalCalendarSlot, BaseClickListenerViewHolder<*>>(activity, list) {

    /**
     * Read during each bind, so a change only affects cells bound afterwards. Existing cells gain
     * or lose their tap handler only when they are rebound.
     */
    var changeable = false

    /**
     * Receives the bind-time position and the slot's mode after each tap. When it is null, taps
     * still switch the mode and repaint the cell, but no one is told.
     */
    var onChangeCalendarCESlotsListener: OnChangeCalendarCESlotsListener? = null

    /**
     * Shaped backgrounds for the four corner cells, one per mode, shared by every holder rather
     * than loaded on each bind.
     */
    private val leftTopItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_left_top_comfort)
    private val leftTopItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_left_top_no_frost)
    private val leftBottomItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_left_bottom_comfort)
    private val leftBottomItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_left_bottom_no_frost)
    private val rightTopItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_right_top_comfort)
    private val rightTopItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_right_top_no_frost)
    private val rightBottomItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_right_bottom_comfort)
    private val rightBottomItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_ce_calendar_slot_right_bottom_no_frost)

    /**
     * The plain shade fills the empty-space views and the darker shade fills the value background
     * views, except where a corner drawable replaces one of them.
     */
    private val comfortColor = context.resources.getColor(R.color.convector_ce_calendar_slot_mode_comfort)
    private val comfortDarkerColor = context.resources.getColor(R.color.convector_ce_calendar_slot_mode_comfort_darker)
    private val noFrostColor = context.resources.getColor(R.color.convector_ce_calendar_slot_mode_no_frost)
    private val noFrostDarkerColor = context.resources.getColor(R.color.convector_ce_calendar_slot_mode_no_frost_darker)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseClickListenerViewHolder<*> {
        return ViewHolder(this, layoutInflater.inflate(R.layout.item_convector_ce_calendar_slot, parent, false))
    }

    /**
     * Sets the name and colors, then installs or clears the tap handler. Clearing matters because
     * holders are recycled and would otherwise keep a handler from an earlier bind.
     */
    override fun onBindViewHolder(holder: BaseClickListenerViewHolder<*>, position: Int) {
        (holder as ViewHolder).let { viewHolder ->
            val item = objectsList[position]
            viewHolder.valueTextView.text = item.name

            setColors(item, viewHolder)

            if (changeable) {
                viewHolder.parentLayout.setOnClickListener {
                    // HALF_COMFORT_NO_FROST and HALF_NO_FROST_COMFORT stay as they are. The cell
                    // is still repainted, and the listener is still called with the unchanged
                    // mode.
                    when (item.mode) {
                        ConvectorCELocalMode.NO_FROST -> item.mode = ConvectorCELocalMode.COMFORT
                        ConvectorCELocalMode.COMFORT -> item.mode = ConvectorCELocalMode.NO_FROST
                        else -> {
                        }
                    }
                    setColors(item, viewHolder)
                    // position is the value captured when the cell was bound, not the holder's
                    // current adapter position.
                    onChangeCalendarCESlotsListener?.onChangedSlots(position, item.mode)
                }
            } else {
                viewHolder.parentLayout.setOnClickListener(null)
            }
        }
    }

    /**
     * Chooses backgrounds from the holder's adapter position and the slot's mode. Position 0 puts
     * the left-top drawable on the left empty space, 5 puts the right-top one on the right empty
     * space, 18 puts the left-bottom one on the left value background, and 23 puts the
     * right-bottom one on the right value background. The other three views take flat colors. For
     * example, position 18 in NO_FROST gives both empty spaces noFrostColor, the left value
     * background the left-bottom no-frost drawable, and the right value background
     * noFrostDarkerColor.
     */
    fun setColors(item: ConvectorCELocalCalendarSlot, holder: ConvectorCECalendarSlotsAdapter.ViewHolder) {
        // Uses adapterPosition rather than the bind argument. A holder with no position (-1) falls
        // through to the default branch.
        val itemPosition = holder.adapterPosition
        when (itemPosition) {
            0 -> {
                // At the four corner positions only COMFORT and NO_FROST are painted. Any other
                // mode leaves all four views with the backgrounds they had before.
                when (item.mode) {
                    ConvectorCELocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.background = leftTopItemComfortDrawable
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    ConvectorCELocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.background = leftTopItemNoFrostDrawable
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    else -> {
                    }
                }
            }
            5 -> {
                when (item.mode) {
                    ConvectorCELocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.background = rightTopItemComfortDrawable
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    ConvectorCELocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.background = rightTopItemNoFrostDrawable
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    else -> {
                    }
                }
            }
            18 -> {
                when (item.mode) {
                    ConvectorCELocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.background = leftBottomItemComfortDrawable
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    ConvectorCELocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.background = leftBottomItemNoFrostDrawable
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    else -> {
                    }
                }
            }
            23 -> {
                when (item.mode) {
                    ConvectorCELocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.background = rightBottomItemComfortDrawable
                    }
                    ConvectorCELocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.background = rightBottomItemNoFrostDrawable
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Cells at other positions also support the two half modes. The left views take
                // the colors of the first-named mode and the right views those of the second.
                when (item.mode) {
                    ConvectorCELocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    ConvectorCELocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    ConvectorCELocalMode.HALF_COMFORT_NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    ConvectorCELocalMode.HALF_NO_FROST_COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                }
            }
        }
    }


    /**
     * Looks up the six child views once per inflated cell. setColors writes backgrounds to four of
     * them, and parentLayout takes the tap handler.
     */
    class ViewHolder constructor(adapter: ConvectorCECalendarSlotsAdapter, view: View) : BaseViewHolder<ConvectorCELocalCalendarSlot>(adapter, view) {

        val parentLayout: View = view.findViewById<LinearLayout>(id.parent_layout)
        val leftEmptySpaceView: View = view.findViewById<View>(id.left_empty_space_view)
        val rightEmptySpaceView: View = view.findViewById<View>(id.right_empty_space_view)
        val valueTextView: TextView = view.findViewById<TextView>(id.value_text_view)
        val leftValueBackgroundView: View = view.findViewById<View>(id.left_value_background_view)
        val rightValueBackgroundView: View = view.findViewById<View>(id.right_value_background_view)

    }
}
