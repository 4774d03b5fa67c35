/*
 * Shows the session's devices grouped into a list and rebuilds that list on resume and on every
 * incoming TCP command. onCreate creates the adapter and helper. onViewCreated wires the
 * RecyclerView, a tap handler that opens a group's devices, and two buttons that hand off to
 * MainFragmentClickListener. updateDevices reads AppSession each time, regroups the devices
 * through DevicesHelper and DevicesUtils, and sets up the button for devices waiting for
 * registration. The adapter must exist before onViewCreated runs, and updateDevices needs the view
 * because it calls requireView.
 */
package com.evrovia.rusklimat.ui.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.annimon.stream.debug
import com.annimon.stream.gone
import com.annimon.stream.orZero
import com.annimon.stream.visible
import com.evrovia.rusklimat.AppSession
import com.evrovia.rusklimat.R.id
import com.evrovia.rusklimat.models.DeviceGroup
import com.evrovia.rusklimat.network.models.devices.Device
import com.evrovia.rusklimat.network.models.tcp.TcpCommand
import com.evrovia.rusklimat.ui.base.BaseTcpFragment
import com.evrovia.rusklimat.ui.base.adapters.OnRecycleItemClickListener
import com.evrovia.rusklimat.utils.DevicesUtils
import com.evrovia.rusklimat.utils.helpers.DevicesHelper
import ru.rusklimat.ballu.R
import unnamed.MainFragmentClickListener

class MainFragment : BaseTcpFragment() {

    override fun getContentResourcesId(): Int = R.layout.fragment_main

    lateinit var devicesGroupAdapter: DevicesGroupAdapter
    lateinit var devicesHelper: DevicesHelper
    /**
     * Replaced by a fresh grouping on each non-empty updateDevices call.
     */
    lateinit var deviceGroups: List<DeviceGroup>
    /**
     * Assigned only in the non-empty branch of updateDevices, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var unregisterDevices: List<Device>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceGroups = listOf()
        // The adapter starts empty and is filled by updateDevices from onResume.
        devicesGroupAdapter = DevicesGroupAdapter(activity, deviceGroups)
        devicesHelper = DevicesHelper()
        devicesHelper.list = AppSession.getInstance().devices
        val groupsAmount = DevicesUtils.createDevicesGroups(devicesHelper).size.orZero().toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the session so changes made while the fragment was away appear.
        updateDevices()
    }

    override fun onTcpCommandReceived(command: TcpCommand) {
        // The command's content is not inspected; any command triggers a full refresh from
        // AppSession.
        updateDevices()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)

        // The cast throws ClassCastException if the view with this id is not a Toolbar.
        val toolbar = requireView().findViewById<View>(R.id.toolbar) as Toolbar
        onFragmentsCommunicationListener.setupToolbar(toolbar)

        val devicesRecyclerView = requireView().findViewById<RecyclerView>(R.id.devices_recycler_view)

        val linearLayoutManager = LinearLayoutManager(activity)
        devicesRecyclerView.layoutManager = linearLayoutManager
        devicesRecyclerView.addItemDecoration(
            DividerItemDecoration(
                devicesRecyclerView.context, linearLayoutManager.orientation
            )
        )
        devicesGroupAdapter.onRecycleItemClickListener = object : OnRecycleItemClickListener<Any?> {
            override fun onItemClicked(view: View?, t: Any?, position: Int) {

                // Null items and groups in the NO_DEVICES state ignore taps, so an empty group
                // never opens.
                val deviceGroup = t as DeviceGroup?
                if (deviceGroup == null || DeviceGroup.GroupState.NO_DEVICES == deviceGroup.state) {
                    return
                }

                val bundle = Bundle()
                // Only the group's type is passed, under the key "deviceGroup".
                bundle.putParcelable("deviceGroup", deviceGroup.type)
                findNavController().navigate(R.id.action_nav_main_to_nav_devices, bundle, null)
            }

            override fun onItemLongClicked(
                view: View?,
                item: Any?,
                position: Int
            ) {
                val deviceGroup = item as DeviceGroup?
            }

        }
        devicesRecyclerView.adapter = devicesGroupAdapter

        requireView().findViewById<MaterialButton>(R.id.add_device_button).setOnClickListener {
            addDeviceDialog()
        }
        requireView().findViewById<MaterialButton>(R.id.unregister_devices_button).setOnClickListener {
            unregisterDevicesDialog()
        }
    }

    /** Opens device adding (MainFragmentClickListener's id 0). */
    private fun addDeviceDialog() = MainFragmentClickListener(0, this).onClick(view)

    /** Opens control of the devices waiting for registration (MainFragmentClickListener's id 1). */
    private fun unregisterDevicesDialog() = MainFragmentClickListener(1, this).onClick(view)

    /**
     * Обновляем список устройств
     */
    fun updateDevices() {
        // With no devices, the adapter is cleared directly and the unregister button keeps
        // whatever visibility it had before.
        if (AppSession.getInstance().devices.isEmpty()) {
            devicesGroupAdapter.objectsList = listOf<DeviceGroup>()
            devicesGroupAdapter.notifyDataSetChanged()
        } else {
            devicesHelper.list = AppSession.getInstance().devices
            // Regrouping replaces the whole list each time rather than updating single rows.
            deviceGroups = DevicesUtils.createDevicesGroups(devicesHelper)
            devicesGroupAdapter.setList(deviceGroups)

            unregisterDevices = AppSession.getInstance().waitingDevices

            debug("---> Unregister devices = $unregisterDevices")
            val unregisterDevicesBtn = requireView().findViewById<MaterialButton>(R.id.unregister_devices_button)
            // For example, 3 waiting devices make the button visible with a label formatted with
            // 3, while 0 hides it.
            if (unregisterDevices.isEmpty()) {
                unregisterDevicesBtn.gone()
            } else {
                unregisterDevicesBtn.visible()
                unregisterDevicesBtn.text = getString(R.string.main_unregister_devices_label, unregisterDevices.size)
            }
        }
    }

}
