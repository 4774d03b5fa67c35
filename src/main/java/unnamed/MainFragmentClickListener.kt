package unnamed

import android.view.View
import com.evrovia.rusklimat.ui.devices.add.DeviceAddActivity
import com.evrovia.rusklimat.ui.devices.unregister.UnregisterDevicesControlActivity
import com.evrovia.rusklimat.ui.main.MainFragment

/**
 * id 0 opens device adding, and id 1 opens control of unregistered devices. captured must be a
 * MainFragment, and any other id throws NullPointerException.
 */
class MainFragmentClickListener(
    val id: Int,
    val captured: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.id) {
            0 -> {
                (this.captured as MainFragment).startActivity(
                    DeviceAddActivity.getIntent((this.captured as MainFragment).requireActivity()))
                return
            }
            1 ->
            {
                // After the cast, captured is read as a MainFragment, so unregisterDevices comes
                // from the fragment.
                val intent =
                    UnregisterDevicesControlActivity.getIntent((this.captured as MainFragment).activity,
                    this.captured.unregisterDevices)
                this.captured.startActivity(intent)
                return
            }
            else ->
                throw NullPointerException()
        }
    }
}
