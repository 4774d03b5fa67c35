/*
 * Handles clicks on the copy-weekdays screen. Ids 0 to 2 overwrite the adapter's checkedItems for
 * keys 0 through 6 (all days, the first five, or the last two) and then notify the adapter so the
 * list redraws. Id 3 gathers the checked entries into a result intent and finishes the activity.
 * Any other id throws NullPointerException.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.evrovia.rusklimat.network.models.devices.calendar.CalendarWeekday
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysActivity
import com.evrovia.rusklimat.ui.devices.calendar.CalendarCopyWeekDaysAdapter

public class CalendarCopyWeekDaysClickListener(public val id: Int, public val activity: CalendarCopyWeekDaysActivity) : View.OnClickListener {
  public override fun onClick(view: View) {
    when (id) {
      0 -> {
        var key: Int = 0
        // Seven keys, one per day; each put replaces that key's previous state, so a preset
        // discards any selection made by hand.
        val size: Int = 7
        while (key < size) {
          activity.calendarCopyWeekDaysAdapter.checkedItems.put(key, true)
          key = key + 1
        }
        activity.calendarCopyWeekDaysAdapter.notifyAllAboutChangingWithDataSet()
      }
      1 -> {
        var key: Int = 0
        val size: Int = 7
        // Weekdays (0..4) checked, weekend unchecked
        while (key < size) {
          activity.calendarCopyWeekDaysAdapter.checkedItems.put(key, key < 5)
          key = key + 1
        }
        activity.calendarCopyWeekDaysAdapter.notifyAllAboutChangingWithDataSet()
      }
      2 -> {
        var key: Int = 0
        val size: Int = 7
        // Weekend (5..6) checked, weekdays unchecked
        while (key < size) {
          activity.calendarCopyWeekDaysAdapter.checkedItems.put(key, key >= 5)
          key = key + 1
        }
        activity.calendarCopyWeekDaysAdapter.notifyAllAboutChangingWithDataSet()
      }
      3 -> {
        val intent: Intent = Intent()
        val adapter: CalendarCopyWeekDaysAdapter = activity.calendarCopyWeekDaysAdapter
        val result: ArrayList<CalendarWeekday?> = arrayListOf<CalendarWeekday?>()
        var index: Int = 0
        // Walks checkedItems by position; keyAt turns each position back into the key that is
        // passed to getItem.
        while (index < adapter.checkedItems.size()) {
            if (adapter.checkedItems.get(index)) {
                result.add(adapter.getItem(adapter.checkedItems.keyAt(index)) as CalendarWeekday?)
            }
            index++
        }
        // Each added entry is cast to CalendarWeekday and may be null, and the list travels to the
        // caller under "selected_calendar_days".
        intent.putParcelableArrayListExtra("selected_calendar_days", result)
        // -1 is Activity.RESULT_OK, so the calling screen treats the returned days as a confirmed
        // selection.
        activity.setResult(-1, intent)
        activity.finish()
      }
      else -> throw java.lang.NullPointerException()
    }
  }
}
