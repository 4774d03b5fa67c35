package unnamed

import android.view.View
import com.evrovia.rusklimat.ui.devices.ac.AcBSettingsTimerActivity

/**
 * Id 0 picks the start time, id 1 the stop time. Other ids throw NullPointerException.
 */
public class AcBTimerTimeClickListener(public val id: Int, public val owner: Any) : View.OnClickListener {
  public override fun onClick(view: View) {
    when (id) {
      0 -> (owner as AcBSettingsTimerActivity).selectStartTime()
      1 -> (owner as AcBSettingsTimerActivity).selectStopTime()
      else -> throw java.lang.NullPointerException()
    }
  }
}
