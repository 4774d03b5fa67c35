/*
 * Shows the room list for the WATER group, which spans six device types instead of one. The list
 * is built by collecting the rooms for each type in turn and joining them. The setup splits the
 * same way as the single-type screen: newInstance stores only the devices, and initRoomsList
 * builds the helper, adapter and touch handling with no rooms. onStart then fills the adapter and
 * needs initRoomsList to have run first. Room updates from the adapter are forwarded to the host
 * activity's TCP sender.
 */
package com.evrovia.rusklimat.ui.room;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovia.rusklimat.models.RoomDevice;
import com.evrovia.rusklimat.network.models.devices.Device;
import com.evrovia.rusklimat.network.models.devices.DeviceType;
import com.evrovia.rusklimat.network.models.tcp.request.AddDeviceTcpRequest;
import com.evrovia.rusklimat.ui.views.swipeorderrecyclerview.SimpleItemTouchHelperCallback;
import com.evrovia.rusklimat.utils.DevicesUtils;
import com.evrovia.rusklimat.utils.helpers.DevicesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WaterRoomsControlFragment extends BaseRoomsControlFragment{

    public DevicesHelper devicesHelper;
    public List<RoomDevice> originRoomDeviceList;
    public RoomDeviceAdapter roomDeviceAdapter;

    public static WaterRoomsControlFragment newInstance(List<Device> devicesList) {
        Bundle args = new Bundle();
        // Only the device list is stored, because the six types are fixed in onStart.
        args.putParcelableArrayList("devicesList", (ArrayList<? extends Parcelable>) devicesList);
        WaterRoomsControlFragment fragment = new WaterRoomsControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initRoomsList() {
        devicesHelper = new DevicesHelper();
        devicesHelper.setList(getArguments().getParcelableArrayList("devicesList"));

        // The adapter starts empty and onStart supplies its rooms. The fragment receives room
        // updates and drag starts, and the inherited delete listener points back at the adapter.
        roomDeviceAdapter = new RoomDeviceAdapter(getActivity(), devicesHelper.getOriginalDevicesList(), Collections.<RoomDevice>emptyList());
        roomDeviceAdapter.onUpdateRoomListener = this;
        roomDeviceAdapter.dragStartListener = this;
        deleteItemListener = roomDeviceAdapter;

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        roomsRecyclerView.setLayoutManager(layoutManager);
        roomsRecyclerView.addItemDecoration(new DividerItemDecoration(roomsRecyclerView.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation()));
        roomsRecyclerView.setAdapter(roomDeviceAdapter);

        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(roomDeviceAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(roomsRecyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Query order is display order: SMART rooms come first and REGENCY rooms come last.
        List<RoomDevice> rdl1 = devicesHelper.getAllRoomNamesList(DeviceType.SMART);
        List<RoomDevice> rdl2 = devicesHelper.getAllRoomNamesList(DeviceType.CENTURIO);
        List<RoomDevice> rdl3 = devicesHelper.getAllRoomNamesList(DeviceType.CENTURIO2);
        List<RoomDevice> rdl4 = devicesHelper.getAllRoomNamesList(DeviceType.SPLENDOR);
        List<RoomDevice> rdl5 = devicesHelper.getAllRoomNamesList(DeviceType.SPLENDOR2);
        List<RoomDevice> rdl6 = devicesHelper.getAllRoomNamesList(DeviceType.REGENCY);

        // Capacity is the exact total, so for sizes 2, 0, 1, 0, 0 and 3 it is 6 and the addAll
        // calls below never grow the array.
        originRoomDeviceList = new ArrayList<>
                (rdl1.size() + rdl2.size() + rdl3.size() + rdl4.size() + rdl5.size() + rdl6.size());

        // The lists are appended with no de-duplication, so a room returned for two types gets two
        // entries.
        originRoomDeviceList.addAll(rdl1);
        originRoomDeviceList.addAll(rdl2);
        originRoomDeviceList.addAll(rdl3);
        originRoomDeviceList.addAll(rdl4);
        originRoomDeviceList.addAll(rdl5);
        originRoomDeviceList.addAll(rdl6);

        // The joined list object is passed through the cache step and then set on the adapter, so
        // any in-place changes made there are what the rows show.
        DevicesUtils.createRdListFromCache(originRoomDeviceList);

        roomDeviceAdapter.setList(originRoomDeviceList);
    }

    @Override
    public void onUpdateRoom(AddDeviceTcpRequest addDeviceTcpRequest) {
        baseTcpActivity.sendTcpCommand(addDeviceTcpRequest);
    }
}
