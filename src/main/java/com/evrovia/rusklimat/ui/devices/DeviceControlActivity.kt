/*
 * Reads a device and its same-type list from the extras that getIntent writes, then picks a
 * control fragment by the device type and shows it. On resume, and after each TCP command, the
 * device field is replaced by the copy in AppSession.Loader.devices that has the same uid. A
 * missing copy finishes the activity at once, and an offline copy shows a non-cancellable alert
 * whose callback finishes it. Up and back go to the registered close listener when there is one.
 */
package com.evrovia.rusklimat.ui.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.network.models.devices.BaseWater
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.devices.ac.Ac
import com.evrovia.rusklimat.network.models.devices.ac_b.AcB
import com.evrovia.rusklimat.network.models.devices.air.Air
import com.evrovia.rusklimat.network.models.devices.convector.Convector
import com.evrovia.rusklimat.network.models.devices.convector2.Convector2
import com.evrovia.rusklimat.network.models.devices.convector_ce.ConvectorCE
import com.evrovia.rusklimat.network.models.devices.floor.Floor
import com.evrovia.rusklimat.network.models.devices.humidifier.Humidifier
import com.evrovia.rusklimat.network.models.devices.regency.Regency
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.ui.base.BaseTcpActivity
import com.evrovia.rusklimat.ui.devices.ac.AcBControlFragment
import com.evrovia.rusklimat.ui.devices.ac.AcControlFragment
import com.evrovia.rusklimat.ui.devices.air.AirControlFragment
import com.evrovia.rusklimat.ui.devices.convector.Convector2ControlFragment
import com.evrovia.rusklimat.ui.devices.convector.ConvectorCEControlFragment
import com.evrovia.rusklimat.ui.devices.convector.ConvectorControlFragment
import com.evrovia.rusklimat.ui.devices.floor.FloorControlFragment
import com.evrovia.rusklimat.ui.devices.humidifier.HumidifierControlFragment
import com.evrovia.rusklimat.ui.devices.water.Centurio2ControlFragment
import com.evrovia.rusklimat.ui.devices.water.CenturioControlFragment
import com.evrovia.rusklimat.ui.devices.water.RegencyControlFragment
import com.evrovia.rusklimat.ui.devices.water.SmartControlFragment
import com.evrovia.rusklimat.ui.devices.water.Splendor2ControlFragment
import com.evrovia.rusklimat.ui.devices.water.SplendorControlFragment
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.utils.DevicesUtils
import com.evrovia.rusklimat.utils.helpers.ToolbarHelper

import java.util.ArrayList

import ru.rusklimat.ballu.R

/**
 * Hosts the control fragment for one device, chosen by its type. Closes when the device
 * leaves the session list or goes offline.
 */
open class DeviceControlActivity : BaseTcpActivity() {

    /**
     * When set, it must be a BaseControlSeekBarDeviceFragment, because the up and back handlers
     * cast it to that class.
     */
    @JvmField
    var onCloseActivityPressedListener: OnCloseActivityPressedListener? = null

    /**
     * Null when the "devicesByType" extra is absent.
     */
    var devicesList: List<Device>? = null
    /**
     * Replaced by the session's copy in onResume and syncDevice, so it holds the latest state
     * read.
     */
    @JvmField
    var device: Device? = null

    override fun getContentResourcesId(): Int {
        return R.layout.activity_device_control
    }

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ToolbarHelper.setToolbarWithUpButton(this)

        title = null

        var fragment: Fragment? = null
        // extras!! throws if the intent carries no extras, and getIntent always adds them.
        device = intent.extras!!.getParcelable("device")
        devicesList = intent.getParcelableArrayListExtra("devicesByType")

