package unnamed

import android.widget.NumberPicker
import com.evrovia.rusklimat.ui.devices.water.WaterEconomyModeInfoActivity

/**
 * minHour is an offset added to the picker's new value. For example, minHour 6 and newVal 2 set
 * the time to 8. id 0 writes morningTime and id 1 writes eveningTime.
 */
class WaterEconomyTimeChangeListener(val id: Int, val minHour: Int, val activity: WaterEconomyModeInfoActivity) :
    NumberPicker.OnValueChangeListener {
    override fun onValueChange(numberPicker: NumberPicker?, oldVal: Int, newVal: Int) {
        when (this.id) {
            0 ->
         this.activity
             .morningTime = (this.minHour + newVal)
            1 ->
                this.activity.eveningTime = (this.minHour + newVal)
            else ->
                throw NullPointerException()
        }
    }
}
