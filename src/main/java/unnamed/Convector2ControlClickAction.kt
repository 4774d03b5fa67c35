package unnamed

import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2DeviceParams
import com.evrovia.rusklimat.ui.devices.convector.Convector2ControlFragment

/**
 * Each id toggles one switch of [fragment]. The sent state is the opposite of the current one, so
 * an enabled child lock sends OFF. Other ids throw NullPointerException.
 */
class Convector2ControlClickAction(val id: Int, val fragment: Convector2ControlFragment)
    : Function0<Unit> {
    override fun invoke(): Unit {
        when (this.id) {
            0 -> {
                val checked = if (fragment.enabledChildLock()) State.OFF else State.ON
                // A fresh builder carries only the toggled field, so each click sends a single
                // setting through updateParams.
                val params = Convector2DeviceParams.Builder().setChildLock(checked).build()
                fragment.updateParams(params)
                return Unit
            }
            1 -> {
                val checked = if (fragment.enabledMute()) State.OFF else State.ON
                val params = Convector2DeviceParams.Builder().setMute(checked).build()
                fragment.updateParams(params)
                return Unit
            }
            2 -> {
                val checked = if (fragment.enabledOpenWindow()) State.OFF else State.ON
                val params = Convector2DeviceParams.Builder().setWindowOpen(checked).build()
                fragment.updateParams(params)
                return Unit
            }
            else ->
                throw NullPointerException()
        }
    }
}
