/*
 * Maps clicks on the water calendar slots screen to the fragment: ids 0 to 2 open time selection
 * for slot one, two or three with the matching label resource, id 3 adds a new time, and other ids
 * throw NullPointerException.
 */
package unnamed

import android.view.View
import com.evrovia.rusklimat.models.water.LocalWaterCalendarTimeType
import com.evrovia.rusklimat.ui.devices.water.WaterCalendarSlotsFragment
import ru.rusklimat.ballu.R

public class WaterCalendarSlotsClickListener(public val id: Int, public val fragment: WaterCalendarSlotsFragment) : View.OnClickListener {
  public override fun onClick(view: View) {
    when (id) {
      0 -> fragment.selectTime(LocalWaterCalendarTimeType.TIME_1, R.string.water_calendar_time_label_1)
      1 -> fragment.selectTime(LocalWaterCalendarTimeType.TIME_2, R.string.water_calendar_time_label_2)
      2 -> fragment.selectTime(LocalWaterCalendarTimeType.TIME_3, R.string.water_calendar_time_label_3)
      3 -> fragment.addNewTime()
      else -> throw java.lang.NullPointerException()
    }
  }
}
