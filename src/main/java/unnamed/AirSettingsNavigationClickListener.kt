/*
 * Dispatches a click on the air settings screen by the constructor id. Ids 0, 1 and 3 start the
 * time, timer or combi settings screen and pass the activity's current air device under the
 * "device" extra. Id 2 hands off to the activity's filter-expiration settings, and any other id
 * throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.ui.devices.air.AirSettingsActivity
import com.evrovia.rusklimat.ui.devices.air.AirSettingsCombiActivity
import com.evrovia.rusklimat.ui.devices.air.AirSettingsTimeActivity
import com.evrovia.rusklimat.ui.devices.air.AirSettingsTimerActivity

public class AirSettingsNavigationClickListener(public val id: Int, public val activity: AirSettingsActivity) : View.OnClickListener {
  public override fun onClick(view: View) {
    when (id) {
      0 -> {
        // The !! throws NullPointerException when the activity holds no device, so no intent is
        // built or started in that case.
        val valueAir: Air = activity.air!!
        val valueIntent: Intent = Intent(activity, AirSettingsTimeActivity::class.java)
        valueIntent.putExtra("device", valueAir)
        activity.startActivity(valueIntent)
      }
      1 -> {
        val valueAir: Air = activity.air!!
        val valueIntent: Intent = Intent(activity, AirSettingsTimerActivity::class.java)
        valueIntent.putExtra("device", valueAir)
        activity.startActivity(valueIntent)
      }
      2 -> activity.openFilterExpirationDaysSettings()
      3 -> {
        val valueAir: Air = activity.air!!
        val valueIntent: Intent = Intent(activity, AirSettingsCombiActivity::class.java)
        valueIntent.putExtra("device", valueAir)
        activity.startActivity(valueIntent)
      }
      else -> throw java.lang.NullPointerException()
    }
  }
}
