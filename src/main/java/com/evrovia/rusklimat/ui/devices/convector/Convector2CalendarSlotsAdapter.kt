/*
 * Shows a list of Convector2CalendarSlot items as coloured cells, each painted by its mode, and,
 * while changeable is set, lets a tap step a slot through four modes. onCreateViewHolder inflates
 * one cell layout and wraps it in the nested ViewHolder, which looks up the six child views once.
 * onBindViewHolder writes the slot name, calls setColors, and then attaches or clears the click
 * handler. The tap handler changes the slot object in place, repaints the same holder through
 * setColors, and then reports the index and the new mode to onChangeCalendar2SlotsListener. All
 * drawables and colours are read from resources once, when the adapter is constructed, and are
 * reused by every bind.
 */
package com.evrovia.rusklimat.ui.devices.convector

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.Convector2CalendarLocalMode
import com.evrovia.rusklimat.models.Convector2CalendarSlot
import com.evrovia.rusklimat.ui.base.adapters.BaseClickListenerViewHolder
import com.evrovia.rusklimat.ui.base.adapters.BaseRecyclerViewAdapter
import com.evrovia.rusklimat.ui.base.adapters.BaseViewHolder

import ru.rusklimat.ballu.R

/**
 * The base class types holders as BaseClickListenerViewHolder<*>, so each bind casts back to the
 * nested ViewHolder. That cast holds because onCreateViewHolder is the only place here that
 * creates holders.
 */
