/*
 * Sets the convector 2 display screen's brightness mode when a toggle becomes checked, choosing
 * HALF or FULL by the actionId fixed at construction.
 */
package unnamed

import android.widget.CompoundButton

import com.evrovia.rusklimat.network.models.devices.convector2.Convector2BrightnessMode
import com.evrovia.rusklimat.ui.devices.convector.Convector2SelectDisplayActivity

class Convector2BrightnessCheckListener(private val actionId: Int, private val activity: Convector2SelectDisplayActivity) : CompoundButton.OnCheckedChangeListener{

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (this.actionId) {
            // Unchecking is ignored, so the mode keeps its last value.
            0 -> if (isChecked) {
                activity.brightnessMode = Convector2BrightnessMode.HALF
            }
            1 -> if (isChecked) {
                activity.brightnessMode = Convector2BrightnessMode.FULL
            }
        }
    }
}
