/*
 * Lets the two goal temperature radio buttons of the water calendar slots fragment ask for a
 * confirmation alert instead of switching directly. When the finger is lifted, a button whose goal
 * differs from fragment.currentTempGoal passes its own resource id to showTempChangingAlert. Any
 * other id throws NullPointerException.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTemp
import com.evrovia.rusklimat.ui.devices.water.WaterCalendarSlotsFragment
import ru.rusklimat.ballu.R

/**
 * Ids 0 and 1 belong to the 55 and 75 goal radio buttons.
 */
class WaterCalendarGoalTempTouchListener(private val id: Int, val fragment: WaterCalendarSlotsFragment) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {

        when(id) {
            0 -> run {
                // Only ACTION_UP counts, so one tap gives one alert, and touching the goal already
                // in use shows nothing.
                if (event.action == MotionEvent.ACTION_UP && fragment.currentTempGoal != LocalWaterCalendarTemp.TEMP_1) {
                    fragment.showTempChangingAlert(R.id.goal_temp_55_radio_button)
                }
            }
            1 -> run {
                if (event.action == MotionEvent.ACTION_UP && fragment.currentTempGoal != LocalWaterCalendarTemp.TEMP_2) {
                    fragment.showTempChangingAlert(R.id.goal_temp_75_radio_button)
                }
            }
            else -> {
                throw NullPointerException()
            }
        }
        // Returning true consumes every event, so the radio button's own touch handling does not
        // run.
        return true
    }
}
