/*
 * Routes a click to the activity's start-time or stop-time picker according to the id fixed at
 * construction; any other id throws NullPointerException.
 */
package unnamed

import android.view.View
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsTimerActivity

public class AcBTimerTimeClickListener(public val id: Int, public val activity: AcBSettingsTimerActivity) : View.OnClickListener {
  public override fun onClick(view: View) {
    when (id) {
      0 -> activity.selectStartTime()
      1 -> activity.selectStopTime()
      else -> throw java.lang.NullPointerException()
    }
  }
}
