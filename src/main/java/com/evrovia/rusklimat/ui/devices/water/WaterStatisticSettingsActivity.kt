/*
 * Lets the user edit up to three water device price tariffs and sends the changed values to the
 * device over TCP. onCreate reads the device from the "water" intent extra, derives tariffState
 * from which tariffs are positive, shows the matching rows with filled prices, and attaches click
 * listeners and input filters. addParams fills a params builder according to tariffState, and
 * updateParams wraps it with the device uid and commandId and sends it. Incoming TCP commands
 * refresh baseWater from AppSession and close the screen when the device is gone or a reply
 * carries commandId.
 */
package com.evrovia.rusklimat.ui.devices.water

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned

import com.annimon.stream.Objects
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.BaseWaterDeviceParams
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.network.models.tcp.request.DeviceParams
import com.evrovia.rusklimat.network.models.tcp.request.UpdateDeviceTcpRequest
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import kotlinx.android.synthetic.main.activity_water_statistic_settings.*

import ru.rusklimat.ballu.R
import unnamed.WaterTariffClickListener

class WaterStatisticSettingsActivity : BaseTcpActivity() {

    lateinit var baseWater: BaseWater
    /**
     * Number of visible tariff rows; addParams uses it to decide which tariffs are compared and
     * which are forced to zero.
     */
    lateinit var tariffState: TariffState
    /**
     * Sent with the request in updateParams and matched against incoming command ids; while null,
     * no reply closes the screen.
     */
    var commandId: String? = null

