/*
 * Lets the user edit up to three tariff prices and a cable power for a floor device, then sends
 * only the values that differ from the stored Floor as a TCP update request. onCreate reads the
 * Floor from the "floor" intent extra and picks a TariffState from which tariffs are positive. It
 * shows the matching price rows, builds the cable power wheel from integer resources, and attaches
 * focus listeners and input filters to the price fields. While unfocused, a price shows a currency
 * unit suffix; the focus listener removes it for editing and adds it back on blur, and clearTariff
 * removes it before any compare or parse. Change, delete and get commands reload the floor from
 * AppSession, or close the screen if it is gone.
 */
package com.evrovia.rusklimat.ui.devices.floor

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.devices.floor.FloorDeviceParams
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.wheelpicker.WheelPickerAdapter
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper
import com.yarolegovich.discretescrollview.DiscreteScrollView

import ru.rusklimat.ballu.R
import unnamed.FloorStatisticSettingsClickHandler

class FloorStatisticSettingsActivity : BaseTcpActivity() {

    /**
     * Baseline for every change check in syncDataWithServer; syncDevice replaces it with the
     * session's copy.
     */
    lateinit var floor: Floor
    /**
     * Number of tariff rows in use; syncDataWithServer uses it to choose which tariffs are
     * compared and which are forced to zero.
     */
    lateinit var tariffState: TariffState

    /**
     * Values shown by the cable power wheel; a wheel position is an index into this list.
     */
    lateinit var cablePowers: ArrayList<Int>
    lateinit var cablePowerPickerAdapter: WheelPickerAdapter<Int>

    override fun getContentResourcesId() = R.layout.activity_floor_statistic_settings

    enum class TariffState {
        TARIFF_1,
        TARIFF_1_2,
        TARIFF_1_2_3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarHelper.setToolbarWithUpButton(this)
        title = null

        // The !! throws if the extra is missing, so this screen needs a Floor passed under
        // "floor".
        floor = intent.getParcelableExtra("floor")!!

        val tariff1 = floor.powerTariff_1 ?: 0f
        val tariff2 = floor.powerTariff_2 ?: 0f
        val tariff3 = floor.powerTariff_3 ?: 0f

        // A null tariff counts as 0, so null and zero both mean unused.
        val isTariff1Used = tariff1 > 0
        val isTariff2Used = tariff2 > 0
        val isTariff3Used = tariff3 > 0

        // The highest positive tariff decides the state on its own, e.g. tariffs 0, 0 and 3.5 give
        // TARIFF_1_2_3 even though the first two are zero.
        tariffState = when {
            isTariff3Used -> TariffState.TARIFF_1_2_3
            isTariff2Used -> TariffState.TARIFF_1_2
            else -> TariffState.TARIFF_1
        }

        // Passing true to initTariff2 and initTariff3 shows and fills the row and also requests
        // focus, so focus ends on the last row shown; add is hidden with three rows and remove is
        // hidden with one.
        when (tariffState) {
            TariffState.TARIFF_1_2_3 -> {
                initTariff1()
                initTariff2(true)
                initTariff3(true)
                findViewById<ImageButton>(id.remove_image_button).visibility = View.VISIBLE
                findViewById<ImageButton>(id.add_image_button).visibility = View.GONE
            }

            TariffState.TARIFF_1_2 -> {
                initTariff1()
                initTariff2(true)
                findViewById<ImageButton>(id.remove_image_button).visibility = View.VISIBLE
                findViewById<ImageButton>(id.add_image_button).visibility = View.VISIBLE
            }

            else -> {
                initTariff1()
                findViewById<ImageButton>(id.remove_image_button).visibility = View.GONE
                findViewById<ImageButton>(id.add_image_button).visibility = View.VISIBLE
            }
        }

        findViewById<ImageButton>(id.add_image_button).setOnClickListener(FloorStatisticSettingsClickHandler(0, this))

        findViewById<ImageButton>(id.remove_image_button).setOnClickListener(FloorStatisticSettingsClickHandler(1, this))

        cablePowers = ArrayList()

        // The wheel holds every value from min to max in steps of step, e.g. min 100, max 300,
        // step 50 gives 100, 150, 200, 250, 300.
        val min = resources.getInteger(R.integer.statistic_energy_cable_power_min_value)
        val max = resources.getInteger(R.integer.statistic_energy_cable_power_max_value)
        val step = resources.getInteger(R.integer.statistic_energy_cable_power_step)
        var curPosition = 0

