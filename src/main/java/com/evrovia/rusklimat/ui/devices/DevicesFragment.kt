/*
 * Shows the devices of one device group as a list and rebuilds that list from the session's
 * devices whenever the screen resumes or a TCP command reports a device change, delete or fetch.
 * The group comes from the "deviceGroup" argument in onCreate, and onAttach requires the host to
 * implement OnFragmentsCommunicationListener, which onViewCreated then uses to set up the toolbar.
 * Tapping an online device opens DeviceControlActivity with every device of the same type in its
 * room, and tapping an offline one shows an alert. When the group has no devices left, the
 * fragment navigates to nav_main.
 */
package com.evrovia.rusklimat.ui.devices

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.models.DeviceGroupType
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.devices.DeviceType
import com.evrovia.rusklimat.network.models.devices.State
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.network.models.tcp.TcpCommandType
import com.evrovia.rusklimat.ui.base.BaseTcpFragment
import com.evrovia.rusklimat.ui.base.OnFragmentsCommunicationListener
import com.evrovia.rusklimat.ui.dialogs.AlertDialogFragment
import com.evrovia.rusklimat.ui.room.RoomsControlActivity
import com.evrovia.rusklimat.utils.helpers.DevicesHelper

import java.util.ArrayList
import java.util.Collections

import ru.rusklimat.ballu.R

class DevicesFragment : BaseTcpFragment(), DevicesAdapter.OnClickListener {

    override fun getContentResourcesId(): Int = R.layout.fragment_devices

    /**
     * Created in onCreate and refilled by each updateDevices call, so the room map used by onClick
     * and the list passed from the settings menu reflect the most recent update.
     */
    lateinit var devicesHelper: DevicesHelper

    /**
     * Set only when arguments are present; without them it stays uninitialized and the read at the
     * end of onCreate throws.
     */
    lateinit var deviceGroupType: DeviceGroupType

    lateinit var devicesAdapter: DevicesAdapter

