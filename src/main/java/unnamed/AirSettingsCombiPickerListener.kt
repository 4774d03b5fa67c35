package unnamed

import android.widget.NumberPicker

import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.ui.devices.air.AirSettingsCombiActivity
import com.evrovia.rusklimat.ui.views.AppNumberPicker

/** Copies a picker's value to the indoor or outdoor speed picker of [AirSettingsCombiActivity]; [id] selects the target. */
class AirSettingsCombiPickerListener(val id: Int, val activity: AirSettingsCombiActivity) : NumberPicker.OnValueChangeListener {

    /**
     * The old and new values (oldVal, newVal) are ignored, and the source picker's current value
     * is copied instead.
     */
    override fun onValueChange(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {
        when (id) {
            // Id 0 writes into the indoor picker and id 1 into the outdoor one. Any other id
            // throws NullPointerException.
            0 -> activity.findViewById<AppNumberPicker>(R.id.indoor_speed_number_picker).value = numberPicker.value
            1 -> activity.findViewById<AppNumberPicker>(R.id.outdoor_speed_number_picker).value = numberPicker.value
            else -> throw NullPointerException()
        }
    }
}
