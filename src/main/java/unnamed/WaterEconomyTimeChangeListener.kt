package unnamed

import android.widget.NumberPicker
import com.evrovia.rusklimat.ui.devices.water.WaterEconomyModeInfoActivity

/**
 * captured is an offset added to the picker's new value. For example, captured 6 and newVal 2 set
 * the time to 8. id 0 writes morningTime and id 1 writes eveningTime.
 */
class WaterEconomyTimeChangeListener(val id: Int, val captured: Int, val receiver: Any) :
    NumberPicker.OnValueChangeListener {
    override fun onValueChange(numberPicker: NumberPicker?, oldVal: Int, newVal: Int) {
        when (this.id) {
            0 ->
         (this.receiver as WaterEconomyModeInfoActivity)
             .morningTime = (this.captured + newVal)
            1 ->
                (this.receiver as WaterEconomyModeInfoActivity).eveningTime = (this.captured + newVal)
            else ->
                throw NullPointerException()
        }
    }
}