class Convector2CalendarSlotsAdapter(activity: Activity,
                                     dataList: List<Convector2CalendarSlot>) : BaseRecyclerViewAdapter<Convector2CalendarSlot, BaseClickListenerViewHolder<*>>(activity, dataList) {

    /**
     * Разрешено ли взаимодействиие пользователя с элементами списка
     */
    var changeable = false

    /**
     * The sixteen corner drawables pair one corner (left or right, top or bottom) with one of the
     * four whole-slot modes. setColors puts a top drawable on an empty-space view and a bottom
     * drawable on a value background view.
     */
    private val leftTopItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_top_mode_comfort)
    private val leftTopItemEcoDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_top_mode_eco)
    private val leftTopItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_top_mode_no_frost)
    private val leftTopItemOffDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_top_mode_off)

    private val leftBottomItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_bottom_mode_comfort)
    private val leftBottomItemEcoDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_bottom_mode_eco)
    private val leftBottomItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_bottom_mode_no_frost)
    private val leftBottomItemOffDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_left_bottom_mode_off)

    private val rightTopItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_top_mode_comfort)
    private val rightTopItemEcoDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_top_mode_eco)
    private val rightTopItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_top_mode_no_frost)
    private val rightTopItemOffDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_top_mode_off)

    private val rightBottomItemComfortDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_bottom_mode_comfort)
    private val rightBottomItemEcoDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_bottom_mode_eco)
    private val rightBottomItemNoFrostDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_bottom_mode_no_frost)
    private val rightBottomItemOffDrawable = context.resources.getDrawable(R.drawable.convector_2_calendar_slot_right_bottom_mode_off)

    /**
     * Each mode has a plain colour for the two empty-space views and a darker one for the two
     * value background views. The split modes reuse the comfort and eco pairs, one pair per half.
     */
    private val comfortColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_comfort)
    private val comfortDarkerColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_comfort_darker)

    private val ecoColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_eco)
    private val ecoDarkerColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_eco_darker)

    private val noFrostColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_no_frost)
    private val noFrostDarkerColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_no_frost_darker)

    private val offColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_off)
    private val offDarkerColor = context.resources.getColor(R.color.convector_2_calendar_slot_mode_off_darker)

    /**
     * Called after every tap on a changeable slot, with the slot index and its mode after the tap.
     * While this is null, taps still change and repaint the slot.
     */
    var onChangeCalendar2SlotsListener: OnChangeCalendar2SlotsListener? = null

    /**
     * Every row uses the same layout, so the view type argument i is not read. The cell is
     * inflated against parent to get its layout parameters but is not attached, because
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseClickListenerViewHolder<*> {
        val cellView = layoutInflater.inflate(
                R.layout.item_convector_2_calendar_slot,
                parent,
                false)

        return ViewHolder(this, cellView)
    }

    override fun onBindViewHolder(holder: BaseClickListenerViewHolder<*>, i: Int) {
        // This is the same object held in objectsList, so a mode set by a tap below stays in the
        // list and shows again when the row is rebound.
        val item = objectsList[i] as Convector2CalendarSlot

        val viewHolder = holder as ViewHolder
        viewHolder.valueTextView.text = item.name

        // Painting runs on every bind, not only on creation, because a recycled holder still shows
        // the colours and corner drawables of the slot it last held.
        setColors(item, viewHolder)

        // changeable is read only here, so changing it affects a row only when that row is next
        // bound.
        if (changeable) {
            // The handler keeps the item and the index i from this bind. A later rebind replaces
            // it with a new handler.
            viewHolder.parentLayout.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Taps cycle OFF, COMFORT, ECO, NO_FROST and then back to OFF. A split
                            // mode is left as it is, yet the slot is still repainted and the
                            // listener is still called with that unchanged mode.
                            when (item.mode) {
                                Convector2CalendarLocalMode.OFF -> item.mode = Convector2CalendarLocalMode.COMFORT
                                Convector2CalendarLocalMode.COMFORT -> item.mode = Convector2CalendarLocalMode.ECO
                                Convector2CalendarLocalMode.ECO -> item.mode = Convector2CalendarLocalMode.NO_FROST
                                Convector2CalendarLocalMode.NO_FROST -> item.mode = Convector2CalendarLocalMode.OFF
                                else -> {}
                            }

                            // Repainting the holder directly shows the new mode at once, without
                            // asking the adapter to rebind the row.
                            setColors(item, viewHolder)

                            // For example, tapping an ECO slot at index 7 sets NO_FROST, repaints
                            // it in the no-frost colours and calls onChangedSlots(7, NO_FROST).
                            onChangeCalendar2SlotsListener?.onChangedSlots(i, item.mode)
                        }
                    }
            )
        } else {
            // Clearing the handler matters because this holder may come from a bind where
            // changeable was true, and that handler would otherwise keep taps active.
            viewHolder.parentLayout.setOnClickListener(null)
        }
    }

    /**
     * Sets all four background views of holder from the slot's mode. At the four corner positions,
     * one of those views gets a rounded drawable instead of a flat colour. It reads the holder's
     * own adapterPosition rather than a passed index.
     */
    fun setColors(item: Convector2CalendarSlot, holder: ViewHolder) {
        // Positions 0, 5, 18 and 23 are the corners of a grid only when there are 24 slots, six
        // per row. For example, the last row starts at 3 × 6 = 18 and ends at 18 + 5 = 23. With
        // another count or row width the rounded pieces land inside the grid. At these four
        // positions a split mode is painted with flat colours, as at any other position.
        val position = when (item.mode) {
            // Only the four whole-slot modes keep their real position; every other mode maps to -1
            // so that it reaches the final else branch. A holder with no position also reports -1
            // from adapterPosition and lands there as well.
            Convector2CalendarLocalMode.COMFORT, Convector2CalendarLocalMode.ECO,
            Convector2CalendarLocalMode.NO_FROST, Convector2CalendarLocalMode.OFF -> holder.adapterPosition
            else -> -1
        }
        when (position) {
            // Top-left cell: the left empty-space view takes the rounded top-left drawable, and
            // the other three views get flat colours.
            0 -> {
                when (item.mode) {
                    // Every mode branch sets all four views, so nothing painted for an earlier
                    // position survives on a recycled holder.
                    Convector2CalendarLocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.background = leftTopItemComfortDrawable
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    Convector2CalendarLocalMode.ECO -> {
                        holder.leftEmptySpaceView.background = leftTopItemEcoDrawable
                        holder.rightEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.leftValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                    }
                    Convector2CalendarLocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.background = leftTopItemNoFrostDrawable
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    Convector2CalendarLocalMode.OFF -> {
                        holder.leftEmptySpaceView.background = leftTopItemOffDrawable
                        holder.rightEmptySpaceView.setBackgroundColor(offColor)
                        holder.leftValueBackgroundView.setBackgroundColor(offDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(offDarkerColor)
                    }
                    else -> {}
                }
            }
            // Top-right cell: the right empty-space view takes the rounded drawable. For example,
            // an ECO slot here gets ecoColor on the left empty-space view, rightTopItemEcoDrawable
            // on the right one, and ecoDarkerColor on both value backgrounds.
            5 -> {
                when (item.mode) {
                    Convector2CalendarLocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.background = rightTopItemComfortDrawable
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    Convector2CalendarLocalMode.ECO -> {
                        holder.leftEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.rightEmptySpaceView.background = rightTopItemEcoDrawable
                        holder.leftValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                    }
                    Convector2CalendarLocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.background = rightTopItemNoFrostDrawable
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    Convector2CalendarLocalMode.OFF -> {
                        holder.leftEmptySpaceView.setBackgroundColor(offColor)
                        holder.rightEmptySpaceView.background = rightTopItemOffDrawable
                        holder.leftValueBackgroundView.setBackgroundColor(offDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(offDarkerColor)
                    }
                    else -> {}
                }
            }
            // Bottom-left cell: the rounded drawable moves to the left value background view, so
            // both empty-space views get the plain colour.
            18 -> {
                when (item.mode) {
                    Convector2CalendarLocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.background = leftBottomItemComfortDrawable
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    Convector2CalendarLocalMode.ECO -> {
                        holder.leftEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.rightEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.leftValueBackgroundView.background = leftBottomItemEcoDrawable
                        holder.rightValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                    }
                    Convector2CalendarLocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.background = leftBottomItemNoFrostDrawable
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    Convector2CalendarLocalMode.OFF -> {
                        holder.leftEmptySpaceView.setBackgroundColor(offColor)
                        holder.rightEmptySpaceView.setBackgroundColor(offColor)
                        holder.leftValueBackgroundView.background = leftBottomItemOffDrawable
                        holder.rightValueBackgroundView.setBackgroundColor(offDarkerColor)
                    }
                    else -> {}
                }
            }
            // Bottom-right cell: the right value background view takes the rounded bottom
            // drawable, and the other three views stay flat.
            23 -> {
                when (item.mode) {
                    Convector2CalendarLocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.background = rightBottomItemComfortDrawable
                    }
                    Convector2CalendarLocalMode.ECO -> {
                        holder.leftEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.rightEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.leftValueBackgroundView.setBackgroundColor(ecoDarkerColor)

                        holder.rightValueBackgroundView.background = rightBottomItemEcoDrawable
                    }
                    Convector2CalendarLocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.background = rightBottomItemNoFrostDrawable
                    }
                    Convector2CalendarLocalMode.OFF -> {
                        holder.leftEmptySpaceView.setBackgroundColor(offColor)
                        holder.rightEmptySpaceView.setBackgroundColor(offColor)
                        holder.leftValueBackgroundView.setBackgroundColor(offDarkerColor)
                        holder.rightValueBackgroundView.background = rightBottomItemOffDrawable
                    }
                    else -> {}
                }
            }
            else -> {
                // Positions that are not corners, and split modes anywhere, use flat colours on all
                // four views, and this is the only branch that handles split modes.
                when (item.mode) {
                    // These are the same colours as at a corner, but flat on all four views. This
                    // also replaces any corner drawable that a recycled holder still carried.
                    Convector2CalendarLocalMode.COMFORT -> {
                        holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                        holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                    }
                    Convector2CalendarLocalMode.ECO -> {
                        holder.leftEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.rightEmptySpaceView.setBackgroundColor(ecoColor)
                        holder.leftValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                    }
                    Convector2CalendarLocalMode.NO_FROST -> {
                        holder.leftEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.rightEmptySpaceView.setBackgroundColor(noFrostColor)
                        holder.leftValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(noFrostDarkerColor)
                    }
                    Convector2CalendarLocalMode.OFF -> {
                        holder.leftEmptySpaceView.setBackgroundColor(offColor)
                        holder.rightEmptySpaceView.setBackgroundColor(offColor)
                        holder.leftValueBackgroundView.setBackgroundColor(offDarkerColor)
                        holder.rightValueBackgroundView.setBackgroundColor(offDarkerColor)
                    }
                    else -> {
                        // Левая и правая половины слота в разных режимах
                        when (item.mode) {
                            // The left half is comfort and the right half is eco. Each half uses
                            // its mode's plain colour on the empty-space view and its darker
                            // colour on the value background.
                            Convector2CalendarLocalMode.HALF_COMFORT_ECO -> {
                                holder.leftEmptySpaceView.setBackgroundColor(comfortColor)
                                holder.rightEmptySpaceView.setBackgroundColor(ecoColor)
                                holder.leftValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                                holder.rightValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                            }
                            // This mirrors the case above, with eco on the left and comfort on the
                            // right.
                            Convector2CalendarLocalMode.HALF_ECO_COMFORT -> {
                                holder.leftEmptySpaceView.setBackgroundColor(ecoColor)
                                holder.rightEmptySpaceView.setBackgroundColor(comfortColor)
                                holder.leftValueBackgroundView.setBackgroundColor(ecoDarkerColor)
                                holder.rightValueBackgroundView.setBackgroundColor(comfortDarkerColor)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the six child views once, when the cell is inflated, so each bind only sets text,
     * colours and the click handler.
     */
    class ViewHolder(adapter: Convector2CalendarSlotsAdapter, cellView: View)
        : BaseViewHolder<Convector2CalendarSlot>(adapter, cellView) {
        /**
         * It is typed as View even though it is found as a LinearLayout, since this adapter only
         * sets its click listener.
         */
        val parentLayout: View = cellView.findViewById<LinearLayout>(id.parent_layout)
        val leftEmptySpaceView: View = cellView.findViewById(id.left_empty_space_view)
        val rightEmptySpaceView: View = cellView.findViewById(id.right_empty_space_view)
        val valueTextView: TextView = cellView.findViewById(id.value_text_view)
        val leftValueBackgroundView: View = cellView.findViewById(id.left_value_background_view)
        val rightValueBackgroundView: View = cellView.findViewById(id.right_value_background_view)
    }
}
