/*
 * Lists the rooms that hold devices of one DeviceType and sends each room update over the host
 * activity's TCP connection. newInstance stores the type and the devices in the fragment
 * arguments. initRoomsList builds the helper, the adapter and the touch handling with an empty
 * room list. onStart then fills the adapter with room entries each time the fragment starts, so
 * initRoomsList must run before onStart, which uses the helper and adapter it creates.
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

public class RoomsControlFragment extends BaseRoomsControlFragment {

    public DevicesHelper devicesHelper;
    public List<RoomDevice> originRoomDeviceList;
    public RoomDeviceAdapter roomDeviceAdapter;

    public static RoomsControlFragment newInstance(DeviceType deviceType, List<Device> devicesList) {
        Bundle args = new Bundle();
        // Despite the key name, this holds a DeviceType rather than a DeviceGroupType, and onStart
        // casts it back to DeviceType.
        args.putParcelable("devicesGroupType", deviceType);
        args.putParcelableArrayList("devicesList", (ArrayList<? extends Parcelable>) devicesList);
        RoomsControlFragment fragment = new RoomsControlFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initRoomsList() {
        devicesHelper = new DevicesHelper();
        devicesHelper.setList(getArguments().getParcelableArrayList("devicesList"));

        // The adapter starts with no rooms, and onStart supplies them. The fragment receives room
        // updates and drag starts from the adapter, and the inherited delete listener points back
        // at the adapter.
        roomDeviceAdapter = new RoomDeviceAdapter(getActivity(), devicesHelper.getOriginalDevicesList(), Collections.<RoomDevice>emptyList());
        roomDeviceAdapter.onUpdateRoomListener = this;
        roomDeviceAdapter.dragStartListener = this;
        deleteItemListener = roomDeviceAdapter;

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        roomsRecyclerView.setLayoutManager(layoutManager);
        roomsRecyclerView.addItemDecoration(new DividerItemDecoration(roomsRecyclerView.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation()));
        roomsRecyclerView.setAdapter(roomDeviceAdapter);

        // The callback is built around the same adapter and attached to the same RecyclerView, so
        // gestures on its rows reach that adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(roomDeviceAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(roomsRecyclerView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The room list is rebuilt on every start rather than once. The same list object goes
        // through DevicesUtils.createRdListFromCache and is then set on the adapter, so any
        // in-place changes made there are what the rows show.
        originRoomDeviceList = devicesHelper.getAllRoomNamesList((DeviceType)getArguments().getParcelable("devicesGroupType"));

        DevicesUtils.createRdListFromCache(originRoomDeviceList);

        roomDeviceAdapter.setList(originRoomDeviceList);
    }

    @Override
    public void onUpdateRoom(AddDeviceTcpRequest addDeviceTcpRequest) {
        baseTcpActivity.sendTcpCommand(addDeviceTcpRequest);
    }
}
