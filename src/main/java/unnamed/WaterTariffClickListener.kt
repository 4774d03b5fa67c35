/*
 * Drives the tariff editor of the water statistics settings screen: id 0 adds a tariff row, id 1
 * removes the last one, and id 2 sends the settings to the device. Add and remove move
 * activity.tariffState one step through TARIFF_1, TARIFF_1_2 and TARIFF_1_2_3. They also show or
 * hide the add and remove buttons to match, so the state field and the visible buttons must change
 * together. Confirm stamps a new commandId and lets the activity fill a builder chosen by device
 * type.
 */
package unnamed

import android.view.View
import android.widget.ImageButton

import com.annimon.stream.Objects
import com.google.android.material.textfield.TextInputEditText
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.centurio.CenturioDeviceParams
import com.evrovia.rusklimat.network.models.devices.centurio2.Centurio2DeviceParams
import com.evrovia.rusklimat.network.models.devices.splendor.SplendorDeviceParams
import com.evrovia.rusklimat.network.models.devices.splendor2.Splendor2DeviceParams
import com.evrovia.rusklimat.ui.devices.water.WaterStatisticSettingsActivity

/**
 * The id is meant to be one of the companion constants; any other value makes onClick throw
 * NullPointerException.
 */
internal class WaterTariffClickListener(private val id: Int, private val activity: WaterStatisticSettingsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                // From TARIFF_1 the second row is shown, and from TARIFF_1_2 the third. In
                // TARIFF_1_2_3 the click does nothing.
                when (activity.tariffState) {
                    WaterStatisticSettingsActivity.TariffState.TARIFF_1 -> {
                        activity.initTariff2(true)
                        Objects.setVisible(activity.findViewById<ImageButton>(R.id.remove_image_button))
                        activity.tariffState = WaterStatisticSettingsActivity.TariffState.TARIFF_1_2
                    }
                    WaterStatisticSettingsActivity.TariffState.TARIFF_1_2 -> {
                        activity.initTariff3(true)
                        Objects.setVisible(activity.findViewById<ImageButton>(R.id.remove_image_button))
                        // Here v is the add button itself. It is hidden once three tariffs are
                        // shown, so a fourth cannot be requested.
                        Objects.setGone(v)
                        activity.tariffState = WaterStatisticSettingsActivity.TariffState.TARIFF_1_2_3
                    }
                    else -> {}
                }
            }
            1 -> {
                // Remove undoes the last add. From TARIFF_1_2 it hides row 2 and the remove button
                // (v) itself. From TARIFF_1_2_3 it hides row 3 and keeps remove visible. In both
                // cases the add button reappears.
                when (activity.tariffState) {
                    WaterStatisticSettingsActivity.TariffState.TARIFF_1_2 -> {

                        activity.initTariff2(false)
                        Objects.setVisible(activity.findViewById<ImageButton>(R.id.add_image_button))
                        Objects.setGone(v)
                        activity.tariffState = WaterStatisticSettingsActivity.TariffState.TARIFF_1
                        // The removed tariff's price is cleared so that a later add starts from an
                        // empty field.
                        activity.findViewById<TextInputEditText>(R.id.tariff_price_2_edit_text).setText(null)
                    }
                    WaterStatisticSettingsActivity.TariffState.TARIFF_1_2_3 -> {

                        activity.initTariff3(false)
                        Objects.setVisible(activity.findViewById<ImageButton>(R.id.add_image_button))
                        activity.tariffState = WaterStatisticSettingsActivity.TariffState.TARIFF_1_2
                        activity.findViewById<TextInputEditText>(R.id.tariff_price_3_edit_text).setText(null)
                    }
                    else -> {}
                }
            }
            2 -> {
                // The current time in milliseconds, as text, serves as the command id; two clicks
                // within the same millisecond would get the same id.
                activity.commandId = System.currentTimeMillis().toString()
                // The device type selects the params builder; unknown types fall back to Centurio
                when (activity.baseWater.type) {
                    // addParams is called with four different builder types, so the activity must
                    // accept each of them.
                    DeviceType.CENTURIO -> activity.updateParams(CenturioDeviceParams.Builder().apply { activity.addParams(this) }.build())
                    DeviceType.CENTURIO2 -> activity.updateParams(Centurio2DeviceParams.Builder().apply { activity.addParams(this) }.build())
                    DeviceType.SPLENDOR -> activity.updateParams(SplendorDeviceParams.Builder().apply { activity.addParams(this) }.build())
                    DeviceType.SPLENDOR2 -> activity.updateParams(Splendor2DeviceParams.Builder().apply { activity.addParams(this) }.build())
                    else -> activity.updateParams(CenturioDeviceParams.Builder().apply { activity.addParams(this) }.build())
                }
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * Names for the ids that onClick accepts: ADD_CLICK, REMOVE_CLICK and CONFIRM_CLICK match
     * branches 0, 1 and 2.
     */
    companion object {
        const val ADD_CLICK = 0
        const val REMOVE_CLICK = 1
        const val CONFIRM_CLICK = 2
    }
}