    lateinit var onCommunicationListener: OnFragmentsCommunicationListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails here, and the rethrown exception names
        // the context.
        try {
            onCommunicationListener = context as OnFragmentsCommunicationListener
        } catch (castException: ClassCastException) {
            throw ClassCastException("$context must implement OnFragmentsCommunicationListener")
        }
    }

    override fun onClick(device: Device) {
        // A device whose online state is unknown ignores the tap.
        if (device.online == null) return
        val state = device.online ?: State.ON
        if (State.ON == state) {
            val deviceType = device.type
            val room = device.room
            // Looks up devices by type and then by room, for example devicesMap[AIR]["Kitchen"].
            // TextUtils.isEmpty also treats a null room as empty, and the non-null assertion
            // throws if the map has no entry for the type.
            val devicesList = if (deviceType != null && !TextUtils.isEmpty(room))
                devicesHelper.devicesMap[deviceType]!![room]
            else
                Collections.emptyList<Device>()

            // If the room has no device list or an empty one, nothing is opened.
            if (devicesList == null || devicesList.isEmpty()) return
            startActivity(DeviceControlActivity.getIntent(requireActivity(), device, devicesList))
        } else {
            // The offline message is formatted with the device's room.
            AlertDialogFragment.show(childFragmentManager, null, getString(R.string.device_off_message, device.room))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // The argument must hold a parcelable DeviceGroupType under "deviceGroup", or a
            // NullPointerException is thrown.
            deviceGroupType = arguments.getParcelable("deviceGroup")
                ?: throw NullPointerException()
        }
        devicesHelper = DevicesHelper()
        // The adapter starts empty and is first filled by updateDevices in onResume.
        devicesAdapter = DevicesAdapter(context ?: throw NullPointerException(), listOf(), this)
        deviceGroupType.name
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.device, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            // Passes the unfiltered device list from the last update, not only this group's
            // devices.
            val intent = RoomsControlActivity.getIntent(
                activity,
                deviceGroupType,
                devicesHelper.originalDevicesList
            )
            startActivity(intent)
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked.
        setHasOptionsMenu(true)
        setHasOptionsMenu(true)
        onCommunicationListener
            .also { it.setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar).apply { title = null }) }
            .apply { requireView().findViewById<TextView>(R.id.name_text_view).text = getString(deviceGroupType.nameResId) }
        requireView().findViewById<RecyclerView>(R.id.devices_recycler_view).run {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            addItemDecoration(DividerItemDecoration(context, linearLayoutManager.orientation))
            isFocusable = false
            adapter = devicesAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up changes made in the control or rooms screens.
        updateDevices()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateDevices() {
        val devices = AppSession.Loader.INSTANCE.devices
        // Must run before any isNoDevices or getUniqueDevices query, because those read the list
        // set here.
        devicesHelper.setList(devices)
        // Used as an expression, this when must cover every DeviceGroupType, so a new group needs
        // a branch here and in the list below. A group counts as empty only if all of its types
        // are empty; for example, AIR is empty only when both AIR and AIR2 have no devices.
        val noDevices = when (deviceGroupType) {
            DeviceGroupType.CONVECTOR -> devicesHelper.isNoDevices(DeviceType.CONVECTOR) && devicesHelper.isNoDevices(
                DeviceType.CONVECTOR_2
            ) && devicesHelper.isNoDevices(DeviceType.CONVECTOR_CE)
            DeviceGroupType.AIR -> {
                devicesHelper.isNoDevices(DeviceType.AIR) && devicesHelper.isNoDevices(DeviceType.AIR2)
            }
            DeviceGroupType.WATER -> devicesHelper.isNoDevices(DeviceType.SMART) && devicesHelper.isNoDevices(
                DeviceType.CENTURIO
            ) && devicesHelper.isNoDevices(
                DeviceType.CENTURIO2
            ) && devicesHelper.isNoDevices(DeviceType.SPLENDOR) && devicesHelper.isNoDevices(
                DeviceType.SPLENDOR2
            ) && devicesHelper.isNoDevices(
                DeviceType.REGENCY
            )
            DeviceGroupType.HUMIDITY -> devicesHelper.isNoDevices(DeviceType.HUMIDIFIER)
            DeviceGroupType.FLOOR -> devicesHelper.isNoDevices(DeviceType.FLOOR)
            DeviceGroupType.AC -> devicesHelper.isNoDevices(DeviceType.AC) && devicesHelper.isNoDevices(
                DeviceType.AC_B
            )
        }
        // No devices of this group left: return to the main screen
        if (noDevices) {
            // Navigation does not stop this method, so the adapter items are still assigned
            // afterwards.
            findNavController().navigate(R.id.nav_main)
        }
        // The order of the addAll calls sets the display order, with types grouped one after
        // another. An empty session list yields an empty list without querying the helper.
        devicesAdapter.items = if (devices.isNotEmpty()) {
            val groupDevices = ArrayList<Device>()
            when (deviceGroupType) {
                DeviceGroupType.CONVECTOR -> {
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.CONVECTOR))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.CONVECTOR_2))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.CONVECTOR_CE))
                }
                DeviceGroupType.AIR -> {
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.AIR))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.AIR2))
                }
                DeviceGroupType.WATER -> {
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.SMART))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.CENTURIO))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.CENTURIO2))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.SPLENDOR))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.SPLENDOR2))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.REGENCY))
                }
                DeviceGroupType.HUMIDITY -> {
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.HUMIDIFIER))
                }
                DeviceGroupType.FLOOR -> {
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.FLOOR))
                }
                DeviceGroupType.AC -> {
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.AC))
                    groupDevices.addAll(devicesHelper.getUniqueDevices(DeviceType.AC_B))
                }
            }
            groupDevices
        } else emptyList()
        // Rebinds the whole list because the items are replaced rather than diffed.
        devicesAdapter.notifyDataSetChanged()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // Only these three command types trigger a refresh; all other commands are ignored.
        if (TcpCommandType.CHANGE_DEVICE == command.commandType || TcpCommandType.DELETE_DEVICE == command.commandType ||
            TcpCommandType.GET_DEVICE == command.commandType
        ) {
            updateDevices()
        }
    }

}