        for (i  in min..max step step) {
            cablePowers.add(i)
            // curPosition stays 0, the min value, when powerPerHour is null or not on the step
            // grid.
            if (floor.powerPerHour != null && i == floor.powerPerHour)
                curPosition = cablePowers.size - 1
        }

        cablePowerPickerAdapter = WheelPickerAdapter(this, cablePowers)
            .apply {
                defaultItemColor = resources.getColor(R.color.text_light_dark)
                selectedItemColor = resources.getColor(R.color.red)
                // The highlighted item and the scroll position both use curPosition, so the
                // centered item is also the highlighted one.
                selectItem(curPosition)
            }

        findViewById<DiscreteScrollView>(id.cable_power_recycler_view).apply {
            adapter = cablePowerPickerAdapter
            setSlideOnFling(true)
            scrollToPosition(curPosition)
            addScrollStateChangeListener(CablePowerScrollStateChangeListener())
        }


        findViewById<ImageButton>(id.cable_power_picker_arrow_left_image_button).setOnClickListener(FloorStatisticSettingsClickHandler(2, this))
        findViewById<ImageButton>(id.cable_power_picker_arrow_right_image_button)
            .setOnClickListener {
                val cablePowerView = findViewById<DiscreteScrollView>(id.cable_power_recycler_view)
                // Moves one item right and stops at the last index, so the wheel never scrolls
                // past the list.
                if (cablePowerView.currentItem < cablePowers.size - 1) {
                    cablePowerView.smoothScrollToPosition(cablePowerView.currentItem + 1)
                }
            }

        findViewById<MaterialButton>(id.confirm_button).setOnClickListener(FloorStatisticSettingsClickHandler(4, this))

        // Listeners and filters are set only after the initial texts are written above. This means
        // the first formatting in onCreate does not pass through them, and a row focused above
        // gets its focus handling at the end of onCreate.
        findViewById<EditText>(id.tariff_price_1_edit_text).apply {
            onFocusChangeListener = EditTextFocusChangeListener()
            filters = arrayOf(TariffInputFilter())
        }

        findViewById<EditText>(id.tariff_price_2_edit_text).apply {
            onFocusChangeListener = EditTextFocusChangeListener()
            filters = arrayOf(TariffInputFilter())
        }

        findViewById<EditText>(id.tariff_price_3_edit_text).apply {
            onFocusChangeListener = EditTextFocusChangeListener()
            filters = arrayOf(TariffInputFilter())
        }

        (currentFocus as? EditText)?.let { edit -> edit.onFocusChangeListener?.onFocusChange(edit, true) }
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // The reload runs on the UI thread; commands of other types are ignored.
        runOnUiThread {
            if (command.commandType == TcpCommandType.CHANGE_DEVICE ||
                command.commandType == TcpCommandType.DELETE_DEVICE ||
                command.commandType == TcpCommandType.GET_DEVICE
            ) {
                syncDevice()
            }
        }
    }

    // Reloads the floor from the session, or closes the screen when it is gone
    private fun syncDevice() {
        val devices = AppSession.getInstance().devices
        val uid = this.floor.uid
        // Both the uid and the Floor type must match; an item with the same uid but another type
        // counts as missing and closes the screen.
        val floor = devices.firstOrNull { it.uid == uid && it is Floor } as Floor?

        if (floor != null) {
            // Only the stored floor is replaced and the fields are not rewritten, so the reloaded
            // values become the baseline for the next change check.
            this.floor = floor
        } else {
            finish()
        }
    }

