/*
 * Handles a choice among four water capacity buttons. Each instance is built with a fixed index
 * and the activity. Calling it clears the three other buttons, then passes the chosen button and
 * its matching WaterCapacity to the activity. The activity's views are the only shared state. In
 * each valid branch updateStateAndCapacity runs last, so the chosen button is never reset after it
 * is handed over.
 */
package unnamed

import com.evrovia.rusklimat.R
import com.evrovia.rusklimat.models.WaterCapacity
import com.evrovia.rusklimat.ui.devices.water.WaterSelectCapacityActivity
import com.evrovia.rusklimat.ui.views.WaterCapacityButton
import kotlin.jvm.internal.Lambda

/* Selects one water capacity button, resets the other three and updates the activity's capacity; id picks the button (0 = 30, 1 = 50, 2 = 80, 3 = 100). */
class WaterSelectCapacityLambda(private val id: Int, private val activity: WaterSelectCapacityActivity) : Lambda<Unit>(0), () -> Unit {

  /**
   * Each call looks up the buttons again with findViewById instead of keeping them, so it always
   * acts on the activity's current views.
   */
  override fun invoke(): Unit {
    // The activity's layout must hold all four capacity buttons. A missing button id makes the
    // call on it fail.
    when (this.id) {
      // Example: id 0 resets the 50, 80 and 100 buttons, then passes the 30 button with
      // CAPACITY_30.
      0 -> {
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_50_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_80_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_100_button).setState(false)
        // setState is never called on the chosen button here, so its state is left to
        // updateStateAndCapacity.
        this.activity.updateStateAndCapacity(this.activity.findViewById<WaterCapacityButton>(R.id.capacity_30_button), WaterCapacity.CAPACITY_30)
      }
      1 -> {
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_30_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_80_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_100_button).setState(false)
        this.activity.updateStateAndCapacity(this.activity.findViewById<WaterCapacityButton>(R.id.capacity_50_button), WaterCapacity.CAPACITY_50)
      }
      2 -> {
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_30_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_50_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_100_button).setState(false)
        this.activity.updateStateAndCapacity(this.activity.findViewById<WaterCapacityButton>(R.id.capacity_80_button), WaterCapacity.CAPACITY_80)
      }
      // Any id outside 0 to 3 reaches the else branch below, which throws NullPointerException.
      3 -> {
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_30_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_50_button).setState(false)
        this.activity.findViewById<WaterCapacityButton>(R.id.capacity_80_button).setState(false)
        this.activity.updateStateAndCapacity(this.activity.findViewById<WaterCapacityButton>(R.id.capacity_100_button), WaterCapacity.CAPACITY_100)
      }
      else -> throw NullPointerException()
    }
  }
}
