/*
 * Turns a click on MainFragment into starting another screen through the fragment itself. Id 1
 * also passes the fragment's unregisterDevices to the intent builder.
 */
package unnamed

import android.view.View
import com.evrovia.rusklimat.ui.devices.add.DeviceAddActivity
import com.evrovia.rusklimat.ui.devices.unregister.UnregisterDevicesControlActivity
import com.evrovia.rusklimat.ui.main.MainFragment

/**
 * id 0 opens device adding, and id 1 opens control of unregistered devices. Any other id throws
 * NullPointerException.
 */
class MainFragmentClickListener(
    val id: Int,
    val fragment: MainFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.id) {
            0 -> {
                this.fragment.startActivity(
                    DeviceAddActivity.getIntent(this.fragment.requireActivity()))
                return
            }
            1 ->
            {
                // This reads the nullable activity, which is null while the fragment is detached.
                // Id 0 instead calls requireActivity, which throws IllegalStateException in that
                // case.
                val intent =
                    UnregisterDevicesControlActivity.getIntent(this.fragment.activity,
                    this.fragment.unregisterDevices)
                this.fragment.startActivity(intent)
                return
            }
            else ->
                throw NullPointerException()
        }
    }
}
