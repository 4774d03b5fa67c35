/*
 * Turns clicks on the convector control screen into fragment calls. The calendar and timer toggles
 * build a Convector2DeviceParams holding only the fields to change and pass it to updateParams.
 * The calendar and settings actions start another screen with the fragment's current convector2.
 * The remaining ids call turnOnOff or updateMode with a fixed mode.
 */
package unnamed

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evrovia.rusklimat.models.CalendarLaunchMode
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2DeviceParams
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2HeatMode
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2Mode
import com.evrovia.rusklimat.ui.devices.calendar.CalendarActivity
import com.evrovia.rusklimat.ui.devices.convector.Convector2ControlFragment
import com.evrovia.rusklimat.ui.devices.convector.Convector2SettingsActivity
import com.evrovia.rusklimat.ui.devices.water.ScheduleAction

/**
 * One listener type serves several views: id selects the action. Ids outside 0..8 throw
 * NullPointerException.
 */
public class Convector2ControlClickListener(public val id: Int, public val fragment: Convector2ControlFragment) : View.OnClickListener {
  public override fun onClick(view: View) {
    when (id) {
      0 -> {
        val valueCalendar: State = if (fragment.enabledCalendar()) {
            State.OFF
        } else {
            State.ON
        }
        // The new calendar state is the opposite of the current one: on becomes OFF, off becomes
        // ON.
        val builder: Convector2DeviceParams.Builder = Convector2DeviceParams.Builder().setCalendar(valueCalendar)
        val valueHeatMode: Convector2HeatMode = Convector2HeatMode.AUTO
        val valueHeatMode2: Convector2HeatMode = fragment.convector2.heatMode
        // Heat mode is sent only when it is not already AUTO, so after either toggle the device
        // ends in AUTO without resending an unchanged field.
        if (valueHeatMode != valueHeatMode2) {
            builder.setHeatMode(Convector2HeatMode.AUTO)
        }
        // Switching the calendar off also forces COMFORT mode; switching it on leaves the mode as
        // it is.
        if (State.OFF == valueCalendar) {
            builder.setMode(Convector2Mode.COMFORT)
        }
        val valueParams: Convector2DeviceParams = builder.build()
        fragment.updateParams(valueParams)
      }
      1 -> {
        val valueTimer: State = if (fragment.enabledTimer()) {
            State.OFF
        } else {
            State.ON
        }
        // The timer toggle sends the device's current hours and minutes together with the new
        // timer state.
        val valueParams: Convector2DeviceParams = Convector2DeviceParams.Builder().setTimer(valueTimer).setHours(fragment.convector2.getHours()).setMinutes(fragment.convector2.getMinutes()).build()
        fragment.updateParams(valueParams)
      }
      2 -> {
        // requireActivity throws IllegalStateException when the fragment is detached, whereas the
        // !! in case 5 throws NullPointerException.
        val activity: FragmentActivity = fragment.requireActivity()
        val calendarIntent: Intent = CalendarActivity.getIntent(activity, CalendarLaunchMode.CONVECTOR_2_CALENDAR_SLOTS, fragment.convector2, ScheduleAction.INITIALIZE)
        fragment.startActivity(calendarIntent)
      }
      3 -> fragment.turnOnOff()
      4 -> fragment.turnOnOff()
      5 -> {
        val activity: FragmentActivity = fragment.activity!!
        val valueDevice: Convector2 = fragment.convector2
        val valueIntent: Intent = Intent(activity, Convector2SettingsActivity::class.java)
        valueIntent.putExtra("device", valueDevice)
        fragment.startActivity(valueIntent)
      }
      6 -> fragment.updateMode(Convector2Mode.COMFORT)
      7 -> fragment.updateMode(Convector2Mode.ECO)
      8 -> fragment.updateMode(Convector2Mode.NO_FROST)
      else -> throw java.lang.NullPointerException()
    }
  }
}