    // Sends the changed tariffs and cable power to the device
    fun syncDataWithServer() {
        val paramsBuilder = FloorDeviceParams.Builder()

        when (tariffState) {
            TariffState.TARIFF_1 -> {
                addTariff1ParamIfChanged(paramsBuilder)
                // Unused tariffs are always sent as 0, even when they are already 0.
                paramsBuilder.setPowerTariff_2(0f)
                paramsBuilder.setPowerTariff_3(0f)
            }

            TariffState.TARIFF_1_2 -> {
                addTariff1ParamIfChanged(paramsBuilder)
                addTariff2ParamIfChanged(paramsBuilder)
                paramsBuilder.setPowerTariff_3(0f)
            }

            TariffState.TARIFF_1_2_3 -> {
                addTariff1ParamIfChanged(paramsBuilder)
                addTariff2ParamIfChanged(paramsBuilder)

                val tariff3 = clearTariff(findViewById<EditText>(id.tariff_price_3_edit_text).text.toString())

                // add tariff 3 if changed
                if (floor.powerTariff_3 != tariff3.toFloatOrNull()) {
                    paramsBuilder.setPowerTariff_3(parseTariffPrice(tariff3))
                }
            }
        }

        // currentItem is the wheel position, which indexes cablePowers directly.
        val cablePower = cablePowers[findViewById<DiscreteScrollView>(id.cable_power_recycler_view).currentItem]
        if (floor.powerPerHour != cablePower) {
            paramsBuilder.setPowerPerHour(cablePower)
        }

        val params = paramsBuilder.build()
        // floor is not updated here; it changes only when syncDevice reloads it from the session.
        sendTcpCommand(UpdateDeviceTcpRequest(DeviceParams(floor.uid, params)))
    }

    /**
     * Row 1 is always shown; its text is set only when the stored price is positive, so otherwise
     * the field keeps the text it already had.
     */
    fun initTariff1() {
        findViewById<TextView>(id.tariff_name_1_text_view).visibility = View.VISIBLE
        findViewById<RelativeLayout>(id.tariff_price_1_layout).visibility = View.VISIBLE

        if ((floor.powerTariff_1 ?: 0f) > 0) {
            findViewById<EditText>(id.tariff_price_1_edit_text).apply {
                formatTariffPrice(this, floor.powerTariff_1)
            }
        }
    }

    /**
     * true shows row 2, fills it when the stored price is positive and focuses it; false hides the
     * row and leaves its text unchanged.
     */
    fun initTariff2(openKeyboard: Boolean) {
        if (openKeyboard) {
            findViewById<TextView>(id.tariff_name_2_text_view).visibility = View.VISIBLE
            findViewById<RelativeLayout>(id.tariff_price_2_layout).visibility = View.VISIBLE

            if ((floor.powerTariff_2 ?: 0f) > 0) {
                findViewById<EditText>(id.tariff_price_2_edit_text).apply {
                    formatTariffPrice(this, floor.powerTariff_2)
                }
            }

            findViewById<EditText>(id.tariff_price_2_edit_text).requestFocus()
        } else {
            findViewById<TextView>(id.tariff_name_2_text_view).visibility = View.GONE
            findViewById<RelativeLayout>(id.tariff_price_2_layout).visibility = View.GONE
        }
    }

    /**
     * Same as initTariff2, for row 3.
     */
    fun initTariff3(openKeyboard: Boolean) {
        if (openKeyboard) {
            findViewById<TextView>(id.tariff_name_3_text_view).visibility = View.VISIBLE
            findViewById<RelativeLayout>(id.tariff_price_3_layout).visibility = View.VISIBLE

            if ((floor.powerTariff_3 ?: 0f) > 0) {
                findViewById<EditText>(id.tariff_price_3_edit_text).apply {
                    formatTariffPrice(this, floor.powerTariff_3)
                }
            }

            findViewById<EditText>(id.tariff_price_3_edit_text).requestFocus()
        } else {
            findViewById<TextView>(id.tariff_name_3_text_view).visibility = View.GONE
            findViewById<RelativeLayout>(id.tariff_price_3_layout).visibility = View.GONE
        }
    }

    fun addTariff1ParamIfChanged(builder: FloorDeviceParams.Builder) {

        // The unit and spaces are removed first so the text can be compared and parsed as a plain
        // number.
        val tariff1 = clearTariff(findViewById<EditText>(id.tariff_price_1_edit_text).text.toString())

        // add tariff 1 if changed
        if (floor.powerTariff_1 != tariff1.toFloatOrNull()) {
            builder.setPowerTariff_1(parseTariffPrice(tariff1))
        }
    }

    fun addTariff2ParamIfChanged(builder: FloorDeviceParams.Builder) {
        val tariff2 = clearTariff(findViewById<EditText>(id.tariff_price_2_edit_text).text.toString())

        // add tariff 2 if changed
        if (floor.powerTariff_2 != tariff2.toFloatOrNull()) {
            builder.setPowerTariff_2(parseTariffPrice(tariff2))
        }
    }

