/*
 * Handles clicks on the floor statistic settings screen. Ids 0 and 1 add or remove a tariff by
 * moving the activity's tariffState through TARIFF_1, TARIFF_1_2 and TARIFF_1_2_3, and show or
 * hide the add and remove buttons to match. Ids 2 and 3 move the cable power picker one position
 * back or forward and keep the adapter's selection on the shown item. Id 4 syncs with the server
 * and closes the screen. Any other id throws NullPointerException on click.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.ui.devices.floor.FloorStatisticSettingsActivity
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * One listener class serves several views. id picks the action.
 */
class FloorStatisticSettingsClickHandler(private val id: Int, val activity: FloorStatisticSettingsActivity) : View.OnClickListener {

    override fun onClick(v: View) {

        when(id) {
            0 -> run {
                with(activity) {
                    // Add steps up one level: TARIFF_1 goes to TARIFF_1_2 and TARIFF_1_2 to
                    // TARIFF_1_2_3, and in TARIFF_1_2_3 the click does nothing.
                    when (tariffState) {
                        FloorStatisticSettingsActivity.TariffState.TARIFF_1 -> {
                            initTariff2(true)
                            findViewById<ImageButton>(R.id.remove_image_button).visibility = View.VISIBLE
                            tariffState = FloorStatisticSettingsActivity.TariffState.TARIFF_1_2
                        }
                        FloorStatisticSettingsActivity.TariffState.TARIFF_1_2 -> {
                            initTariff3(true)
                            findViewById<ImageButton>(R.id.remove_image_button).visibility = View.VISIBLE
                            // v is the clicked add button; it is hidden once the third tariff is
                            // shown.
                            v.visibility = View.GONE
                            tariffState = FloorStatisticSettingsActivity.TariffState.TARIFF_1_2_3
                        }
                        else -> {
                        }
                    }
                }
            }
            1 -> run {
                with(activity) {
                    // Remove steps down one level; at TARIFF_1 the click does nothing, so the
                    // first tariff always stays.
                    when (tariffState) {
                        FloorStatisticSettingsActivity.TariffState.TARIFF_1_2 -> {
                            initTariff2(false)
                            findViewById<ImageButton>(R.id.add_image_button).visibility = View.VISIBLE
                            // v is the clicked remove button, hidden here because only one tariff
                            // is left.
                            v.visibility = View.GONE
                            tariffState = FloorStatisticSettingsActivity.TariffState.TARIFF_1
                            // The removed tariff's price field is emptied so its old value is not
                            // kept.
                            findViewById<EditText>(R.id.tariff_price_2_edit_text).setText(null)
                        }
                        FloorStatisticSettingsActivity.TariffState.TARIFF_1_2_3 -> {
                            initTariff3(false)
                            findViewById<ImageButton>(R.id.add_image_button).visibility = View.VISIBLE
                            tariffState = FloorStatisticSettingsActivity.TariffState.TARIFF_1_2
                            findViewById<EditText>(R.id.tariff_price_3_edit_text).setText(null)
                        }
                        else -> {
                        }
                    }
                }
            }
            2 -> run {
                // The guard keeps the index from going below 0; for example, at item 3 the
                // selection on 3 is cleared, the view scrolls to 2 and item 2 is selected.
                if (activity.findViewById<DiscreteScrollView>(R.id.cable_power_recycler_view).currentItem != 0) {
                    // The old item is cleared before the new one is selected, so only one item
                    // stays selected.
                    activity.cablePowerPickerAdapter.clearSelectedItem(activity.findViewById<DiscreteScrollView>(R.id.cable_power_recycler_view).currentItem)
                    val currentIndex = activity.findViewById<DiscreteScrollView>(R.id.cable_power_recycler_view).currentItem - 1
                    activity.findViewById<DiscreteScrollView>(R.id.cable_power_recycler_view).scrollToPosition(currentIndex)
                    activity.cablePowerPickerAdapter.selectItem(currentIndex)
                }
            }
            3 -> run {
                activity.cablePowerPickerAdapter.clearSelectedItem(activity.findViewById<DiscreteScrollView>(R.id.cable_power_recycler_view).currentItem)
                // For example, at item 3 the selection on 3 is cleared, the view scrolls to 4 and
                // item 4 is selected.
                val currentIndex = activity.findViewById<DiscreteScrollView>(R.id.cable_power_recycler_view).currentItem + 1
                activity.findViewById<DiscreteScrollView>(R.id.cable_power_recycler_view).scrollToPosition(currentIndex)
                activity.cablePowerPickerAdapter.selectItem(currentIndex)
            }
            4 -> run {
                with(activity) {
                    // The sync is started before finish(), while the activity's fields are still
                    // available.
                    syncDataWithServer()

                    finish()
                }
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