        // A local val lets the smart cast work, because the field is a mutable var.
        val device = this.device
        if (device != null) {
            // type!! throws on a null type. Each branch casts the device to the class for its
            // type, so a device whose class does not match the type throws ClassCastException.
            fragment = when (device.type!!) {
                DeviceType.AC -> AcControlFragment.newInstance(device as Ac, devicesList)
                DeviceType.AC_B -> AcBControlFragment.newInstance(device as AcB)
                DeviceType.CONVECTOR -> ConvectorControlFragment.newInstance(device as Convector, devicesList)
                DeviceType.CONVECTOR_2 -> {
                    val bundle = Bundle().apply {
                        putParcelable("device", device as Convector2)
                        // The cast fails if devicesList is null, so these list-based branches need
                        // the extra to be present.
                        putParcelableArrayList("devicesByType", devicesList as ArrayList<Device>)
                    }
                    Convector2ControlFragment().apply { arguments = bundle }
                }
                DeviceType.HUMIDIFIER -> {
                    HumidifierControlFragment.newInstance(device as Humidifier, devicesList)
                }
                DeviceType.FLOOR -> FloorControlFragment.newInstance(device as Floor, devicesList)
                DeviceType.CONVECTOR_CE -> {
                    val bundle = Bundle().apply {
                        putParcelable("device", device as ConvectorCE)
                        putParcelableArrayList("devicesByType", devicesList as ArrayList<Device>)
                    }
                    ConvectorCEControlFragment().apply { arguments = bundle }
                }
                // SMART passes the device without a cast and without the list.
                DeviceType.SMART -> SmartControlFragment.newInstance(device)
                DeviceType.AIR, DeviceType.AIR2 -> {
                    val bundle = Bundle().apply {
                        putParcelable("device", device as Air)
                        putParcelableArrayList("devicesByType", devicesList as ArrayList<Device>)
                    }
                    AirControlFragment().apply { arguments = bundle }
                }
                // CENTURIO to REGENCY receive only the device, not the list.
                DeviceType.CENTURIO -> {
                    val bundle = Bundle()
                    bundle.putParcelable("device", device as BaseWater)
                    CenturioControlFragment().apply { arguments = bundle }
                }
                DeviceType.CENTURIO2 -> {
                    val bundle = Bundle()
                    bundle.putParcelable("device", device as BaseWater)
                    Centurio2ControlFragment().apply { arguments = bundle }
                }
                DeviceType.SPLENDOR -> {
                    val bundle = Bundle()
                    bundle.putParcelable("device", device as BaseWater)
                    SplendorControlFragment().apply { arguments = bundle }
                }
                DeviceType.SPLENDOR2 -> {
                    val bundle = Bundle()
                    bundle.putParcelable("device", device as BaseWater)
                    Splendor2ControlFragment().apply { arguments = bundle }
                }
                DeviceType.REGENCY -> {
                    // Assigns to the outer variable and yields it, so the value stored is the same
                    // as in the other branches.
                    fragment = RegencyControlFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("device", device as Regency)
                    fragment.arguments = bundle
                    fragment
                }
                else -> {
                    null
                }
            }
        }

        fragment?.let { showFragment(it) }
    }

    override fun onResume() {
        super.onResume()
        // device!! requires a device from the extras. Example: if the session copy has online OFF,
        // the alert shows and dismissing it finishes the activity. If no copy has that uid, the
        // activity finishes at once.
        DevicesUtils.getDeviceByIdOrNull<Device>(AppSession.Loader.devices, device!!.uid)?.let {
            device = it
            if (State.OFF == it.online) {
                AlertDialogFragment.show(supportFragmentManager, null, getString(R.string.device_off_message, it.room), cancellable = false) {
                    finish()
                }
            }
        } ?: finish()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        super.onTcpCommandReceived(command)
        // super first forwards the command to the fragment listener, and the sync runs after it on
        // the UI thread.
        runOnUiThread(this::syncDevice)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // finish only runs when no close listener is set, and otherwise the fragment decides
            // how to close.
            onCloseActivityPressedListener?.let {
                (it as BaseControlSeekBarDeviceFragment).onClosePressed()
            } ?: finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        onCloseActivityPressedListener?.let {
            (it as BaseControlSeekBarDeviceFragment).onClosePressed()
        } ?: super.onBackPressed()
    }

    /**
     * Runs the same lookup as onResume, after each received command.
     */
    fun syncDevice() {
        DevicesUtils.getDeviceByIdOrNull<Device>(AppSession.Loader.devices, device!!.uid)?.let {
            device = it
            if (State.OFF == it.online) {
                AlertDialogFragment.show(supportFragmentManager, null, getString(R.string.device_off_message, it.room), cancellable = false) { finish() }
            }
        } ?: finish()
    }

    //endregion

    companion object {
        @JvmStatic
        fun getIntent(context: Context, device: Device, devicesList: List<Device>): Intent {
            return Intent(context, DeviceControlActivity::class.java).apply {
                putExtra("device", device)
                putParcelableArrayListExtra("devicesByType", devicesList as ArrayList<Device>)
            }
        }
    }
}