    /**
     * Removes the unit string and every space, e.g. "4.5 " followed by the unit becomes "4.5";
     * text without the unit only loses its spaces.
     */
    fun clearTariff(value: String) : String {
        return value.replace(getString(R.string.energy_statistics_money_total_for_period_unit), "").replace(" ", "")
    }

    /**
     * Uses Float.toString, so 5f is shown as "5.0" followed by a space and the unit; null clears
     * the field.
     */
    fun formatTariffPrice(edit: EditText, value: Float?) {

        edit.apply {
            if (value == null) {
                setText("")
            } else {
                setText(
                    "$value ${getString(R.string.energy_statistics_money_total_for_period_unit)}"
                )
            }
        }
    }

    /**
     * Blank text gives 0; other text goes through String.toFloat, which throws
     * NumberFormatException if it is not a number.
     */
    fun parseTariffPrice(value: CharSequence) : Float {
        return if (value.isBlank()) 0f else value.toString().toFloat()
    }

    /**
     * Removes the unit while the field has focus and restores it on blur.
     */
    inner class EditTextFocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            val edit = view as EditText

            if (hasFocus) {
                edit.apply {
                    setText(clearTariff(text.toString()))
                }
            } else {
                // Only the unit is removed before parsing; text that does not parse becomes null,
                // and formatTariffPrice then clears the field.
                formatTariffPrice(
                    edit,
                    edit.text.toString()
                        .replace(getString(R.string.energy_statistics_money_total_for_period_unit), "")
                        .toFloatOrNull()
                )
            }
        }
    }

    /**
     * The highlight is cleared while the wheel moves and set on the item it stops at.
     */
    inner class CablePowerScrollStateChangeListener : DiscreteScrollView.ScrollStateChangeListener<WheelPickerAdapter.ViewHolder> {
        override fun onScrollStart(currentItemHolder: WheelPickerAdapter.ViewHolder, adapterPosition: Int) {
            cablePowerPickerAdapter.apply {
                // -1 matches no position, so no item is drawn as selected while scrolling.
                selectedItemPosition = -1
                notifyItemChanged(adapterPosition)
            }
        }

        override fun onScrollEnd(currentItemHolder: WheelPickerAdapter.ViewHolder, adapterPosition: Int) {
            cablePowerPickerAdapter.apply {
                selectedItemPosition = adapterPosition
                notifyItemChanged(adapterPosition)
            }
        }

        /**
         * Intermediate positions are not tracked; only the start and end of a scroll change the
         * highlight.
         */
        override fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: WheelPickerAdapter.ViewHolder?, newCurrent: WheelPickerAdapter.ViewHolder?) { }
    }

    /**
     * Limits a price to a set number of digits before and after the dot, with both limits read
     * from resources.
     */
    inner class TariffInputFilter() : InputFilter {
        var decimalBefore = 0
        var decimalAfter = 0

        init {
            decimalBefore = resources.getInteger(R.integer.statistic_energy_tariff_digits_before_point)
            decimalAfter = resources.getInteger(R.integer.statistic_energy_tariff_digits_after_point)
        }

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            // Any text that contains the unit is accepted as is, which lets formatTariffPrice
            // write the formatted price through this filter.
            if (source.contains(getString(R.string.energy_statistics_money_total_for_period_unit))) {
                return null
            }

            // Builds the text the field would hold if the edit were accepted, by splicing the new
            // characters into the current text.
            val stringBuilder = StringBuilder(dest as CharSequence)
            stringBuilder.replace(dstart, dend, source.subSequence(start, end).toString())

            val newText = stringBuilder.toString()

            // Returning null accepts the edit unchanged; returning "" drops the typed characters;
            // any other value replaces them.
            return when {

                // a lone dot gets a leading zero
                newText == "." -> {
                    "0."
                }

                // with a dot
                newText.indexOf('.') != -1 -> {
                    // With limits of 3 before and 2 after the dot, "12.34" is accepted and
                    // "12.345" or "1234.5" is rejected.
                    val beforeComma = newText.substring(
                        0,
                        newText.indexOf('.')
                    )
                    val afterComma = newText.substring(
                        newText.indexOf('.') + 1,
                        newText.length
                    )

                    // Each part is checked only by its length; characters are not checked here.
                    if (beforeComma.length > decimalBefore || afterComma.length > decimalAfter) "" else null
                }

                // without a dot
                newText.length > decimalBefore -> {
                    ""
                }

                // allow
                else -> {
                    null
                }
            }
        }
    }
}
