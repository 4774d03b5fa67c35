/*
 * Sends clicks with actionId 0 or 1 to the regency control fragment's updateDeviceOffState; any
 * other id does nothing.
 */
package unnamed

import android.view.View

import com.evrovia.rusklimat.ui.devices.water.RegencyControlFragment

class RegencyControlClickListener(private val actionId: Int, private val fragment: RegencyControlFragment) : View.OnClickListener{

    override fun onClick(v: View) {
        when (this.actionId) {
            0 -> fragment.updateDeviceOffState()
            1 -> fragment.updateDeviceOffState()
        }
    }
}