    override fun getContentResourcesId() = R.layout.activity_water_statistic_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)
        setTitle(null)

        // Throws if the extra is missing, so the screen cannot open without a device.
        baseWater = intent.getParcelableExtra("water")!!

        // A tariff counts only when non-null and above zero; with tariff 2 = 0 and tariff 3 = 5,
        // hasTariff3 is checked first, so the state is TARIFF_1_2_3.
        val hasTariff2 = baseWater.powerTariff_2 != null && baseWater.powerTariff_2!! > 0
        val hasTariff3 = baseWater.powerTariff_3 != null && baseWater.powerTariff_3!! > 0

        tariffState = when {
            hasTariff3 -> TariffState.TARIFF_1_2_3
            hasTariff2 -> TariffState.TARIFF_1_2
            else -> TariffState.TARIFF_1
        }

        // The leading space separates the suffix from the number; clearTariff later strips both
        // the unit and spaces.
        val priceUnit = " " + getString(R.string.energy_statistics_money_total_for_period_unit)
        tariff_price_1_til.suffixText = priceUnit
        tariff_price_2_til.suffixText = priceUnit
        tariff_price_3_til.suffixText = priceUnit

        // The add button is hidden at three tariffs and the remove button at one, which keeps the
        // row count between one and three.
        when (tariffState) {
            TariffState.TARIFF_1 -> {
                initTariff1()
                Objects.setGone(remove_image_button)
                Objects.setVisible(add_image_button)
            }
            TariffState.TARIFF_1_2 -> {
                initTariff1()
                initTariff2(true)
                Objects.setVisible(remove_image_button)
                Objects.setVisible(add_image_button)
            }
            TariffState.TARIFF_1_2_3 -> {
                initTariff1()
                initTariff2(true)
                initTariff3(true)
                Objects.setVisible(remove_image_button)
                Objects.setGone(add_image_button)
            }
        }

        add_image_button.setOnClickListener(WaterTariffClickListener(WaterTariffClickListener.ADD_CLICK, this))
        remove_image_button.setOnClickListener(WaterTariffClickListener(WaterTariffClickListener.REMOVE_CLICK, this))
        confirm_button.setOnClickListener(WaterTariffClickListener(WaterTariffClickListener.CONFIRM_CLICK, this))

        // Each field gets its own filter, which reads its digit limits from resources when it is
        // built.
        tariff_price_1_edit_text.filters = arrayOf<InputFilter>(TariffInputFilter())
        tariff_price_2_edit_text.filters = arrayOf<InputFilter>(TariffInputFilter())
        tariff_price_3_edit_text.filters = arrayOf<InputFilter>(TariffInputFilter())
    }

    fun initTariff1() {
        Objects.setVisible(tariff_name_1_text_view)
        Objects.setVisible(tariff_price_1_layout)

        // Only a positive stored price is prefilled; null or 0 leaves the field as it is.
        if ((baseWater.powerTariff_1 ?: 0F).compareTo(0F) > 0) {
            tariff_price_1_edit_text.setText(baseWater.powerTariff_1.toString())
        }
    }

    /**
     * Hiding a row keeps the text in its field.
     */
    fun initTariff2(appear: Boolean) {
        if (appear) {
            Objects.setVisible(tariff_name_2_text_view)
            Objects.setVisible(tariff_price_2_layout)

            if ((baseWater.powerTariff_2 ?: 0F).compareTo(0F) > 0) {
                tariff_price_2_edit_text.setText(baseWater.powerTariff_2.toString())
            }

            // In TARIFF_1_2_3, onCreate calls initTariff3 after this, so the third field ends up
            // with focus.
            tariff_price_2_edit_text.requestFocus()
        } else {
            Objects.setGone(tariff_name_2_text_view)
            Objects.setGone(tariff_price_2_layout)
        }
    }

    fun initTariff3(appear: Boolean) {
        if (appear) {
            Objects.setVisible(tariff_name_3_text_view)
            Objects.setVisible(tariff_price_3_layout)

            if ((baseWater.powerTariff_3 ?: 0F).compareTo(0F) > 0) {
                tariff_price_3_edit_text.setText(baseWater.powerTariff_3.toString())
            }

            tariff_price_3_edit_text.requestFocus()
        } else {
            Objects.setGone(tariff_name_3_text_view)
            Objects.setGone(tariff_price_3_layout)
        }
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // syncDevice and finish act on the activity, so the work runs on the UI thread.
        runOnUiThread {
            if (command.commandType == TcpCommandType.CHANGE_DEVICE
                    || command.commandType == TcpCommandType.DELETE_DEVICE
                    || command.commandType == TcpCommandType.GET_DEVICE) {
                syncDevice()
            }

            // Runs after syncDevice, so baseWater is refreshed before the screen closes on its own
            // reply.
            if (commandId != null && command.commandId == commandId) {
                finish()
            }
        }
    }

    // Refreshes the device from the session list, closes the screen if it is gone
    private fun syncDevice() {
        // Matches by uid and type; an entry with the same uid that is not BaseWater counts as
        // absent and closes the screen.
        val waterFromList = AppSession.getInstance().devices.firstOrNull {
            it.uid == baseWater.uid && it is BaseWater
        } as? BaseWater

        if (waterFromList != null) {
            baseWater = waterFromList
        } else {
            finish()
        }
    }

    enum class TariffState {
        TARIFF_1, TARIFF_1_2, TARIFF_1_2_3
    }

    fun parseTariffPrice(str: CharSequence): Float {
        // Blank gives 0, and "12.5" gives 12.5f; non-numeric text throws NumberFormatException.
        return if (str.isBlank()) 0F else str.toString().toFloat()
    }

    fun updateParams(params: BaseWaterDeviceParams) {
        val deviceParams = DeviceParams(baseWater.uid, params)
        val tcpRequest = UpdateDeviceTcpRequest(deviceParams)
        tcpRequest.setCommandId(commandId)
        sendTcpCommand(tcpRequest)
    }

    /**
     * "12.5 " plus the unit becomes "12.5".
     */
    fun clearTariff(str: String): String {
        return str
                .replace(getString(R.string.energy_statistics_money_total_for_period_unit), "")
                .replace(" ", "")
    }

    fun addTariff1ParamIfChanged(builder: BaseWaterDeviceParams.BaseWaterBuilder<*>) {
        val tariff1 = clearTariff(tariff_price_1_edit_text.text.toString())

        // Blank text parses to null, so a stored 3.0 with an empty field differs and sends 0F,
        // while a stored null with an empty field sends nothing.
        if (baseWater.powerTariff_1 != tariff1.toFloatOrNull()) {
            builder.setPowerTariff_1(parseTariffPrice(tariff1))
        }
    }

    fun addTariff2ParamIfChanged(builder: BaseWaterDeviceParams.BaseWaterBuilder<*>) {
        val tariff2 = clearTariff(tariff_price_2_edit_text.text.toString())

        if (baseWater.powerTariff_2 != tariff2.toFloatOrNull()) {
            builder.setPowerTariff_2(parseTariffPrice(tariff2))
        }
    }

    /**
     * Tariffs outside the current state are set to 0 on every call, even if already 0.
     */
    fun addParams(builder: BaseWaterDeviceParams.BaseWaterBuilder<*>) {
        when (tariffState) {
            TariffState.TARIFF_1 -> {
                addTariff1ParamIfChanged(builder)
                builder.setPowerTariff_2(0F)
                builder.setPowerTariff_3(0F)
            }
            TariffState.TARIFF_1_2 -> {
                addTariff1ParamIfChanged(builder)
                addTariff2ParamIfChanged(builder)
                builder.setPowerTariff_3(0F)
            }
            TariffState.TARIFF_1_2_3 -> {
                addTariff1ParamIfChanged(builder)
                addTariff2ParamIfChanged(builder)

                val tariff = clearTariff(tariff_price_3_edit_text.text.toString())

                if (baseWater.powerTariff_3 != tariff.toFloatOrNull()) {
                    builder.setPowerTariff_3(parseTariffPrice(tariff))
                }
            }
        }
    }

    /**
     * An inner class, so it can reach the activity's resources and getString.
     */
    inner class TariffInputFilter : InputFilter {

        val decimalBefore = resources.getInteger(R.integer.statistic_energy_tariff_digits_before_point)
        val decimalAfter = resources.getInteger(R.integer.statistic_energy_tariff_digits_after_point)

        /**
         * Builds the text as it would look after the edit; null accepts the edit, "" rejects the
         * inserted text.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val priceUnitPostfix = getString(R.string.energy_statistics_money_total_for_period_unit)
            // Input containing the unit is accepted unchecked.
            if (source.contains(priceUnitPostfix)) return null

            val toString = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()

            // Typing "." into an empty field yields "0.".
            if (toString == ".") {
                return "0."
            }

            // With limits of 3 and 2, "123.45" passes, while "1234.5" and "12.345" are rejected.
            if (toString.indexOf('.') != -1) {
                val before = toString.substring(0, toString.indexOf('.'))
                if (before.length > decimalBefore) {
                    return ""
                }

                val after = toString.substring(toString.indexOf('.') + 1, toString.length)
                if (after.length > decimalAfter) {
                    return ""
                }
            } else {
                if (toString.length > decimalBefore) {
                    return ""
                }
            }
            return null
        }
    }
}
